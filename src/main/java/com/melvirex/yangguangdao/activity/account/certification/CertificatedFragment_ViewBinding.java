/*
 * Binds CertificatedFragment's two NItemView fields from the source view by id;
 * findRequiredViewAsType fails if either view is missing or has another type. unbind nulls both
 * fields and the stored target, so a second unbind throws IllegalStateException.
 */
package com.melvirex.yangguangdao.activity.account.certification;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.widget.NItemView;

public class CertificatedFragment_ViewBinding implements Unbinder {
  private CertificatedFragment target;

  public CertificatedFragment_ViewBinding(CertificatedFragment target, View source) {
    this.target = target;

    target.nivRealName = Utils.findRequiredViewAsType(source, R.id.niv_real_name, "field 'nivRealName'", NItemView.class);
    target.nivIdentityCard = Utils.findRequiredViewAsType(source, R.id.niv_identity_card, "field 'nivIdentityCard'", NItemView.class);
  }

  @Override
  public void unbind() {
    CertificatedFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nivRealName = null;
    target.nivIdentityCard = null;
  }
}
