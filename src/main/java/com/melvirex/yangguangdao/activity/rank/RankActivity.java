/*
 * Screen showing the ranking lists as pages. It sets the header title and supplies a
 * RankPagerAdapter built from this activity.
 */
package com.melvirex.yangguangdao.activity.rank;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.base.activities.BaseViewPagerActivity;

/**
 * 排行榜
 *
 */

public class RankActivity extends BaseViewPagerActivity {

    /**
     * A null context is ignored and no screen is started.
     */
    public static void start(Context context) {
        if (null != context) {
            context.startActivity(new Intent(context, RankActivity.class));
        }
    }

    @Override
    public void initView() {
        super.initView();
        setHeaderTitle(getString(R.string.rank_cow));
    }

    @Override
    protected FragmentPagerAdapter createAdapter() {
        return new RankPagerAdapter(self, getSupportFragmentManager());
    }
}
