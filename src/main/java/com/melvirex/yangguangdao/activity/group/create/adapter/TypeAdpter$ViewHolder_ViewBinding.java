/*
 * Finds a type row's name text and arrow image inside a row view and stores them in
 * TypeAdpter.ViewHolder. unbind nulls both fields and throws if called a second time.
 */
package com.melvirex.yangguangdao.activity.group.create.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvirex.yangguangdao.R;

public class TypeAdpter$ViewHolder_ViewBinding implements Unbinder {
  private TypeAdpter.ViewHolder target;

  public TypeAdpter$ViewHolder_ViewBinding(TypeAdpter.ViewHolder target, View source) {
    this.target = target;

    // Both lookups fail when the row layout lacks the id or the view has a different type.
    target.tvTypeName = Utils.findRequiredViewAsType(source, R.id.tv_type_name, "field 'tvTypeName'", TextView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
  }

  @Override
  public void unbind() {
    TypeAdpter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTypeName = null;
    target.ivArrow = null;
  }
}
