/*
 * Fills the eight TextView fields of a TradeTabAdapter.TradeViewHolder from an inflated item view
 * and clears them again on unbind. The constructor looks up each field by its resource id.
 * findRequiredViewAsType throws an exception naming the field when the layout lacks that id or the
 * view is not a TextView. unbind nulls the holder reference before the fields, so it works once
 * and a second call throws.
 */
package com.melvirex.yangguangdao.activity.main.tabs.trade;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvirex.yangguangdao.R;

public class TradeTabAdapter$TradeViewHolder_ViewBinding implements Unbinder {
    private TradeTabAdapter.TradeViewHolder viewHolder;

    public TradeTabAdapter$TradeViewHolder_ViewBinding(TradeTabAdapter.TradeViewHolder viewHolder, View view) {
        this.viewHolder = viewHolder;
        // Runs from TradeViewHolder's constructor through ButterKnife.bind, so the item_trade
        // layout must contain every one of these ids.
        viewHolder.tvTradeSn = Utils.findRequiredViewAsType(view, R.id.tv_trade_sn, "field 'tvTradeSn'", TextView.class);
        viewHolder.tvStockName = Utils.findRequiredViewAsType(view, R.id.tv_stock_name, "field 'tvStockName'", TextView.class);
        viewHolder.tvMarketShortCut = Utils.findRequiredViewAsType(view, R.id.tv_market_short_cut, "field 'tvMarketShortCut'", TextView.class);
        viewHolder.tvCode = Utils.findRequiredViewAsType(view, R.id.tv_code, "field 'tvCode'", TextView.class);
        viewHolder.tvFloatingPercent = Utils.findRequiredViewAsType(view, R.id.tv_floating_percent, "field 'tvFloatingPercent'", TextView.class);
        viewHolder.tvFloating = Utils.findRequiredViewAsType(view, R.id.tv_floating, "field 'tvFloating'", TextView.class);
        viewHolder.tvGainVal = Utils.findRequiredViewAsType(view, R.id.tv_gain_val, "field 'tvGainVal'", TextView.class);
        viewHolder.tvBigOperate = Utils.findRequiredViewAsType(view, R.id.tv_big_operate, "field 'tvBigOperate'", TextView.class);
    }

    @Override
    public void unbind() {
        TradeTabAdapter.TradeViewHolder holder = this.viewHolder;
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.viewHolder = null;
        holder.tvTradeSn = null;
        holder.tvStockName = null;
        holder.tvMarketShortCut = null;
        holder.tvCode = null;
        holder.tvFloatingPercent = null;
        holder.tvFloating = null;
        holder.tvGainVal = null;
        holder.tvBigOperate = null;
    }
}
