/*
 * Binds ExtensionActivity's views. The constructor looks up the share-link text, the QR image and
 * the progress stub in source, stores them in the activity's fields, and attaches a debounced
 * click listener that calls onViewClicked. unbind clears all of them, and the listener is removed
 * through the view reference kept in shareUrlView.
 */
package com.melvirex.yangguangdao.activity.account.extension;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvirex.yangguangdao.R;

public class ExtensionActivity_ViewBinding implements Unbinder {
  private ExtensionActivity target;

  private View shareUrlView;

  public ExtensionActivity_ViewBinding(final ExtensionActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks the id; the message names both the field and the
    // click method that depend on it.
    view = Utils.findRequiredView(source, R.id.tv_share_url, "field 'tvShareUrl' and method 'onViewClicked'");
    target.tvShareUrl = Utils.castView(view, R.id.tv_share_url, "field 'tvShareUrl'", TextView.class);
    shareUrlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.ivCode = Utils.findRequiredViewAsType(source, R.id.iv_code, "field 'ivCode'", ImageView.class);
    target.vsProgressbar = Utils.findRequiredViewAsType(source, R.id.vs_progressbar, "field 'vsProgressbar'", ViewStub.class);
  }

  @Override
  public void unbind() {
    ExtensionActivity target = this.target;
    // Calling unbind a second time throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvShareUrl = null;
    target.ivCode = null;
    target.vsProgressbar = null;

    // The listener is removed through the saved reference, since the activity's field has already
    // been set to null.
    shareUrlView.setOnClickListener(null);
    shareUrlView = null;
  }
}
