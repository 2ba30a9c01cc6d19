/*
 * Connects ZfbActivity's annotated fields and its confirm click. The constructor finds each view
 * by id under source, casts it, assigns it to the target, and sends confirm clicks to
 * onViewClicked through a debouncing listener. unbind undoes this: it nulls the target's fields
 * and removes the listener. Calling unbind a second time throws IllegalStateException because
 * target is already null.
 */
package com.melvirex.yangguangdao.activity.account.wallet.recharge.zfb;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.widget.NItemView;

public class ZfbActivity_ViewBinding implements Unbinder {
  private ZfbActivity target;

  /**
   * Kept so unbind can remove the confirm click listener.
   */
  private View confirmView;

  public ZfbActivity_ViewBinding(final ZfbActivity target, View source) {
    this.target = target;

    View view;
    target.tvKpresent = Utils.findRequiredViewAsType(source, R.id.tv_kpresent, "field 'tvKpresent'", TextView.class);
    target.nivUserName = Utils.findRequiredViewAsType(source, R.id.niv_user_name, "field 'nivUserName'", NItemView.class);
    target.nivZfbAccount = Utils.findRequiredViewAsType(source, R.id.niv_zfb_account, "field 'nivZfbAccount'", NItemView.class);
    target.nivRechargeMoney = Utils.findRequiredViewAsType(source, R.id.niv_recharge_money, "field 'nivRechargeMoney'", NItemView.class);
    // The confirm view serves as both the btConfirm field and the click source. The description
    // string is used in the failure message if the id is absent.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'btConfirm' and method 'onViewClicked'");
    target.btConfirm = Utils.castView(view, R.id.tv_confirm, "field 'btConfirm'", TextView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ZfbActivity target = this.target;
    // Clearing target right after this check makes unbind usable once only.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvKpresent = null;
    target.nivUserName = null;
    target.nivZfbAccount = null;
    target.nivRechargeMoney = null;
    target.btConfirm = null;

    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
