/*
 * Binds btn_close from the layout into GroupFragment.btnClose and sends its clicks to onViewClick
 * through a debouncing listener. unbind clears both the field and the listener, and a second call
 * throws IllegalStateException.
 */
package com.melvirex.yangguangdao.activity.group.my;

import android.support.v7.widget.AppCompatButton;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvirex.yangguangdao.R;

public class GroupFragment_ViewBinding implements Unbinder {
  private GroupFragment target;

  /**
   * Kept so unbind can remove the click listener from the same view.
   */
  private View view2131296319;

  public GroupFragment_ViewBinding(final GroupFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onViewClick'");
    target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", AppCompatButton.class);
    view2131296319 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GroupFragment target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnClose = null;

    view2131296319.setOnClickListener(null);
    view2131296319 = null;
  }
}
