/*
 * Plain container activity that shows fragments in fl_contain of activity_base_fragment.
 * replaceFragment swaps the shown fragment with a fade transition and records each swap on the
 * back stack, while the back key finishes the activity.
 */
package com.melvirex.yangguangdao.activity.base.activities;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.melvirex.yangguangdao.R;

/**
 * 仅限于加载fragment的基类 activity 简单使用
 */
public class BaseFragmentActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_fragment;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * 替换fragment
     *
     * @param fragment 待替换的fragment
     */
    protected void replaceFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        ft.replace(R.id.fl_contain, fragment);
        ft.addToBackStack(null);
        ft.commit();
    }
}
