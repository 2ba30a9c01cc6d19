/*
 * Fills WalletActivity's twelve view fields from the layout and routes six clickable views to the
 * shared onViewClicked(View). Each clickable view is also kept in its own field so unbind can
 * detach its listener.
 */
package com.melvirex.yangguangdao.activity.account.wallet;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.widget.NItemView;
import com.melvirex.yangguangdao.widget.UniversalHeader;

public class WalletActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; null afterwards marks the bindings as released.
     */
    private WalletActivity target;

    /**
     * One field per clickable view, because these six listeners must be removed one by one in
     * unbind.
     */
    private View btRechargeView;
    private View btWithdrawView;
    private View tvIncomeView;
    private View tvOutcomeView;
    private View walletTransactionView;
    private View policyTransactionView;


    public WalletActivity_ViewBinding(WalletActivity target, View source) {
        this.target = target;


        // A missing view or a wrong type fails at bind time, with the quoted field name in the
        // error message.
        target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", UniversalHeader.class);
        target.tvWallet = Utils.findRequiredViewAsType(source, R.id.tv_wallet_balance, "field 'tvWallet'",
                TextView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout,
                "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.tvWithdrawing = Utils.findRequiredViewAsType(source, R.id.tv_withdrawing,
                "field 'tvWithdrawing'",
                TextView.class);
        // The same lookup provides both the field and the click target, so the description names
        // both.
        btRechargeView = Utils.findRequiredView(source, R.id.bt_recharge,
                "field 'btRecharge' and method 'onViewClicked'");

        // castView checks the type of a view that was already found, instead of looking it up a
        // second time.
        target.btRecharge = Utils.castView(btRechargeView, R.id.bt_recharge, "field 'btRecharge'",
                TextView.class);


        btRechargeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Passes the clicked view itself, because onViewClicked picks its action by the
                // view's id.
                target.onViewClicked(p0);
            }
        });

        btWithdrawView = Utils.findRequiredView(source, R.id.bt_withdraw,
                "field 'btWithdraw' and method 'onViewClicked'");

        target.btWithdraw = Utils.castView(btWithdrawView, R.id.bt_withdraw, "field 'btWithdraw'",
                TextView.class);


        btWithdrawView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });


        // Display-only views get no listener and so have no View field here.
        target.tvPolicyBalance = Utils.findRequiredViewAsType(source, R.id.tv_policy_balance,
                "field 'tvPolicyBalance'",
                TextView.class);
        // Starts the transfer-in path, which is guarded by the wallet balance in onViewClicked.
        tvIncomeView = Utils.findRequiredView(source, R.id.tv_income,
                "field 'tvIncome' and method 'onViewClicked'");

        target.tvIncome = Utils.castView(tvIncomeView, R.id.tv_income, "field 'tvIncome'",
                TextView.class);


        tvIncomeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });


        target.tvFreezeEntrust = Utils.findRequiredViewAsType(source, R.id.tv_freeze_entrust,
                "field 'tvFreezeEntrust'",
                TextView.class);
        // Starts the transfer-out path, which is guarded by the available balance in
        // onViewClicked.
        tvOutcomeView = Utils.findRequiredView(source, R.id.tv_outcome,
                "field 'tvOutcome' and method 'onViewClicked'");

        target.tvOutcome = Utils.castView(tvOutcomeView, R.id.tv_outcome, "field 'tvOutcome'",
                TextView.class);


        tvOutcomeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });


        // This row and the next are NItemView rows, so castView checks for NItemView instead of
        // TextView.
        walletTransactionView = Utils.findRequiredView(source, R.id.niv_wallet_transaction,
                "field 'nivWalletTransaction' and method 'onViewClicked'");
        target.nivWalletTransaction = Utils.castView(walletTransactionView, R.id
                .niv_wallet_transaction,
                "field 'nivWalletTransaction'", NItemView.class);


        walletTransactionView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });


        policyTransactionView = Utils.findRequiredView(source, R.id.niv_policy_trade_transaction,
                "field 'nivPolicyTradeTransaction' and method 'onViewClicked'");
        target.nivPolicyTradeTransaction = Utils.castView(policyTransactionView, R.id
                .niv_policy_trade_transaction,
                "field 'nivPolicyTradeTransaction'", NItemView.class);

        // Like the other five, this goes through the debouncing listener, so quick double taps do
        // not open two transaction screens.
        policyTransactionView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });


    }

    @Override
    public void unbind() {
        WalletActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops later code in the activity from touching released views.
        target.header = null;
        target.tvWallet = null;
        target.mSwipeRefreshLayout = null;
        target.tvWithdrawing = null;
        target.btRecharge = null;
        target.btWithdraw = null;
        target.tvPolicyBalance = null;
        target.tvIncome = null;
        target.tvFreezeEntrust = null;
        target.tvOutcome = null;
        target.nivWalletTransaction = null;
        target.nivPolicyTradeTransaction = null;

        // Removing each listener drops its reference to the activity held through target.
        btRechargeView.setOnClickListener(null);
        btRechargeView = null;
        btWithdrawView.setOnClickListener(null);
        btWithdrawView = null;
        tvIncomeView.setOnClickListener(null);
        tvIncomeView = null;
        tvOutcomeView.setOnClickListener(null);
        tvOutcomeView = null;
        walletTransactionView.setOnClickListener(null);
        walletTransactionView = null;
        policyTransactionView.setOnClickListener(null);
        policyTransactionView = null;


    }
}
