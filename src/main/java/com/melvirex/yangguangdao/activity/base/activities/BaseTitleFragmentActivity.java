/*
 * Fragment container that works like BaseFragmentActivity but adds a UniversalHeader above
 * fl_contain; title and right-image calls are forwarded to that header.
 */
package com.melvirex.yangguangdao.activity.base.activities;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.widget.UniversalHeader;

/**
 * 有标题只显示fragment  通用Activity
 */
public class BaseTitleFragmentActivity extends BaseActivity {


    protected UniversalHeader universalHeader;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_title_fragment;
    }

    @Override
    protected void initView() {
        super.initView();
        // The header is only looked up here, so setTitle and setRightImg must not run before
        // initView.
        universalHeader = (UniversalHeader) findViewById(R.id.universal_header);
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
        // Each replacement is pushed on the back stack without a name.
        ft.addToBackStack(null);
        ft.commit();
    }

    @Override
    public void setTitle(int titleId) {
        // Overrides the Activity title so the text goes to the header instead of the window title.
        universalHeader.setTitle(titleId);
    }

    public void setRightImg(int resId) {
        universalHeader.setRightImg(resId);
    }
}
