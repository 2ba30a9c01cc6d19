/*
 * Base for tabbed pager screens. After the header and pager views are bound, initView installs the
 * subclass's adapter in vp_contain, keeps neighbouring pages alive and links the tab strip to the
 * pager. Header clicks go to an optional OnPageActionListener; without one, only the back arrow
 * acts, by finishing.
 */
package com.melvirex.yangguangdao.activity.base.activities;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nhtzj.common.widget.PagerSlidingTabStrip;
import com.melvirex.yangguangdao.R;

/**
 * 基本ViewPager Activity 基类
 */
public abstract class BaseViewPagerActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    protected ImageView ivBack;
    @BindView(R.id.tv_header_title)
    protected TextView tvHeaderTitle;
    @BindView(R.id.iv_right)
    protected ImageView ivRight;
    @BindView(R.id.tabs)
    protected PagerSlidingTabStrip tabs;
    @BindView(R.id.vp_contain)
    protected ViewPager vpContain;
    protected FragmentPagerAdapter pagerAdapter;

    private OnPageActionListener listener;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_view_pager;
    }

    @Override
    public void initView() {
        // The right icon starts hidden; subclasses show it if they use it.
        ivRight.setVisibility(View.GONE);
        // The adapter is created here because vpContain is bound only just before initView.
        pagerAdapter = createAdapter();
        vpContain.setAdapter(pagerAdapter);
        // By default, 3 pages on each side stay alive.
        vpContain.setOffscreenPageLimit(getOffscreenPageLimit());
        // The strip reads its tabs from the adapter, so it is linked only after setAdapter.
        tabs.setViewPager(vpContain);
    }

    @OnClick({R.id.iv_back, R.id.tv_header_title, R.id.iv_right})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // A listener takes over the back arrow completely; it must finish the activity
                // itself if it wants to.
                if (listener == null) {
                    finish();
                } else {
                    listener.onBackClick();
                }
                break;
            case R.id.tv_header_title:
                if (listener != null) {
                    listener.onClickTitle(v);
                }
                break;
            case R.id.iv_right:
                if (listener != null) {
                    listener.onRightClick();
                }
                break;
        }
    }

    protected abstract FragmentPagerAdapter createAdapter();

    public void setHeaderTitle(String headerTitle) {
        tvHeaderTitle.setText(headerTitle);
    }

    protected ViewPager getViewPager() {
        return vpContain;
    }

    protected int getOffscreenPageLimit() {
        return 3;
    }

    public void setListener(OnPageActionListener listener) {
        this.listener = listener;
    }

    public interface OnPageActionListener {
        void onBackClick();

        void onClickTitle(View view);

        void onRightClick();
    }
}
