/*
 * Connects the views of the user-info screen to the fields of UpdateUserActivity and sends clicks
 * on the portrait, nickname, phone and synopsis rows to its single onViewClicked handler. The
 * constructor looks up each view in source, stores it on the activity and keeps a private
 * reference to each clickable row. unbind undoes this in reverse: it clears the activity's fields,
 * detaches the listeners and drops the references. unbind may run only once after construction; a
 * second call throws.
 */
package com.melvirex.yangguangdao.activity.account.userinfo;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.widget.NItemView;
import com.melvirex.yangguangdao.widget.UniversalHeader;

public class UpdateUserActivity_ViewBinding implements Unbinder {
    /**
     * Stays non-null until unbind; unbind uses null here to tell that the bindings are already
     * gone.
     */
    private UpdateUserActivity target;

    /**
     * These copies let unbind detach the click listeners after the activity's own fields have been
     * set to null.
     */
    private View nicknameView;
    private View portraitView;
    private View phoneView;
    private View synopsisView;

    public UpdateUserActivity_ViewBinding(UpdateUserActivity target, View source) {
        this.target = target;

        View view;
        // Butter Knife throws if the id is missing or the view has the wrong type, and uses the
        // quoted text in the error message.
        target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", UniversalHeader.class);
        view = Utils.findRequiredView(source, R.id.niv_portrait, "field 'nivPortrait' and method 'onViewClicked'");
        target.nivPortrait = Utils.castView(view, R.id.niv_portrait, "field 'nivPortrait'", NItemView.class);
        portraitView = view;
        // Butter Knife's debouncing listener drops clicks that follow another very closely, so
        // fast taps open an editor only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.niv_nickname, "field 'nivNickname' and method 'onViewClicked'");
        target.nivNickname = Utils.castView(view, R.id.niv_nickname, "field 'nivNickname'", NItemView.class);
        nicknameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.niv_phone, "field 'nivPhone' and method 'onViewClicked'");
        target.nivPhone = Utils.castView(view, R.id.niv_phone, "field 'nivPhone'", NItemView.class);
        phoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.niv_synopsis, "field 'nivSynopsis' and method 'onViewClicked'");
        target.nivSynopsis = Utils.castView(view, R.id.niv_synopsis, "field 'nivSynopsis'", NItemView.class);
        synopsisView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        UpdateUserActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so that any later call fails at the null check above.
        this.target = null;

        target.header = null;
        target.nivPortrait = null;
        target.nivNickname = null;
        target.nivPhone = null;
        target.nivSynopsis = null;

        // The listeners capture target, so they are removed to keep these views from holding on to
        // the activity.
        portraitView.setOnClickListener(null);
        portraitView = null;
        nicknameView.setOnClickListener(null);
        nicknameView = null;
        phoneView.setOnClickListener(null);
        phoneView = null;
        synopsisView.setOnClickListener(null);
        synopsisView = null;
    }
}
