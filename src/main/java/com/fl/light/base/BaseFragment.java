/*
 * Abstract fragment base whose onCreateView only defers to Fragment's default implementation, so
 * subclasses provide their own view.
 */
package com.fl.light.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;


public abstract class BaseFragment extends Fragment {
    /*
     * 创建页面
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
