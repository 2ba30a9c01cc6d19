/*
 * Attaches the views of one stock search row to a StockAdapter.ViewHolder and detaches them later.
 * The constructor looks up each required view by id in the row and stores it in the matching
 * holder field. unbind nulls those fields and the stored holder, so the holder reference doubles
 * as the "still bound" flag.
 */
package com.melvirex.yangguangdao.activity.search.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvirex.yangguangdao.R;

public class StockAdapter$ViewHolder_ViewBinding implements Unbinder {

    private StockAdapter.ViewHolder viewHolder;

    public StockAdapter$ViewHolder_ViewBinding(StockAdapter.ViewHolder viewHolder, View view) {
        this.viewHolder = viewHolder;

        // findRequiredViewAsType throws with the quoted field name in its message when the row
        // lacks the id or the view has a different type.
        viewHolder.tvStockMarket = Utils.findRequiredViewAsType(view, R.id.tv_stock_market, "field 'tvStockMarket'", TextView.class);
        viewHolder.tvStockCode = Utils.findRequiredViewAsType(view, R.id.tv_stock_code, "field 'tvStockCode'", TextView.class);
        viewHolder.tvStockName = Utils.findRequiredViewAsType(view, R.id.tv_stock_name, "field 'tvStockName'", TextView.class);
        viewHolder.tvStockShortName = Utils.findRequiredViewAsType(view, R.id.tv_stock_short_name, "field 'tvStockShortName'", TextView.class);
        viewHolder.ivAddDel = Utils.findRequiredViewAsType(view, R.id.iv_add_del, "field 'ivAddDel'", ImageView.class);
    }

    @Override
    public void unbind() {
        StockAdapter.ViewHolder viewHolder = this.viewHolder;
        // A second unbind on the same instance throws here instead of silently nulling nothing.
        if (viewHolder == null) throw new IllegalStateException("Bindings already cleared.");
        this.viewHolder = null;

        viewHolder.tvStockMarket = null;
        viewHolder.tvStockCode = null;
        viewHolder.tvStockName = null;
        viewHolder.tvStockShortName = null;
        viewHolder.ivAddDel = null;
    }
}
