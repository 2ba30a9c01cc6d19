/*
 * Links the fragment's iv field to the ImageView with id iv in the inflated layout, and clears
 * that link on unbind; the constructor fails if that view is missing or is not an ImageView.
 */
package com.melvirex.yangguangdao.activity.account.login.wel;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvirex.yangguangdao.R;

public class ImageViewFragment_ViewBinding implements Unbinder {
    private ImageViewFragment target;

    public ImageViewFragment_ViewBinding(ImageViewFragment target, View source) {
        this.target = target;

        target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    }

    @Override
    public void unbind() {
        ImageViewFragment target = this.target;
        // The first unbind nulls target, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv = null;
    }
}
