/*
 * Pager adapter backed by two arrays that a subclass fills: page i shows fragments[i] under
 * titles[i].
 */
package com.melvirex.yangguangdao.activity.base.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 实现基本Fragment  PagerAdapter
 */
public class BaseFragmentPagerAdapter extends FragmentPagerAdapter {

    protected String[] titles;
    protected Fragment[] fragments;

    public BaseFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        // The count comes from titles, so both arrays must be set and fragments must cover every
        // title index.
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
