/*
 * Connects FindPwdStepOneFragment to its layout: the constructor looks up the phone field and the
 * Next button, assigns them to the fragment's fields, and routes Next taps through a debouncing
 * listener to onViewClicked. unbind undoes all of this and throws if it is called a second time.
 */
package com.melvirex.yangguangdao.activity.account.login.fragment;

import android.support.v7.widget.AppCompatButton;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.widget.InputEditTextView;

public class FindPwdStepOneFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private FindPwdStepOneFragment target;

  /**
   * Kept so that unbind can remove the click listener.
   */
  private View btnNextView;

  public FindPwdStepOneFragment_ViewBinding(final FindPwdStepOneFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView* fails if the layout does not have the view with that id.
    target.inputPhone = Utils.findRequiredViewAsType(source, R.id.input_phone, "field 'inputPhone'", InputEditTextView.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", AppCompatButton.class);
    btnNextView = view;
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
    FindPwdStepOneFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputPhone = null;
    target.btnNext = null;

    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
