/*
 * Connects BaseViewPagerActivity's header, tab strip and pager fields to their views by id,
 * failing at once if any is missing or of the wrong type. The back icon, title and right icon also
 * get click listeners that forward to onViewClicked. Those three views are remembered so that
 * unbind can detach the listeners as well as clear the fields.
 */
package com.melvirex.yangguangdao.activity.base.activities;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nhtzj.common.widget.PagerSlidingTabStrip;
import com.melvirex.yangguangdao.R;

public class BaseViewPagerActivity_ViewBinding implements Unbinder {
    private BaseViewPagerActivity target;

    /**
     * These views are kept only so unbind can remove the click listeners it set.
     */
    private View ivBackView;
    private View tvTitleView;
    private View ivRightView;

    public BaseViewPagerActivity_ViewBinding(final BaseViewPagerActivity target, View source) {
        this.target = target;

        View view;
        // Each clickable view is looked up once and used both for the field and for the listener.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        // The debouncing listener drops a click that comes right after another, so a double tap
        // reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_header_title, "field 'tvHeaderTitle' and method 'onViewClicked'");
        target.tvHeaderTitle = Utils.castView(view, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
        tvTitleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_right, "field 'ivRight' and method 'onViewClicked'");
        target.ivRight = Utils.castView(view, R.id.iv_right, "field 'ivRight'", ImageView.class);
        ivRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The tab strip and pager receive no listeners here.
        target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", PagerSlidingTabStrip.class);
        target.vpContain = Utils.findRequiredViewAsType(source, R.id.vp_contain, "field 'vpContain'", ViewPager.class);
    }

    @Override
    public void unbind() {
        BaseViewPagerActivity target = this.target;
        // Unbinding twice throws, since the target is dropped on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvHeaderTitle = null;
        target.ivRight = null;
        target.tabs = null;
        target.vpContain = null;

        // Removing the listeners stops the views from still calling into the released activity.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        tvTitleView.setOnClickListener(null);
        tvTitleView = null;
        ivRightView.setOnClickListener(null);
        ivRightView = null;
    }
}
