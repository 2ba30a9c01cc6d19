/*
 * Connects RechargeWayActivity's three row fields to the inflated layout and sends taps on any of
 * them to the single onViewClicked(View), which tells the rows apart by id. unbind clears the
 * fields and detaches all three listeners.
 */
package com.melvirex.yangguangdao.activity.account.wallet.recharge;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvirex.yangguangdao.R;

public class RechargeWayActivity_ViewBinding implements Unbinder {
    private RechargeWayActivity target;

    /**
     * One view per row is kept so unbind can detach each listener separately.
     */
    private View kjView;
    private View zfbView;
    private View wyView;

    public RechargeWayActivity_ViewBinding(RechargeWayActivity target, View source) {
        this.target = target;

        View view;
        // Looking up a row fails with this description if the id is missing from the layout; each
        // row repeats the same lookup, cast and listener steps.
        view = Utils.findRequiredView(source, R.id.rl_kj, "field 'rlKj' and method 'onViewClicked'");
        target.rlKj = Utils.castView(view, R.id.rl_kj, "field 'rlKj'", RelativeLayout.class);
        kjView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The tapped view is passed through so the shared handler can switch on its id.
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_zfb, "field 'rlZfb' and method 'onViewClicked'");
        target.rlZfb = Utils.castView(view, R.id.rl_zfb, "field 'rlZfb'", RelativeLayout.class);
        zfbView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_wy, "field 'rlWy' and method 'onViewClicked'");
        target.rlWy = Utils.castView(view, R.id.rl_wy, "field 'rlWy'", RelativeLayout.class);
        wyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override()
    public void unbind() {
        RechargeWayActivity target = this.target;
        // A second unbind fails here because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlKj = null;
        target.rlZfb = null;
        target.rlWy = null;

        // Clearing each listener stops the rows from keeping the activity reachable after
        // unbinding.
        kjView.setOnClickListener(null);
        kjView = null;
        zfbView.setOnClickListener(null);
        zfbView = null;
        wyView.setOnClickListener(null);
        wyView = null;
    }
}
