/*
 * Binds the seven TextViews of a stock history row onto a PolicyHistoryAdapter.PolicyViewHolder
 * and clears them in unbind. Each lookup uses ButterKnife's findRequiredViewAsType. A row layout
 * that lacks one of these ids, or holds a view of another type under it, therefore fails at
 * binding time, with the quoted field name in the message.
 */
package com.melvirex.yangguangdao.activity.group.history.stock;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvirex.yangguangdao.R;

public class PolicyHistoryAdapter$PolicyViewHolder_ViewBinding implements Unbinder {
  private PolicyHistoryAdapter.PolicyViewHolder target;

  public PolicyHistoryAdapter$PolicyViewHolder_ViewBinding(PolicyHistoryAdapter.PolicyViewHolder target,
      View source) {
    this.target = target;

    // The name view is looked up under tv_history_stock_name, so the row layout has to carry that
    // exact id.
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
    PolicyHistoryAdapter.PolicyViewHolder target = this.target;
    // Unbinding twice throws, because target is nulled on the first call before the view fields
    // are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStockName = null;
    target.tvStockCode = null;
    target.tvBuyPrice = null;
    target.tvBuyTime = null;
    target.tvSellPrice = null;
    target.tvSellTime = null;
    target.tvGainPrecent = null;
  }
}
