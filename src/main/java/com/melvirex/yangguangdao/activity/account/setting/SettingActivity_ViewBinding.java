/*
 * Binds the settings screen's views from the inflated layout into the activity's fields and routes
 * clicks on six of them to one handler, target.onViewClicked, which tells them apart by view id.
 * The constructor does all the lookups and listener wiring, and unbind later reverses it. The
 * target field and the six saved view references are the state the two methods share, and unbind
 * relies on every one of them having been set by the constructor.
 */
package com.melvirex.yangguangdao.activity.account.setting;

import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nhtzj.common.widget.SwitchButton;
import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.widget.NItemView;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. Its being null is how unbind detects a second
   * call.
   */
  private SettingActivity target;

  /**
   * Each clickable view is kept in its own field so that unbind can detach its listener after the
   * activity's fields have been nulled.
   */
  private View nivPwdLoginView;

  private View nivPwdWithdrawView;

  private View nivClearCacheView;

  private View nivPushSwitchView;

  private View nivAboutView;

  private View btnLogoutView;

  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    View view;
    // Butter Knife's findRequiredView throws when the id is absent from the layout, and the
    // description string becomes part of that error, so a renamed id fails here at bind time
    // rather than later as a null field.
    view = Utils.findRequiredView(source, R.id.niv_pwd_login, "field 'nivPwdLogin' and method 'onViewClicked'");
    target.nivPwdLogin = Utils.castView(view, R.id.niv_pwd_login, "field 'nivPwdLogin'", NItemView.class);
    nivPwdLoginView = view;
    // Butter Knife's debouncing listener drops a repeat click that arrives before the previous one
    // has been handled, so a double tap does not open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.niv_pwd_withdraw, "field 'nivPwdWithdraw' and method 'onViewClicked'");
    target.nivPwdWithdraw = Utils.castView(view, R.id.niv_pwd_withdraw, "field 'nivPwdWithdraw'", NItemView.class);
    nivPwdWithdrawView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.niv_clear_cache, "field 'nivClearCache' and method 'onViewClicked'");
    target.nivClearCache = Utils.castView(view, R.id.niv_clear_cache, "field 'nivClearCache'", NItemView.class);
    nivClearCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The switch is bound without a listener. Taps reach onViewClicked through its container
    // niv_push_switch instead.
    target.sbPushSwitch = Utils.findRequiredViewAsType(source, R.id.sb_push_switch, "field 'sbPushSwitch'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.niv_push_switch, "field 'nivPushSwitch' and method 'onViewClicked'");
    target.nivPushSwitch = Utils.castView(view, R.id.niv_push_switch, "field 'nivPushSwitch'", FrameLayout.class);
    nivPushSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.niv_about, "field 'nivAbout' and method 'onViewClicked'");
    target.nivAbout = Utils.castView(view, R.id.niv_about, "field 'nivAbout'", NItemView.class);
    nivAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_logout, "field 'btnLogout' and method 'onViewClicked'");
    target.btnLogout = Utils.castView(view, R.id.btn_logout, "field 'btnLogout'", AppCompatButton.class);
    btnLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // Calling unbind a second time fails fast rather than dereferencing a null target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nivPwdLogin = null;
    target.nivPwdWithdraw = null;
    target.nivClearCache = null;
    target.sbPushSwitch = null;
    target.nivPushSwitch = null;
    target.nivAbout = null;
    target.btnLogout = null;

    // Detaching the listeners drops the anonymous classes that capture target, so the views no
    // longer keep the activity reachable.
    nivPwdLoginView.setOnClickListener(null);
    nivPwdLoginView = null;
    nivPwdWithdrawView.setOnClickListener(null);
    nivPwdWithdrawView = null;
    nivClearCacheView.setOnClickListener(null);
    nivClearCacheView = null;
    nivPushSwitchView.setOnClickListener(null);
    nivPushSwitchView = null;
    nivAboutView.setOnClickListener(null);
    nivAboutView = null;
    btnLogoutView.setOnClickListener(null);
    btnLogoutView = null;
  }
}
