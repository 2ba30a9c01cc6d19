/*
 * Hosts the watch-list fragment as a standalone screen, created with isMarketTab false so that it
 * gets a back button and no top view; start does nothing when given a null context.
 */
package com.melvirex.yangguangdao.activity.main.tabs.minestock;

import android.content.Context;
import android.content.Intent;

import com.melvirex.yangguangdao.activity.base.activities.BaseFragmentActivity;

public class MineStockActivity extends BaseFragmentActivity {


    /**
     * 启动自选股列表
     */
    public static void start(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, MineStockActivity.class);
            context.startActivity(intent);
        }

    }

    @Override
    protected void initView() {
        super.initView();
        replaceFragment(MineStockTabFragment.newInstance(false));
    }
}
