/*
 * Connects AddBankCardActivity's eight @BindView fields to views found by id under the given root,
 * and sends clicks on five of them to onViewClicked. Each clickable view gets a
 * DebouncingOnClickListener and is also kept in a field so that unbind can detach it. unbind
 * clears the activity's fields and listeners and may run only once.
 */
package com.melvirex.yangguangdao.activity.account.bankcard;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.widget.NItemView;

public class AddBankCardActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; it becomes null in unbind, which is how a second unbind is detected.
   */
  private AddBankCardActivity target;

  /**
   * These view fields are held only so that unbind can remove their listeners.
   */
  private View confirmView;
  private View bankView;
  private View provinceView;
  private View cityView;
  private View subBranchView;

  /**
   * The required lookups throw when an id is missing from the layout, and the quoted description
   * names the field in that error.
   */
  public AddBankCardActivity_ViewBinding(final AddBankCardActivity activity, View source) {
    target = activity;

    View view;
    activity.tvNameAlert = Utils.findRequiredViewAsType(source, R.id.tv_name_alert, "field 'tvNameAlert'", TextView.class
    );
    // Found as a plain View first because the same reference is kept for the listener, then cast
    // for the typed field.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
    activity.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class
    );
    confirmView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap on confirm does not
    // submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    activity.nivUserName = Utils.findRequiredViewAsType(source, R.id.niv_user_name, "field 'nivUserName'", NItemView.class
    );
    view = Utils.findRequiredView(source, R.id.niv_bank, "field 'nivBank' and method 'onViewClicked'");
    activity.nivBank = Utils.castView(view, R.id.niv_bank, "field 'nivBank'", NItemView.class
    );
    bankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.niv_province, "field 'nivProvince' and method 'onViewClicked'");
    activity.nivProvince = Utils.castView(view, R.id.niv_province, "field 'nivProvince'", NItemView.class
    );
    provinceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.niv_city, "field 'nivCity' and method 'onViewClicked'");
    activity.nivCity = Utils.castView(view, R.id.niv_city, "field 'nivCity'", NItemView.class
    );
    cityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.niv_sub_branch, "field 'nivSubBranch' and method 'onViewClicked'");
    activity.nivSubBranch = Utils.castView(view, R.id.niv_sub_branch, "field 'nivSubBranch'", NItemView.class
    );
    subBranchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    activity.nivBankCard = Utils.findRequiredViewAsType(source, R.id.niv_bank_card, "field 'nivBankCard'", NItemView.class
    );
  }

  @Override
  public void unbind() {
    AddBankCardActivity activity = this.target;
    // A second call throws instead of clearing again.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    activity.tvNameAlert = null;
    activity.tvConfirm = null;
    activity.nivUserName = null;
    activity.nivBank = null;
    activity.nivProvince = null;
    activity.nivCity = null;
    activity.nivSubBranch = null;
    activity.nivBankCard = null;

    // Uses the saved view references, since the activity's fields are already null here.
    confirmView.setOnClickListener(null);
    confirmView = null;
    bankView.setOnClickListener(null);
    bankView = null;
    provinceView.setOnClickListener(null);
    provinceView = null;
    cityView.setOnClickListener(null);
    cityView = null;
    subBranchView.setOnClickListener(null);
    subBranchView = null;
  }
}
