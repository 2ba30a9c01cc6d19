/*
 * ButterKnife binding for BankCardManageActivity: the constructor looks up the header and both
 * ViewStubs in the given root and assigns them to the activity's fields, throwing if an id is
 * missing or has the wrong type, and unbind clears them.
 */
package com.melvirex.yangguangdao.activity.account.bankcard;

import android.view.View;
import android.view.ViewStub;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.widget.UniversalHeader;

public class BankCardManageActivity_ViewBinding implements Unbinder {
  private BankCardManageActivity target;

  public BankCardManageActivity_ViewBinding(BankCardManageActivity target, View source) {
    this.target = target;

    target.mHeader = Utils.findRequiredViewAsType(source, R.id.header, "field 'mHeader'", UniversalHeader.class);
    target.vsNone = Utils.findRequiredViewAsType(source, R.id.vs_none, "field 'vsNone'", ViewStub.class);
    target.vsHave = Utils.findRequiredViewAsType(source, R.id.vs_have, "field 'vsHave'", ViewStub.class);
  }

  @Override
  public void unbind() {
    BankCardManageActivity target = this.target;
    // A second unbind fails, because the first call already dropped the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeader = null;
    target.vsNone = null;
    target.vsHave = null;
  }
}
