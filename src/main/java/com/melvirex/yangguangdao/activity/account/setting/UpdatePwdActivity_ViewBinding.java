/*
 * Binds the password-change screen: it looks up the three password inputs without listeners and
 * wires the recovery and submit buttons to UpdatePwdActivity.onViewClicked. The constructor sets
 * everything up and unbind undoes it in the same order.
 */
package com.melvirex.yangguangdao.activity.account.setting;

import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.widget.InputEditTextView;

public class UpdatePwdActivity_ViewBinding implements Unbinder {
  private UpdatePwdActivity target;

  /**
   * Only the two clickable views are kept, because unbind needs them to remove the listeners after
   * the activity's fields are cleared.
   */
  private View btnForgetPwdView;

  private View btnSubmitView;

  public UpdatePwdActivity_ViewBinding(UpdatePwdActivity target, View source) {
    this.target = target;

    View view;
    // The input fields get no click handling. A missing id or a view of the wrong type makes
    // findRequiredViewAsType throw during binding.
    target.inputPwdOld = Utils.findRequiredViewAsType(source, R.id.input_pwd_old, "field 'inputPwdOld'", InputEditTextView.class);
    view = Utils.findRequiredView(source, R.id.btn_forget_pwd, "field 'btnForgetPwd' and method 'onViewClicked'");
    target.btnForgetPwd = Utils.castView(view, R.id.btn_forget_pwd, "field 'btnForgetPwd'", TextView.class);
    btnForgetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.inputPwdNew = Utils.findRequiredViewAsType(source, R.id.input_pwd_new, "field 'inputPwdNew'", InputEditTextView.class);
    target.inputPwdNewAgain = Utils.findRequiredViewAsType(source, R.id.input_pwd_new_again, "field 'inputPwdNewAgain'", InputEditTextView.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", AppCompatButton.class);
    btnSubmitView = view;
    // Both listeners call the same method, and UpdatePwdActivity.onViewClicked switches on the
    // view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    UpdatePwdActivity target = this.target;
    // The null target marks bindings that were already released, so a repeated unbind throws
    // instead of failing on a null target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputPwdOld = null;
    target.btnForgetPwd = null;
    target.inputPwdNew = null;
    target.inputPwdNewAgain = null;
    target.btnSubmit = null;

    btnForgetPwdView.setOnClickListener(null);
    btnForgetPwdView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
