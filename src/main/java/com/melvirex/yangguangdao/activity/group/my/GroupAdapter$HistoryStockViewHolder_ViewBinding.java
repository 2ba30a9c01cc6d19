/*
 * Connects the eight views of a history row to GroupAdapter.HistoryStockViewHolder. The
 * constructor finds each view by id in the row view and stores it in the holder's field, and
 * findRequiredViewAsType fails if a view is absent or of the wrong type. unbind nulls every field
 * and its own target, so it works once; a second call throws IllegalStateException.
 */
package com.melvirex.yangguangdao.activity.group.my;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.group.view.SimpleTitleLine;

public class GroupAdapter$HistoryStockViewHolder_ViewBinding implements Unbinder {
    private GroupAdapter.HistoryStockViewHolder target;

    public GroupAdapter$HistoryStockViewHolder_ViewBinding(GroupAdapter.HistoryStockViewHolder target, View source) {
        this.target = target;

        target.stlTitle  = Utils.findRequiredViewAsType(source, R.id.stl_title, "field 'stlTitle'", SimpleTitleLine.class);
        // The stock name is bound by tv_history_stock_name, not tv_stock_name; the adapter's click
        // listener uses this id to tell history rows from holding rows.
        target.tvStockName = Utils.findRequiredViewAsType(source, R.id.tv_history_stock_name, "field 'tvStockName'", TextView.class);
        target.tvStockCode = Utils.findRequiredViewAsType(source, R.id.tv_stock_code, "field 'tvStockCode'", TextView.class);
        target.tvBuyPrice = Utils.findRequiredViewAsType(source, R.id.tv_buy_price, "field 'tvBuyPrice'", TextView.class);
        target.tvBuyTime = Utils.findRequiredViewAsType(source, R.id.tv_buy_time, "field 'tvBuyTime'", TextView.class);
        target.tvSellPrice = Utils.findRequiredViewAsType(source, R.id.tv_sell_price, "field 'tvSellPrice'", TextView.class);
        target.tvSellTime = Utils.findRequiredViewAsType(source, R.id.tv_sell_time, "field 'tvSellTime'", TextView.class);
        target.tvGainPrecent = Utils.findRequiredViewAsType(source, R.id.tv_gain_precent, "field 'tvGainPrecent'", TextView.class);
    }

    @Override
    public void unbind() {
        GroupAdapter.HistoryStockViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.stlTitle = null;
        target.tvStockName = null;
        target.tvStockCode = null;
        target.tvBuyPrice = null;
        target.tvBuyTime = null;
        target.tvSellPrice = null;
        target.tvSellTime = null;
        target.tvGainPrecent = null;
    }
}
