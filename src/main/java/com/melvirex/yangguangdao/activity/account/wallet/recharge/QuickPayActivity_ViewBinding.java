/*
 * Connects QuickPayActivity's view fields to the inflated layout and routes taps on the submit
 * button to onViewClicked; unbind clears the fields and the listener again.
 */
package com.melvirex.yangguangdao.activity.account.wallet.recharge;

import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.widget.NItemView;

public class QuickPayActivity_ViewBinding implements Unbinder {
    private QuickPayActivity target;

    /**
     * Kept so unbind can remove the click listener from the same view.
     */
    private View submitView;

    public QuickPayActivity_ViewBinding(QuickPayActivity target, View source) {
        this.target = target;

        target.nivBalance = Utils.findRequiredViewAsType(source, R.id.niv_balance, "field 'nivBalance'", NItemView.class);
        target.nivRechargeMoney = Utils.findRequiredViewAsType(source, R.id.niv_recharge_money, "field 'nivRechargeMoney'", NItemView.class);
        target.nivRechargeFee = Utils.findRequiredViewAsType(source, R.id.niv_recharge_fee, "field 'nivRechargeFee'", NItemView.class);
        target.tvFeePrice = Utils.findRequiredViewAsType(source, R.id.tv_fee_price, "field 'tvFeePrice'", TextView.class);
        View view;
        // One lookup serves both the tvSubmit field and the click handler; the description text is
        // used in the error raised when the id is missing.
        view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
        target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", AppCompatButton.class);
        submitView = view;
        // The debouncing listener drops repeat taps that arrive together, which avoids submitting
        // the same recharge twice from one double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override()
    public void unbind() {
        QuickPayActivity target = this.target;
        // A second unbind fails here because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nivBalance = null;
        target.nivRechargeMoney = null;
        target.nivRechargeFee = null;
        target.tvFeePrice = null;
        target.tvSubmit = null;

        // Removing the listener drops the last reference from the button back to the activity.
        submitView.setOnClickListener(null);
        submitView = null;
    }
}
