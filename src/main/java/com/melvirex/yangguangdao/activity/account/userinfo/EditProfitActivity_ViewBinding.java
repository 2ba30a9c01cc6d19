/*
 * Assigns the header, text field and counter views of the profile-text editor to its fields, and
 * clears them on unbind. Because no listeners are attached, unbind has no views of its own to
 * release.
 */
package com.melvirex.yangguangdao.activity.account.userinfo;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.widget.UniversalHeader;

public class EditProfitActivity_ViewBinding implements Unbinder {
  private EditProfitActivity target;

  public EditProfitActivity_ViewBinding(EditProfitActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type, so layout mismatches
    // surface at bind time.
    target.universalheader = Utils.findRequiredViewAsType(source, R.id.universalheader, "field 'universalheader'", UniversalHeader.class);
    target.etSynopsis = Utils.findRequiredViewAsType(source, R.id.et_synopsis, "field 'etSynopsis'", EditText.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
  }

  @Override
  public void unbind() {
    EditProfitActivity target = this.target;
    // A second unbind throws because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.universalheader = null;
    target.etSynopsis = null;
    target.tvNum = null;
  }
}
