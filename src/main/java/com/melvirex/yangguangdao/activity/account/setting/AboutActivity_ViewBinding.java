/*
 * Wires AboutActivity's three item rows to their views and its two tap handlers to the call and
 * update rows, and undoes all of this on unbind. The constructor looks up each view by id and
 * fails if the view is missing or has the wrong type. The version row gets no listener. The two
 * clickable views are kept in fields so that unbind can remove their listeners after clearing the
 * activity's fields.
 */
package com.melvirex.yangguangdao.activity.account.setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.widget.NItemView;

public class AboutActivity_ViewBinding implements Unbinder {
    private AboutActivity target;

    private View callView;
    private View updateView;

    public AboutActivity_ViewBinding(final AboutActivity target, View source) {
        this.target = target;

        target.nivVersion = Utils.findRequiredViewAsType(source, R.id.niv_version, "field 'nivVersion'", NItemView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.niv_call, "field 'nivCall' and method 'onCallViewClicked'");
        target.nivCall = Utils.castView(view, R.id.niv_call, "field 'nivCall'", NItemView.class);
        callView = view;
        // DebouncingOnClickListener forwards to doClick, which routes a tap on the call row to
        // onCallViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCallViewClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.niv_update, "field 'nivUpdate' and method 'onViewClicked'");
        target.nivUpdate = Utils.castView(view, R.id.niv_update, "field 'nivUpdate'", NItemView.class);
        updateView = view;
        // The update row's tap goes to onViewClicked, the method that starts the update check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        AboutActivity target = this.target;
        // Target is nulled before the fields are cleared, so a repeated unbind fails here instead
        // of touching the views again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nivVersion = null;
        target.nivCall = null;
        target.nivUpdate = null;

        callView.setOnClickListener(null);
        callView = null;
        updateView.setOnClickListener(null);
        updateView = null;
    }
}
