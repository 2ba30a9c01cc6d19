/*
 * Connects MsgFragment's three NItemView fields to the views with matching ids under the given
 * root and routes clicks on each to onViewClicked. unbind later drops those references and
 * listeners so the fragment and its views are no longer tied together.
 */
package com.melvirex.yangguangdao.activity.msg.entrance;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.widget.NItemView;

public class MsgFragment_ViewBinding implements Unbinder {
    /**
     * Held so unbind can reach the fragment; set to null by unbind, which marks the binding as
     * spent.
     */
    private MsgFragment targetFragment;

    /**
     * The three view fields keep the bound views so unbind can remove their click listeners.
     */
    private View noticeView;
    private View systemView;
    private View personalView;


    public MsgFragment_ViewBinding(MsgFragment target, View source) {
        targetFragment = target;

        View view;
        // findRequiredView fails with the given description if the id is missing, and castView
        // fails if the view is not an NItemView.
        view = Utils.findRequiredView(source, R.id.niv_notice, "field 'nivNotice' and method 'onViewClicked'");
        target.nivNotice = Utils.castView(view, R.id.niv_notice, "field 'nivNotice'", NItemView.class);
        noticeView = view;
        // ButterKnife's debouncing listener drops a click that arrives too soon after another, so
        // a quick double tap triggers onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.niv_system, "field 'nivSystem' and method 'onViewClicked'");
        target.nivSystem = Utils.castView(view, R.id.niv_system, "field 'nivSystem'", NItemView.class);
        systemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.niv_personal, "field 'nivPersonal' and method 'onViewClicked'");
        target.nivPersonal = Utils.castView(view, R.id.niv_personal, "field 'nivPersonal'", NItemView.class);
        personalView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        MsgFragment target = this.targetFragment;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.targetFragment = null;

        target.nivNotice = null;
        target.nivSystem = null;
        target.nivPersonal = null;

        noticeView.setOnClickListener(null);
        noticeView = null;
        systemView.setOnClickListener(null);
        systemView = null;
        personalView.setOnClickListener(null);
        personalView = null;

    }
}
