/*
 * Supplies three ranking tabs. Each title at index i pairs with a RankFragment of type i + 1, so
 * the two arrays must stay in the same order and have the same length.
 */
package com.melvirex.yangguangdao.activity.rank;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.base.pager.BaseFragmentPagerAdapter;

/**
 * RankPagerAdapter.
 *
 */

public class RankPagerAdapter extends BaseFragmentPagerAdapter {


    public RankPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        // Tab labels, in the same order as the fragments below.
        titles = new String[]{
                context.getString(R.string.rank_earning),
                context.getString(R.string.rank_steady),
                context.getString(R.string.rank_make_money)
        };
        // Types 1, 2 and 3 are handed to RankPresenter as the ranking type.
        fragments = new Fragment[]{
                RankFragment.newInstance(1),
                RankFragment.newInstance(2),
                RankFragment.newInstance(3)
        };
    }

}
