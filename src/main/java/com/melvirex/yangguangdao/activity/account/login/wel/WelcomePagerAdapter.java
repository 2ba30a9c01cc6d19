/*
 * Feeds the welcome ViewPager one ImageViewFragment per drawable in imageResIds, so the page count
 * equals the array length, three here.
 */
package com.melvirex.yangguangdao.activity.account.login.wel;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.melvirex.yangguangdao.R;

public class WelcomePagerAdapter extends FragmentPagerAdapter {

    protected static final int[] imageResIds = new int[]{
            R.drawable.wel_1,
            R.drawable.wel_2,
            R.drawable.wel_3,
    };

    private int imageCount = imageResIds.length;

    public WelcomePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // position runs from 0 to getCount()-1 and indexes the array directly; the last image,
        // wel_3, is the page that ImageViewFragment makes tappable.
        return ImageViewFragment.newInstance(imageResIds[position]);
    }

    @Override
    public int getCount() {
        return imageCount;
    }
}
