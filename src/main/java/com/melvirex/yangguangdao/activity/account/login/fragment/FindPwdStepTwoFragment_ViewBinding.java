/*
 * Uses ButterKnife to bind the fragment's views to its fields by id, and sends taps on the
 * send-code and next buttons to onViewClicked. unbind undoes both steps. Every lookup is required,
 * so a layout missing any of these ids fails when the binding is constructed. unbind can run only
 * once.
 */
package com.melvirex.yangguangdao.activity.account.login.fragment;

import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nhtzj.common.widget.CutDownButton;
import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.widget.InputEditTextView;

public class FindPwdStepTwoFragment_ViewBinding implements Unbinder {
  private FindPwdStepTwoFragment target;

  /**
   * Holds the clickable views so unbind can remove their listeners after the target fields have
   * been cleared.
   */
  private View viewSendYzm;

  private View viewNext;

  public FindPwdStepTwoFragment_ViewBinding(final FindPwdStepTwoFragment target, View source) {
    this.target = target;

    View view;
    target.tvSmsHint = Utils.findRequiredViewAsType(source, R.id.tv_sms_hint, "field 'tvSmsHint'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.inputCode = Utils.findRequiredViewAsType(source, R.id.input_code, "field 'inputCode'", InputEditTextView.class);
    view = Utils.findRequiredView(source, R.id.btn_send_yzm, "field 'btnSendYzm' and method 'onViewClicked'");
    target.btnSendYzm = Utils.castView(view, R.id.btn_send_yzm, "field 'btnSendYzm'", CutDownButton.class);
    viewSendYzm = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a double tap does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.inputPwd = Utils.findRequiredViewAsType(source, R.id.input_pwd, "field 'inputPwd'", InputEditTextView.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", AppCompatButton.class);
    viewNext = view;
    // Same routing for the next button; onViewClicked tells the two apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    FindPwdStepTwoFragment target = this.target;
    // A second unbind throws, because target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the fragment's view fields so it holds no views after its layout is gone.
    target.tvSmsHint = null;
    target.tvPhone = null;
    target.inputCode = null;
    target.btnSendYzm = null;
    target.inputPwd = null;
    target.btnNext = null;

    // Listeners are removed before the references are dropped, so the views stop referring to the
    // fragment.
    viewSendYzm.setOnClickListener(null);
    viewSendYzm = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
  }
}
