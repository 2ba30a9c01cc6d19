/*
 * Connects ProvinceFragment to its inflated view: the constructor looks up lv_buy_sort as a
 * ListView and stores it in the fragment's lv field, and unbind clears that field and then the
 * stored target.
 */
package com.melvirex.yangguangdao.activity.account.bankcard.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvirex.yangguangdao.R;

public class ProvinceFragment_ViewBinding implements Unbinder {
  private ProvinceFragment target;

  public ProvinceFragment_ViewBinding(ProvinceFragment target, View source) {
    this.target = target;

    target.lv = Utils.findRequiredViewAsType(source, R.id.lv_buy_sort, "field 'lv'", ListView.class);
  }

  @Override
  public void unbind() {
    ProvinceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv = null;
  }
}
