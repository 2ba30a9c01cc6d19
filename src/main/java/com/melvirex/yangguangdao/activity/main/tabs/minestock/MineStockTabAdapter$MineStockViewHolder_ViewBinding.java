/*
 * Fills the seven view fields of one watch-list row holder from its item view and clears them on
 * unbind. Each lookup is by resource id and typed, so a missing id or a view of the wrong class
 * fails at bind time, with the field named in the message. A binding can be unbound once; the
 * cleared target marks it as spent.
 */
package com.melvirex.yangguangdao.activity.main.tabs.minestock;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvirex.yangguangdao.R;

public class MineStockTabAdapter$MineStockViewHolder_ViewBinding implements Unbinder {
    private MineStockTabAdapter.MineStockViewHolder target;

    public MineStockTabAdapter$MineStockViewHolder_ViewBinding(MineStockTabAdapter.MineStockViewHolder target, View view) {
        this.target = target;

        target.cbDel = Utils.findRequiredViewAsType(view, R.id.cb_del, "field 'cbDel'", CheckBox.class);
        // tvFuturesName is bound to the view with id tv_stock_name; the field name and the id name
        // differ.
        target.tvFuturesName = Utils.findRequiredViewAsType(view, R.id.tv_stock_name, "field 'tvFuturesName'", TextView.class);
        target.tvMarketShortCut = Utils.findRequiredViewAsType(view, R.id.tv_market_short_cut, "field 'tvMarketShortCut'", TextView.class);
        target.tvInfo = Utils.findRequiredViewAsType(view, R.id.tv_info, "field 'tvInfo'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(view, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.tvFloating = Utils.findRequiredViewAsType(view, R.id.tv_floating, "field 'tvFloating'", TextView.class);
        target.tvFloatingPercent = Utils.findRequiredViewAsType(view, R.id.tv_floating_percent, "field 'tvFloatingPercent'", TextView.class);
    }

    @Override
    public void unbind() {
        MineStockTabAdapter.MineStockViewHolder target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.cbDel = null;
        target.tvFuturesName = null;
        target.tvMarketShortCut = null;
        target.tvInfo = null;
        target.tvPrice = null;
        target.tvFloating = null;
        target.tvFloatingPercent = null;
    }
}
