/*
 * Looks up the status bar spacer by id in the fragment's root view and assigns it, throwing if the
 * id is absent; unbind clears the field and throws if it is called a second time.
 */
package com.melvirex.yangguangdao.activity.main.tabs.tabpolicy;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvirex.yangguangdao.R;

public class PolicyTabFragment_ViewBinding implements Unbinder {
  private PolicyTabFragment target;

  public PolicyTabFragment_ViewBinding(PolicyTabFragment target, View source) {
    this.target = target;

    target.vStatusBarHolder = Utils.findRequiredView(source, R.id.v_status_bar_holder, "field 'vStatusBarHolder'");
  }

  @Override
  public void unbind() {
    PolicyTabFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vStatusBarHolder = null;
  }
}
