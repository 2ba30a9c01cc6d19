/*
 * Binds DoCertificateFragment's five view fields from the source view and routes clicks on
 * btn_send and tv_call to onViewClicked through debouncing listeners. The two clickable views are
 * kept in sendView and callView so unbind can detach their listeners after nulling the fragment's
 * fields. A second unbind throws IllegalStateException because the target is already cleared.
 */
package com.melvirex.yangguangdao.activity.account.certification;

import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.widget.NItemView;

public class DoCertificateFragment_ViewBinding implements Unbinder {
  private DoCertificateFragment target;

  private View sendView;

  private View callView;

  public DoCertificateFragment_ViewBinding(final DoCertificateFragment target, View source) {
    this.target = target;

    target.nivRealName = Utils.findRequiredViewAsType(source, R.id.niv_real_name, "field 'nivRealName'", NItemView.class);
    target.nivIdentityCard = Utils.findRequiredViewAsType(source, R.id.niv_identity_card, "field 'nivIdentityCard'", NItemView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'btnSend' and method 'onViewClicked'");
    target.btnSend = Utils.castView(view, R.id.btn_send, "field 'btnSend'", AppCompatButton.class);
    sendView = view;
    // DebouncingOnClickListener ignores further clicks that arrive before the previous one has
    // been handled, so rapid taps on send do not trigger several submissions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_call, "field 'tvCall' and method 'onViewClicked'");
    target.tvCall = Utils.castView(view, R.id.tv_call, "field 'tvCall'", TextView.class);
    callView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvBottomWarm = Utils.findRequiredViewAsType(source, R.id.tv_bottom_warm, "field 'tvBottomWarm'", TextView.class);
  }

  @Override
  public void unbind() {
    DoCertificateFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nivRealName = null;
    target.nivIdentityCard = null;
    target.btnSend = null;
    target.tvCall = null;
    target.tvBottomWarm = null;

    // Listeners are removed before the view references are dropped, so the views no longer call
    // back into the released fragment.
    sendView.setOnClickListener(null);
    sendView = null;
    callView.setOnClickListener(null);
    callView = null;
  }
}
