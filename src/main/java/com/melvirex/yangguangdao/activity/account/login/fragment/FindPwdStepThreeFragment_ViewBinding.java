/*
 * Connects FindPwdStepThreeFragment to its layout: the constructor looks up the password field and
 * the confirm button, assigns them to the fragment's fields, and routes confirm taps through a
 * debouncing listener to onViewClicked. unbind clears the fields and the listener and throws if it
 * is called after the bindings are already gone.
 */
package com.melvirex.yangguangdao.activity.account.login.fragment;

import android.support.v7.widget.AppCompatButton;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.widget.InputEditTextView;

public class FindPwdStepThreeFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is how a second unbind is detected.
   */
  private FindPwdStepThreeFragment target;

  /**
   * Kept so that unbind can remove the click listener from the confirm button.
   */
  private View btnConfirmView;

  public FindPwdStepThreeFragment_ViewBinding(final FindPwdStepThreeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView* fails if the layout does not have the view with that id.
    target.inputPwd = Utils.findRequiredViewAsType(source, R.id.input_pwd, "field 'inputPwd'", InputEditTextView.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onViewClicked'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", AppCompatButton.class);
    btnConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // Reads the fragment into a local first, so the field can be cleared before the views are
    // released.
    FindPwdStepThreeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputPwd = null;
    target.btnConfirm = null;

    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
  }
}
