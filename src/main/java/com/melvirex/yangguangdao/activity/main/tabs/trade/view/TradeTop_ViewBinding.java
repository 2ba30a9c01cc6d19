/*
 * Wires the views of TradeTop's inflated layout into its fields and hooks five rows to its
 * onClick, then undoes both on unbind. The constructor runs when ButterKnife.bind is called on a
 * TradeTop. It keeps the clickable rows in its own fields so that unbind can detach their
 * listeners after the target's fields have been cleared. Every id is required, so a layout lacking
 * one fails at bind time rather than leaving a null field.
 */
package com.melvirex.yangguangdao.activity.main.tabs.trade.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvirex.yangguangdao.R;

public class TradeTop_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by the first unbind; null marks the binding as spent.
   */
  private TradeTop target;

  /**
   * Kept apart from target.llPolicyBalance because unbind nulls the target's field before it
   * detaches this row's listener.
   */
  private View policyBalanceView;

  private View buyView;

  private View sellView;

  private View rechargeView;

  private View settledView;

  public TradeTop_ViewBinding(final TradeTop target, View source) {
    this.target = target;

    target.tvFloating = Utils.findRequiredViewAsType(source, R.id.tv_floating, "field 'tvFloating'", TextView.class);
    target.tvPolicyBalance = Utils.findRequiredViewAsType(source, R.id.tv_policy_balance, "field 'tvPolicyBalance'", TextView.class);
    View view;
    // Looked up once as a plain View, so the same reference serves the field, the kept copy and
    // the listener.
    view = Utils.findRequiredView(source, R.id.ll_policy_balance, "field 'llPolicyBalance' and method 'onClick'");
    target.llPolicyBalance = Utils.castView(view, R.id.ll_policy_balance, "field 'llPolicyBalance'", LinearLayout.class);
    policyBalanceView = view;
    // The debouncing listener drops clicks that arrive in quick succession after the first, then
    // passes the view to TradeTop.onClick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvMarketValue = Utils.findRequiredViewAsType(source, R.id.tv_market_value, "field 'tvMarketValue'", TextView.class);
    target.tvEarnestMoney = Utils.findRequiredViewAsType(source, R.id.tv_earnest_money, "field 'tvEarnestMoney'", TextView.class);
    // The same find, cast, keep and listen sequence repeats for the buy, sell, recharge and
    // settled rows.
    view = Utils.findRequiredView(source, R.id.ll_buy, "field 'llBuy' and method 'onClick'");
    target.llBuy = Utils.castView(view, R.id.ll_buy, "field 'llBuy'", LinearLayout.class);
    buyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sell, "field 'llSell' and method 'onClick'");
    target.llSell = Utils.castView(view, R.id.ll_sell, "field 'llSell'", LinearLayout.class);
    sellView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_recharge, "field 'llRecharge' and method 'onClick'");
    target.llRecharge = Utils.castView(view, R.id.ll_recharge, "field 'llRecharge'", LinearLayout.class);
    rechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_settled, "field 'llSettled' and method 'onClick'");
    target.llSettled = Utils.castView(view, R.id.ll_settled, "field 'llSettled'", LinearLayout.class);
    settledView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TradeTop target = this.target;
    // A second call to unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the check above catches any later call.
    this.target = null;

    target.tvFloating = null;
    target.tvPolicyBalance = null;
    target.llPolicyBalance = null;
    target.tvMarketValue = null;
    target.tvEarnestMoney = null;
    target.llBuy = null;
    target.llSell = null;
    target.llRecharge = null;
    target.llSettled = null;

    // Listeners are detached so the rows no longer reach the target through the anonymous listener
    // classes.
    policyBalanceView.setOnClickListener(null);
    policyBalanceView = null;
    buyView.setOnClickListener(null);
    buyView = null;
    sellView.setOnClickListener(null);
    sellView = null;
    rechargeView.setOnClickListener(null);
    rechargeView = null;
    settledView.setOnClickListener(null);
    settledView = null;
  }
}
