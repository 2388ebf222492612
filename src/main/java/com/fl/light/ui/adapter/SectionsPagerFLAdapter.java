/*
 * Backs a ViewPager with fragments from a given list and titles each page from string ids in
 * titleIds. The page count is the length of titleIds, which holds one id, so only the fragment at
 * index 0 is requested whatever the list size.
 */
package com.fl.light.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.clj.fastble.R;

import java.util.ArrayList;
import java.util.List;

public class SectionsPagerFLAdapter extends FragmentPagerAdapter {

    public final Context context;
    public final int[] titleIds = {R.string.app_name};
    public final List<Fragment> fragments;

    public SectionsPagerFLAdapter(Context context, FragmentManager fm, ArrayList<Fragment> list) {
        super(fm);
        this.fragments = list;
        this.context = context;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        // The title id is picked by page position and resolved through the context's resources.
        return context.getResources().getString(titleIds[position]);
    }

    @Override
    public final Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public final int getCount() {
        return titleIds.length;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
    }
}
