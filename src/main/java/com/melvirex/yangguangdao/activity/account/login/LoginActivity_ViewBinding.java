/*
 * Wires LoginActivity's annotated view fields and its onViewClicked handler to views found under a
 * given root. The constructor looks up each required id and casts the view to the field's type. It
 * also attaches a debouncing click listener to the three clickable views and keeps its own
 * reference to each. unbind reverses this once by clearing the target's fields and the listeners;
 * a second call throws IllegalStateException.
 */
package com.melvirex.yangguangdao.activity.account.login;

import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.widget.InputEditTextView;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View tvRegisterClickView;
  private View tvLoginForgetClickView;
  private View btnLoginClickView;

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // The required lookup fails if the id is absent or the view has another type, so the layout
    // must contain both inputs as InputEditTextView.
    target.inputPhone = Utils.findRequiredViewAsType(source, R.id.input_phone, "field 'inputPhone'", InputEditTextView.class);
    target.inputPwd = Utils.findRequiredViewAsType(source, R.id.input_pwd, "field 'inputPwd'", InputEditTextView.class);
    View viewSource;
    viewSource = Utils.findRequiredView(source, R.id.tv_register, "field 'tvRegister' and method 'onViewClicked'");
    target.tvRegister = Utils.castView(viewSource, R.id.tv_register, "field 'tvRegister'", TextView.class);
    // Kept separately so unbind can still remove the listener after the target's field has been
    // nulled.
    tvRegisterClickView = viewSource;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap does not call
    // onViewClicked twice.
    viewSource.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    viewSource = Utils.findRequiredView(source, R.id.tv_login_forget, "field 'tvLoginForget' and method 'onViewClicked'");
    target.tvLoginForget = Utils.castView(viewSource, R.id.tv_login_forget, "field 'tvLoginForget'", TextView.class);
    tvLoginForgetClickView = viewSource;
    viewSource.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    viewSource = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = Utils.castView(viewSource, R.id.btn_login, "field 'btnLogin'", AppCompatButton.class);
    btnLoginClickView = viewSource;
    viewSource.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail fast instead of touching released
    // views.
    this.target = null;

    target.inputPhone = null;
    target.inputPwd = null;
    target.tvRegister = null;
    target.tvLoginForget = null;
    target.btnLogin = null;

    tvRegisterClickView.setOnClickListener(null);
    tvRegisterClickView = null;
    tvLoginForgetClickView.setOnClickListener(null);
    tvLoginForgetClickView = null;
    btnLoginClickView.setOnClickListener(null);
    btnLoginClickView = null;
  }
}
