/*
 * Binds TransactionActivity's header field to the R.id.header view, throwing if that view is
 * missing or of another type, and clears the field again on unbind.
 */
package com.melvirex.yangguangdao.activity.account.wallet.transaction;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.widget.UniversalHeader;

public class TransactionActivity_ViewBinding implements Unbinder {
    private TransactionActivity target;

    public TransactionActivity_ViewBinding(TransactionActivity target, View source) {
        this.target = target;

        target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", UniversalHeader.class);
    }

    @Override
    public void unbind() {
        TransactionActivity target = this.target;
        // A second unbind throws, because the target is dropped on the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.header = null;
    }
}
