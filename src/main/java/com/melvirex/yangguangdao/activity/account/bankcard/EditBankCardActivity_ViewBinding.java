/*
 * ButterKnife binding for EditBankCardActivity: the constructor finds each required view in the
 * root and assigns it to the activity's fields, failing with the quoted field description if an id
 * is missing or has the wrong type. The confirm button and the delete text also get debouncing
 * click listeners that forward to onViewClicked. Those two views are kept here so that unbind can
 * detach their listeners after clearing the activity's fields.
 */
package com.melvirex.yangguangdao.activity.account.bankcard;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.widget.NItemView;

public class EditBankCardActivity_ViewBinding implements Unbinder {
  private EditBankCardActivity target;

  /**
   * Held only so unbind can remove the listener set in the constructor after the activity's own
   * field has been nulled.
   */
  private View btnConfirmView;

  private View tvDelCardView;

  public EditBankCardActivity_ViewBinding(final EditBankCardActivity target, View source) {
    this.target = target;

    View view;
    target.tvBankName = Utils.findRequiredViewAsType(source, R.id.tv_bank_name, "field 'tvBankName'", TextView.class);
    target.tvCardNumber = Utils.findRequiredViewAsType(source, R.id.tv_card_number, "field 'tvCardNumber'", TextView.class);
    target.nivUserName = Utils.findRequiredViewAsType(source, R.id.niv_user_name, "field 'nivUserName'", NItemView.class);
    target.nivProvince = Utils.findRequiredViewAsType(source, R.id.niv_province, "field 'nivProvince'", NItemView.class);
    target.nivCity = Utils.findRequiredViewAsType(source, R.id.niv_city, "field 'nivCity'", NItemView.class);
    target.nivSubBranch = Utils.findRequiredViewAsType(source, R.id.niv_sub_branch, "field 'nivSubBranch'", NItemView.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onViewClicked'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    this.btnConfirmView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before it re-enables on the main
    // thread, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_del_card, "field 'tvDelCard' and method 'onViewClicked'");
    target.tvDelCard = Utils.castView(view, R.id.tv_del_card, "field 'tvDelCard'", TextView.class);
    this.tvDelCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    EditBankCardActivity target = this.target;
    // A second unbind throws, because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBankName = null;
    target.tvCardNumber = null;
    target.nivUserName = null;
    target.nivProvince = null;
    target.nivCity = null;
    target.nivSubBranch = null;
    target.btnConfirm = null;
    target.tvDelCard = null;

    this.btnConfirmView.setOnClickListener(null);
    this.btnConfirmView = null;
    this.tvDelCardView.setOnClickListener(null);
    this.tvDelCardView = null;
  }
}
