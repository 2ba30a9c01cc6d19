/*
 * Binds and clears the three text views of a HomeNewsAdapter.ViewHolder, looking each one up by id
 * in the item view.
 */
package com.melvirex.yangguangdao.activity.main.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.melvirex.yangguangdao.R;

public class HomeNewsAdapter$ViewHolder_ViewBinding implements Unbinder {
    private HomeNewsAdapter.ViewHolder target;

    public HomeNewsAdapter$ViewHolder_ViewBinding(HomeNewsAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the field if the id is missing or the view
        // has the wrong type.
        target.tvTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvReadAmount = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_read_amount, "field 'tvReadAmount'", TextView.class);
        target.tvSummary = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_summary, "field 'tvSummary'", TextView.class);
    }

    @Override
    public void unbind() {
        HomeNewsAdapter.ViewHolder target = this.target;
        // A second unbind call throws, because the target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvReadAmount = null;
        target.tvSummary = null;
    }
}
