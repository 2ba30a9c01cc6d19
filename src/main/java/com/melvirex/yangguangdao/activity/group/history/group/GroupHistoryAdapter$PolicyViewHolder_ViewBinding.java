/*
 * Binds the three TextViews of a group history row onto a GroupHistoryAdapter.PolicyViewHolder and
 * clears them again in unbind. The constructor looks up each view with ButterKnife's
 * findRequiredViewAsType. That lookup fails when an id is missing or names a view of another type,
 * and its error message carries the quoted field name.
 */
package com.melvirex.yangguangdao.activity.group.history.group;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvirex.yangguangdao.R;

public class GroupHistoryAdapter$PolicyViewHolder_ViewBinding implements Unbinder {
  private GroupHistoryAdapter.PolicyViewHolder target;

  public GroupHistoryAdapter$PolicyViewHolder_ViewBinding(GroupHistoryAdapter.PolicyViewHolder target,
      View source) {
    this.target = target;

    target.tvTimeSpan = Utils.findRequiredViewAsType(source, R.id.tv_time_span, "field 'tvTimeSpan'", TextView.class);
    target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'tvGroupName'", TextView.class);
    target.tvGroupGainPercent = Utils.findRequiredViewAsType(source, R.id.tv_group_gain_percent, "field 'tvGroupGainPercent'", TextView.class);
  }

  @Override
  public void unbind() {
    GroupHistoryAdapter.PolicyViewHolder target = this.target;
    // A second unbind throws, because the first one nulls target before clearing the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTimeSpan = null;
    target.tvGroupName = null;
    target.tvGroupGainPercent = null;
  }
}
