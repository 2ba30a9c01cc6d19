/*
 * Binds and clears TradeTabFragment's status-bar placeholder field. The constructor looks it up by
 * id and throws if the layout lacks it. unbind nulls the field once and throws on a repeated call.
 */
package com.melvirex.yangguangdao.activity.main.tabs.trade;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvirex.yangguangdao.R;

public class TradeTabFragment_ViewBinding implements Unbinder {
    private TradeTabFragment fragment;

    public TradeTabFragment_ViewBinding(TradeTabFragment fragment, View view) {
        this.fragment = fragment;
        fragment.vStatusBarHolder = Utils.findRequiredView(view, R.id.v_status_bar_holder, "field 'vStatusBarHolder'");
    }

    @Override
    public void unbind() {
        TradeTabFragment target = this.fragment;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.fragment = null;
        target.vStatusBarHolder = null;
    }
}
