/*
 * Looks up CreateGroupActivity's views by id inside a source view, assigns them to its fields, and
 * routes confirm-button clicks to onViewClicked. unbind nulls those fields and removes the click
 * listener. The constructor needs the inflated layout, and unbind may run only once.
 */
package com.melvirex.yangguangdao.activity.group.create;

import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.common.widget.listview.NListView;
import com.melvirex.yangguangdao.widget.tagLayout.FlowTagLayout;

public class CreateGroupActivity_ViewBinding implements Unbinder {
  private CreateGroupActivity target;

  private View viewConfirm;

  public CreateGroupActivity_ViewBinding(final CreateGroupActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an error naming the field if the id is absent or the view has a
    // different type.
    target.etGroupName = Utils.findRequiredViewAsType(source, R.id.et_group_name, "field 'etGroupName'", EditText.class);
    target.ftlNameHoykey = Utils.findRequiredViewAsType(source, R.id.ftl_name_hotKey, "field 'ftlNameHoykey'", FlowTagLayout.class);
    target.etGroupIdea = Utils.findRequiredViewAsType(source, R.id.et_group_idea, "field 'etGroupIdea'", EditText.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.lvGroupType = Utils.findRequiredViewAsType(source, R.id.lv_group_type, "field 'lvGroupType'", NListView.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onViewClicked'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", AppCompatButton.class);
    // Kept so that unbind can still remove the listener after the activity's button field is
    // nulled.
    viewConfirm = view;
    // The debouncing listener ignores rapid repeat clicks, so one quick burst of taps triggers
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    CreateGroupActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etGroupName = null;
    target.ftlNameHoykey = null;
    target.etGroupIdea = null;
    target.tvNum = null;
    target.lvGroupType = null;
    target.btnConfirm = null;

    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
