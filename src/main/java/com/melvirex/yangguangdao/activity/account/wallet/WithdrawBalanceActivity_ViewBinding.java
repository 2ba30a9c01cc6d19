/*
 * Butter Knife binding for WithdrawBalanceActivity. The constructor looks up each annotated view
 * by id in the source tree and assigns it to the activity's fields; the required lookups throw if
 * an id is absent. Clicks on the forget-password link and the confirm button are routed to
 * onViewClick. unbind reverses this and may run only once.
 */
package com.melvirex.yangguangdao.activity.account.wallet;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nhtzj.common.widget.ClearEditText;
import com.melvirex.yangguangdao.R;

public class WithdrawBalanceActivity_ViewBinding implements Unbinder {
  private WithdrawBalanceActivity target;

  /**
   * Kept so unbind can still detach the click listener after the activity's field has been nulled.
   */
  private View viewForgetPw;

  private View viewConfirm;

  public WithdrawBalanceActivity_ViewBinding(final WithdrawBalanceActivity target, View source) {
    this.target = target;

    View view;
    target.tvNankNum = Utils.findRequiredViewAsType(source, R.id.tv_bank_card_num, "field 'tvNankNum'", TextView.class);
    target.etMoney = Utils.findRequiredViewAsType(source, R.id.et_money, "field 'etMoney'", ClearEditText.class);
    target.hintPwd = Utils.findRequiredViewAsType(source, R.id.hint_pwd, "field 'hintPwd'", TextView.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    target.vLine = Utils.findRequiredView(source, R.id.v_line, "field 'vLine'");
    view = Utils.findRequiredView(source, R.id.tv_forget_pw, "field 'tvForgetPw' and method 'onViewClick'");
    target.tvForgetPw = Utils.castView(view, R.id.tv_forget_pw, "field 'tvForgetPw'", TextView.class);
    viewForgetPw = view;
    // DebouncingOnClickListener ignores further clicks until its reset runs on the next
    // main-thread pass, so a double tap reaches onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.tvKpresent = Utils.findRequiredViewAsType(source, R.id.tv_kpresent, "field 'tvKpresent'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.llMoney = Utils.findRequiredViewAsType(source, R.id.ll_money, "field 'llMoney'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onViewClick'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WithdrawBalanceActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of running on nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNankNum = null;
    target.etMoney = null;
    target.hintPwd = null;
    target.etPwd = null;
    target.vLine = null;
    target.tvForgetPw = null;
    target.tvKpresent = null;
    target.tvRight = null;
    target.llMoney = null;
    target.btnConfirm = null;

    // Detaching the listeners drops the anonymous classes' references to the activity.
    viewForgetPw.setOnClickListener(null);
    viewForgetPw = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
