/*
 * Butter Knife binding for LLwyActivity. The constructor finds the five views by id, throwing if
 * one is missing, and sends debounced submit clicks to onViewClicked. unbind nulls those fields
 * and detaches the listener, and may be called only once.
 */
package com.melvirex.yangguangdao.activity.account.wallet.recharge;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.widget.NItemView;
import com.melvirex.yangguangdao.common.widget.listview.NListView;

public class LLwyActivity_ViewBinding implements Unbinder {
  private LLwyActivity target;

  /**
   * Kept so unbind can detach the submit listener after tvSubmit is nulled.
   */
  private View viewSubmit;

  public LLwyActivity_ViewBinding(final LLwyActivity target, View source) {
    this.target = target;

    View view;
    target.nivBalance = Utils.findRequiredViewAsType(source, R.id.niv_balance, "field 'nivBalance'", NItemView.class);
    target.nivRechargeMoney = Utils.findRequiredViewAsType(source, R.id.niv_recharge_money, "field 'nivRechargeMoney'", NItemView.class);
    target.nivRechargeFee = Utils.findRequiredViewAsType(source, R.id.niv_recharge_fee, "field 'nivRechargeFee'", NItemView.class);
    target.lvPayment = Utils.findRequiredViewAsType(source, R.id.lv_payment, "field 'lvPayment'", NListView.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    viewSubmit = view;
    // The debounce ignores repeat taps until its reset runs on the next main-thread pass.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    LLwyActivity target = this.target;
    // Clearing target first makes a repeat unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nivBalance = null;
    target.nivRechargeMoney = null;
    target.nivRechargeFee = null;
    target.lvPayment = null;
    target.tvSubmit = null;

    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
