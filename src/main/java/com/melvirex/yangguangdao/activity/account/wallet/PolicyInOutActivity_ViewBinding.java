/*
 * Fills PolicyInOutActivity's view fields from the layout and routes the confirm button's clicks
 * to onViewClicked; unbind clears both.
 */
package com.melvirex.yangguangdao.activity.account.wallet;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nhtzj.common.widget.ClearEditText;
import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.widget.UniversalHeader;

public class PolicyInOutActivity_ViewBinding implements Unbinder {
    private PolicyInOutActivity target;

    /**
     * Kept so unbind can detach the listener from the same view.
     */
    private View clickView;


    public PolicyInOutActivity_ViewBinding(PolicyInOutActivity target, View source) {
        this.target = target;


        target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", UniversalHeader.class);
        target.tvKmoney = Utils.findRequiredViewAsType(source, R.id.tv_available_money,
                "field 'tvKmoney'",
                TextView.class);
        target.etMoney = Utils.findRequiredViewAsType(source, R.id.et_money, "field 'etMoney'",
                ClearEditText.class);
        // One lookup serves both the btnConfirm field and the click binding; castView then checks
        // that it is a Button.
        clickView = Utils.findRequiredView(source, R.id.btn_confirm,
                "field 'btnConfirm' and method 'onViewClicked'");

        target.btnConfirm = Utils.castView(clickView, R.id.btn_confirm, "field 'btnConfirm'",
                Button.class);


        // ButterKnife's debouncing listener filters rapid repeat clicks, which helps avoid
        // submitting the same transfer twice.
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });


    }

    @Override
    public void unbind() {
        PolicyInOutActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.header = null;
        target.tvKmoney = null;
        target.etMoney = null;
        target.btnConfirm = null;


        // Removing the listener drops its reference to the activity through target.
        clickView.setOnClickListener(null);
        clickView = null;


    }
}
