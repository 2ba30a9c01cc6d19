/*
 * Connects ZfbSubActivity's six annotated views and sends clicks on copy, wallet and confirm to
 * its single onViewClicked, which tells them apart by view id. Each clickable view is assigned to
 * its field and also kept in a field of this class, so unbind can remove its listener. unbind
 * works once: it nulls the target's fields and removes the three listeners. A second call throws
 * IllegalStateException.
 */
package com.melvirex.yangguangdao.activity.account.wallet.recharge.zfb;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvirex.yangguangdao.R;

public class ZfbSubActivity_ViewBinding implements Unbinder {
  private ZfbSubActivity target;

  private View copyView;

  private View walletView;

  private View confirmView;

  public ZfbSubActivity_ViewBinding(final ZfbSubActivity target, View source) {
    this.target = target;

    View view;
    target.tvZfbAcc = Utils.findRequiredViewAsType(source, R.id.tv_zfb_acc, "field 'tvZfbAcc'", TextView.class);
    target.tvZfbCompany = Utils.findRequiredViewAsType(source, R.id.tv_zfb_company, "field 'tvZfbCompany'", TextView.class);
    // tvZfbAcc, tvZfbCompany and tvWarm are bound as fields only and get no click listener.
    target.tvWarm = Utils.findRequiredViewAsType(source, R.id.tv_warm, "field 'tvWarm'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_copy, "field 'tvCopy' and method 'onViewClicked'");
    target.tvCopy = Utils.castView(view, R.id.tv_copy, "field 'tvCopy'", TextView.class);
    copyView = view;
    // Passing v through lets onViewClicked's switch pick the branch by id; the debouncing listener
    // comes from ButterKnife.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_wallet, "field 'tvWallet' and method 'onViewClicked'");
    target.tvWallet = Utils.castView(view, R.id.tv_wallet, "field 'tvWallet'", TextView.class);
    walletView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ZfbSubActivity target = this.target;
    // target is nulled right after this check, so only the first unbind passes it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvZfbAcc = null;
    target.tvZfbCompany = null;
    target.tvWarm = null;
    target.tvCopy = null;
    target.tvWallet = null;
    target.tvConfirm = null;

    // Removing each listener drops the listener's reference to the activity along with the stored
    // view.
    copyView.setOnClickListener(null);
    copyView = null;
    walletView.setOnClickListener(null);
    walletView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
