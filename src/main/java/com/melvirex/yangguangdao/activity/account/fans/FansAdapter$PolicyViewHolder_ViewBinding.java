/*
 * Binds PolicyViewHolder's portrait, name and date views from an item view. findRequiredViewAsType
 * throws when an id is missing or its view has the wrong type. unbind sets the three fields to
 * null, and a second call throws because target is already cleared.
 */
package com.melvirex.yangguangdao.activity.account.fans;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.widget.PortraitView;

public class FansAdapter$PolicyViewHolder_ViewBinding implements Unbinder {
  private FansAdapter.PolicyViewHolder target;

  public FansAdapter$PolicyViewHolder_ViewBinding(FansAdapter.PolicyViewHolder target,
      View source) {
    this.target = target;

    target.rivPortrait = Utils.findRequiredViewAsType(source, R.id.riv_portrait, "field 'rivPortrait'", PortraitView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
  }

  @Override
  public void unbind() {
    FansAdapter.PolicyViewHolder target = this.target;
    // target is set to null after the first unbind, so this check turns a repeated call into an
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rivPortrait = null;
    target.tvName = null;
    target.tvDate = null;
  }
}
