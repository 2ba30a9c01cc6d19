/*
 * Connects the six views of a holding row to GroupAdapter.HoldingStockViewHolder: the constructor
 * finds each view by id in the row view and stores it in the holder, failing if one is missing or
 * of the wrong type. Its stock name uses tv_stock_name, the id the adapter's click listener maps
 * to holding rows. unbind nulls all six fields and the target, and calling it again throws
 * IllegalStateException.
 */
package com.melvirex.yangguangdao.activity.group.my;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.group.view.SimpleTitleLine;

public class GroupAdapter$HoldingStockViewHolder_ViewBinding implements Unbinder {
    private GroupAdapter.HoldingStockViewHolder target;

    public GroupAdapter$HoldingStockViewHolder_ViewBinding(GroupAdapter.HoldingStockViewHolder target, View source) {
        this.target = target;

        target.stlTitle  = Utils.findRequiredViewAsType(source, R.id.stl_title, "field 'stlTitle'", SimpleTitleLine.class);
        target.tvStockName = Utils.findRequiredViewAsType(source, R.id.tv_stock_name, "field 'tvStockName'", TextView.class);
        target.tvStockCode = Utils.findRequiredViewAsType(source, R.id.tv_stock_code, "field 'tvStockCode'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvBuyPrice = Utils.findRequiredViewAsType(source, R.id.tv_buy_price, "field 'tvBuyPrice'", TextView.class);
        target.tvStockCount = Utils.findRequiredViewAsType(source, R.id.tv_stock_count, "field 'tvStockCount'", TextView.class);
    }

    @Override
    public void unbind() {
        GroupAdapter.HoldingStockViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.stlTitle = null;
        target.tvStockName = null;
        target.tvStockCode = null;
        target.tvTime = null;
        target.tvBuyPrice = null;
        target.tvStockCount = null;
    }
}
