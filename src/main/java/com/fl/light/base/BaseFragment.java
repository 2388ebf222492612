package com.fl.light.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.fl.light.MyApplication;

public abstract class BaseFragment extends Fragment {
    /*
     * 创建页面
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity();
        // Subclasses supply their own view; this base only reads the application singleton.
        MyApplication application = MyApplication.instance;        //app
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
