/*
 * Fills the view fields of one PolicyAdapter.PolicyViewHolder from its row view, and clears them
 * again in unbind. The constructor looks up each id under source, checks the view's type, and
 * throws if any view is missing; unbind nulls the same fields and refuses a second call. The id
 * fl_show_group goes into flFavour and fl_show_stock into flTail, and those are the ids the
 * adapter's click switch tests for.
 */
package com.melvirex.yangguangdao.activity.main.tabs.tabpolicy;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.widget.PortraitView;

public class PolicyAdapter$PolicyViewHolder_ViewBinding implements Unbinder {
  private PolicyAdapter.PolicyViewHolder target;

  public PolicyAdapter$PolicyViewHolder_ViewBinding(PolicyAdapter.PolicyViewHolder target, View source) {
    this.target = target;

    // Each lookup searches only inside source, the single row view handed to the holder.
    target.rivPortrait = Utils.findRequiredViewAsType(source, R.id.riv_portrait, "field 'rivPortrait'", PortraitView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvSubInfo = Utils.findRequiredViewAsType(source, R.id.tv_sub_info, "field 'tvSubInfo'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.tvStockInfo = Utils.findRequiredViewAsType(source, R.id.tv_stock_info, "field 'tvStockInfo'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.flFocus = Utils.findRequiredViewAsType(source, R.id.fl_focus, "field 'flFocus'", FrameLayout.class);
    target.ivFocus = Utils.findRequiredViewAsType(source, R.id.iv_focus, "field 'ivFocus'", ImageView.class);
    target.flFavour = Utils.findRequiredViewAsType(source, R.id.fl_show_group, "field 'flFavour'", FrameLayout.class);
    target.flTail = Utils.findRequiredViewAsType(source, R.id.fl_show_stock, "field 'flTail'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    PolicyAdapter.PolicyViewHolder target = this.target;
    // Nulling target marks the binding as spent, so a second unbind throws instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rivPortrait = null;
    target.tvName = null;
    target.tvSubInfo = null;
    target.tvNum = null;
    target.tvStockInfo = null;
    target.tvPrice = null;
    target.flFocus = null;
    target.ivFocus = null;
    target.flFavour = null;
    target.flTail = null;
  }
}
