/*
 * Uses ButterKnife to bind the registration fragment's views to its fields by id. It routes taps
 * on the send-code button, the next button and the contract text to onViewClicked, and unbind
 * undoes all of it. Every lookup is required, so a layout missing any of these ids fails when the
 * binding is constructed. The checkbox is bound but gets no listener, so ticking it never reaches
 * onViewClicked. unbind can run only once.
 */
package com.melvirex.yangguangdao.activity.account.login.fragment;

import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nhtzj.common.widget.CutDownButton;
import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.widget.InputEditTextView;

public class RegisterStepOneFragment_ViewBinding implements Unbinder {
  private RegisterStepOneFragment target;

  /**
   * The three clickable views are kept so unbind can remove their listeners after the target
   * fields have been cleared.
   */
  private View viewSendYzm;

  private View viewNext;

  private View viewContract;

  public RegisterStepOneFragment_ViewBinding(final RegisterStepOneFragment target,
      View source) {
    this.target = target;

    View view;
    target.inputPhone = Utils.findRequiredViewAsType(source, R.id.input_phone, "field 'inputPhone'", InputEditTextView.class);
    target.inputCode = Utils.findRequiredViewAsType(source, R.id.input_code, "field 'inputCode'", InputEditTextView.class);
    view = Utils.findRequiredView(source, R.id.btn_send_yzm, "field 'btnSendYzm' and method 'onViewClicked'");
    target.btnSendYzm = Utils.castView(view, R.id.btn_send_yzm, "field 'btnSendYzm'", CutDownButton.class);
    viewSendYzm = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a double tap sends only one code request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.inputPwd = Utils.findRequiredViewAsType(source, R.id.input_pwd, "field 'inputPwd'", InputEditTextView.class);
    target.inputInvitationCode = Utils.findRequiredViewAsType(source, R.id.input_invitation_code, "field 'inputInvitationCode'", InputEditTextView.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", AppCompatButton.class);
    viewNext = view;
    // The next button uses the same routing; onViewClicked tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bound to its field only; no click listener is set.
    target.cbContract = Utils.findRequiredViewAsType(source, R.id.cb_contract, "field 'cbContract'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_contract, "field 'tvContract' and method 'onViewClicked'");
    target.tvContract = Utils.castView(view, R.id.tv_contract, "field 'tvContract'", TextView.class);
    viewContract = view;
    // Taps on the contract text also go to onViewClicked, which opens the service agreement page.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterStepOneFragment target = this.target;
    // A second unbind throws, because target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every view field on the fragment so it keeps no views after its layout is destroyed.
    target.inputPhone = null;
    target.inputCode = null;
    target.btnSendYzm = null;
    target.inputPwd = null;
    target.inputInvitationCode = null;
    target.btnNext = null;
    target.cbContract = null;
    target.tvContract = null;

    // Each listener is removed before its view reference is dropped, so the views stop referring
    // to the fragment.
    viewSendYzm.setOnClickListener(null);
    viewSendYzm = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
    viewContract.setOnClickListener(null);
    viewContract = null;
  }
}
