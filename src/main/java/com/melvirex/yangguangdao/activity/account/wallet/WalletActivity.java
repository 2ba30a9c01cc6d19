/*
 * The wallet home screen shows four balances: wallet, withdrawing, policy (available) and frozen.
 * initPresenter seeds them from AccountManager's cache, and initView shows them before
 * loadWalletInfo fetches fresh figures. That fetch runs again on pull-to-refresh, on onNewIntent,
 * and after any child screen returns RESULT_OK. The buttons lead to recharge, withdraw, transfer
 * in or out (PolicyInOutActivity) and the two transaction lists; the first four are started with
 * request codes that onActivityResult uses to reread the right cached balances. balanceChanged
 * remembers such a success so that leaving the screen reports RESULT_OK to whoever opened it.
 */
package com.melvirex.yangguangdao.activity.account.wallet;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nhtzj.common.log.LogUtils;
import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.account.AccountManager;
import com.melvirex.yangguangdao.activity.account.bankcard.AddBankCardActivity;
import com.melvirex.yangguangdao.activity.account.setting.PwdWithdrawActivity;
import com.melvirex.yangguangdao.activity.account.wallet.recharge.RechargeWayActivity;
import com.melvirex.yangguangdao.activity.account.wallet.transaction.TransactionActivity;
import com.melvirex.yangguangdao.activity.base.activities.BaseActivity;
import com.melvirex.yangguangdao.api.ApiUrls;
import com.melvirex.yangguangdao.bean.UserDBean;
import com.melvirex.yangguangdao.d.navigation.SimpleBackNavigator;
import com.melvirex.yangguangdao.net.http.HttpHelper;
import com.melvirex.yangguangdao.net.http.JsonCallback;
import com.melvirex.yangguangdao.util.DialogUtils;
import com.melvirex.yangguangdao.util.NumberFormatUtils;
import com.melvirex.yangguangdao.util.ToastUtils;
import com.melvirex.yangguangdao.widget.NItemView;
import com.melvirex.yangguangdao.widget.UniversalHeader;

import okhttp3.Request;

import org.json.JSONObject;

public class WalletActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.header)
    UniversalHeader header;
    @BindView(R.id.tv_wallet_balance)
    TextView tvWallet;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.tv_withdrawing)
    TextView tvWithdrawing;
    @BindView(R.id.bt_recharge)
    TextView btRecharge;
    @BindView(R.id.bt_withdraw)
    TextView btWithdraw;
    @BindView(R.id.tv_policy_balance)
    TextView tvPolicyBalance;
    @BindView(R.id.tv_income)
    TextView tvIncome;
    @BindView(R.id.tv_freeze_entrust)
    TextView tvFreezeEntrust;
    @BindView(R.id.tv_outcome)
    TextView tvOutcome;
    @BindView(R.id.niv_wallet_transaction)
    NItemView nivWalletTransaction;
    @BindView(R.id.niv_policy_trade_transaction)
    NItemView nivPolicyTradeTransaction;

    /**
     * 钱包余额
     */
    private double walletBalance;
    /**
     * 提现中的余额
     */
    private double withdrawBalance;
    /**
     * 可用余额
     */
    private double validBalance;
    /**
     * 冻结委托的余额
     */
    private double frozenBalance;
    /**
     * 余额是否发生变化
     */
    private boolean balanceChanged;

    /**
     * 打开钱包主页
     */
    public static void startForResult(Fragment fragment, int requestCode) {
        // A null fragment starts nothing.
        if (fragment != null) {
            fragment.startActivityForResult(new Intent(fragment.getActivity(),
                    WalletActivity.class), requestCode);
        }
    }

    /**
     * 打开钱包主页
     */
    public static void start(Activity activity) {
        if (activity != null) {
            activity.startActivity(new Intent(activity,
                    WalletActivity.class));
        }
    }

    /**
     * 打开钱包主页
     */
    public static void startFromContext(Context context) {
        if (context != null) {
            context.startActivity(new Intent(context,
                    WalletActivity.class));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wallet;
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        // These are the values last cached, for example by a previous loadWalletInfo through
        // setAllBalances.
        walletBalance = AccountManager.getInstance().getWalletBalance();
        withdrawBalance = AccountManager.getInstance().getWithdrawBalance();
        validBalance = AccountManager.getInstance().getValidBalance();
        frozenBalance = AccountManager.getInstance().getFrozenBalance();
    }

    @Override
    protected void initView() {
        super.initView();
        // A pull gesture calls onRefresh, which runs loadWalletInfo.
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color1, R.color
                        .swiperefresh_color2,
                R.color.swiperefresh_color3, R.color.swiperefresh_color4);
        // 使用原先储存的金额数据先展示
        updateAllBalances(walletBalance, withdrawBalance, validBalance, frozenBalance);
        // 重新向服务器请求重要数据
        loadWalletInfo();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // An existing instance that receives a new start intent refetches instead of keeping its
        // old figures.
        super.onNewIntent(intent);
        // 重新向服务器请求重要数据
        loadWalletInfo();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        header.setLeftListener(new UniversalHeader.HeaderLeftClickListener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.e("requestCode=" + requestCode + " resultCode=" + resultCode);
        if (Activity.RESULT_OK == resultCode) {// 只有成功才更新余额
            switch (requestCode) {
                // Recharge, started from goRecharge: only the wallet balance can have changed.
                case 65285:
                    walletBalance = AccountManager.getInstance().getWalletBalance();
                    updateWalletBalance(walletBalance);
                    break;
                // Withdraw, started from goWithdraw: the amount moves from the wallet into
                // withdrawing, so both are reread.
                case 65286:
                    walletBalance = AccountManager.getInstance().getWalletBalance();
                    withdrawBalance = AccountManager.getInstance().getWithdrawBalance();
                    updateWithdrawing(walletBalance, withdrawBalance);
                    break;
                // Transfer in or out from PolicyInOutActivity, which has already rewritten both
                // cached balances before returning.
                case 65287:
                case 65288:
                    walletBalance = AccountManager.getInstance().getWalletBalance();
                    validBalance = AccountManager.getInstance().getValidBalance();
                    updatePolicyBalance(walletBalance, validBalance);
                    break;
            }
            // This runs for any RESULT_OK, including request codes not listed in the switch, and
            // is followed by a full server reload.
            balanceChanged = true;
            // 重新向服务器请求重要数据
            loadWalletInfo();
        }
    }

    @OnClick({R.id.bt_recharge, R.id.bt_withdraw, R.id.niv_wallet_transaction, R.id
            .tv_income, R.id.tv_outcome, R.id
            .niv_policy_trade_transaction})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_recharge:
                goRecharge();
                break;
            case R.id.bt_withdraw:
                goWithdraw();
                break;
            case R.id.tv_income://转入
                // Treats a wallet under 0.0001 as empty. The dialog's confirm button leads to
                // recharge.
                if (walletBalance < 0.0001) {
                    DialogUtils.createConfirmCancelDialog(self, "钱包余额不足，请先充值",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    goRecharge();
                                }
                            }).show();
                } else {
                    // The cached wallet balance becomes PolicyInOutActivity's limit until that
                    // screen's own fetch returns.
                    PolicyInOutActivity.startForIncome(self, walletBalance,
                            65287);
                }
                break;
            case R.id.tv_outcome://转出
                if (validBalance < 0.0001) {
                    ToastUtils.showMessage(getString(R.string.warm_policy_balance_none));
                } else {
                    PolicyInOutActivity.startForOutcome(self, validBalance,
                            65288);
                }
                break;
            case R.id.niv_wallet_transaction:
                TransactionActivity.startWallet(self);
                break;
            case R.id.niv_policy_trade_transaction:
                TransactionActivity.startPolicy(self);
                break;
        }
    }

    /**
     * 钱包充值，前往并等待结果
     */
    private void goRecharge() {
        // An unverified user is sent to certification instead, with no result expected back.
        if (!AccountManager.getInstance().isRealNameVerified()) {
            SimpleBackNavigator.openDoCertificate(self);
        } else {
            RechargeWayActivity.start(self, 65285);
        }
    }

    /**
     * 钱包提现，前往并等待结果
     */
    private void goWithdraw() {
        // On failure checkWithdrawable has already shown its own prompt.
        if (checkWithdrawable()) {
            // Passes the cached bank card and AccountManager's wallet balance, not this screen's
            // walletBalance field.
            WithdrawBalanceActivity.start(self, 65286,
                    AccountManager.getInstance().getBankCard(),
                    AccountManager.getInstance().getWalletBalance());
        }
    }

    @Override
    public void onRefresh() {
        loadWalletInfo();
    }

    @Override
    public void onBackPressed() {
        // The header's back button also comes here, so both exits report a change only if a child
        // succeeded during this visit.
        if (balanceChanged)
            setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * 请求服务器，获取钱包信息
     */
    private void loadWalletInfo() {
        // When logged out, the seeded cached values stay on screen.
        if (!AccountManager.getInstance().isLoggedIn()) {
            return;
        }
        HttpHelper.postJsonWithAuth(self, ApiUrls.WalletApi.allBalance,
                new JsonCallback(false) {
                    @Override
                    public void onBefore(Request response, int id) {
                        super.onBefore(response, id);
                    }

                    @Override
                    public void onSuccess(JSONObject jsonObject) throws Exception {
                        // For a missing key, org.json's optDouble gives NaN, which is then both
                        // shown and cached.
                        walletBalance = jsonObject.optDouble("wallet_amount");
                        final double withdraw = jsonObject.optDouble("withdraw_amount");
                        validBalance = jsonObject.optDouble("available_balance");
                        final double frozen = jsonObject.optDouble("frozen_amount");
                        updateAllBalances(walletBalance, withdraw, validBalance,
                                frozen);
                        // Caches the figures so the next visit and other screens, such as
                        // PolicyInOutActivity's launch limit, start from them.
                        AccountManager.getInstance().setAllBalances(walletBalance,
                                withdraw, validBalance, frozen);
                    }

                    @Override
                    public void onAfter(int progress) {
                        super.onAfter(progress);
                        // Stops the pull-to-refresh spinner once the request ends; the check skips
                        // the call when no refresh is showing.
                        if (mSwipeRefreshLayout.isRefreshing())
                            mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Builds on updateWithdrawing (wallet and withdrawing), then sets the policy and frozen texts.
     */
    private void updateAllBalances(double wallet, double withdraw, double policy, double freeze) {
        updateWithdrawing(wallet, withdraw);
        tvPolicyBalance.setText(NumberFormatUtils.formatDoubleSpannable(policy));
        tvFreezeEntrust.setText(NumberFormatUtils.formatDoubleSpannable(freeze));
    }

    private void updateWithdrawing(double wallet, double withdraw) {
        updateWalletBalance(wallet);
        tvWithdrawing.setText(NumberFormatUtils.formatDoubleSpannable(withdraw));
    }

    private void updatePolicyBalance(double wallet, double policy) {
        updateWalletBalance(wallet);
        tvPolicyBalance.setText(NumberFormatUtils.formatDoubleSpannable(policy));
    }

    private void updateWalletBalance(double wallet) {
        tvWallet.setText(NumberFormatUtils.formatDoubleSpannable(wallet));
    }

    /**
     * 检查余额、实名认证、银行卡、提现密码
     */
    private boolean checkWithdrawable() {
        final UserDBean user = AccountManager.getInstance().getCurrentUser();
        // Checks run in a fixed order: balance, real name, bank card, withdraw password. Only the
        // first failure is prompted, so a verified user with no card and no password sees only the
        // card prompt.
        if (user.getWalletBallance() < 0.0001) {
            ToastUtils.showMessage("您的账户没有可提现金额");
            return false;
        } else if (!AccountManager.getInstance().isRealNameVerified()) {
            showRealNameDialog();
            return false;
        } else if (!user.getHasBankCard()) {
            DialogUtils.createHtmlConfirmDialog(self,
                    "请先绑定一张银行卡", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // On RESULT_OK this code falls outside onActivityResult's switch, but
                            // it still marks a change and reloads.
                            AddBankCardActivity.start(self,
                                    65280);
                        }
                    }).show();
            return false;
        } else if (!user.getHasWithdrawPw()) {
            DialogUtils.createHtmlConfirmDialog(self,
                    "请先设置提现密码", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PwdWithdrawActivity.startSet(self);
                        }
                    }).show();
            return false;
        }
        return true;
    }

    /**
     * 显示身份认证提示框
     */
    private void showRealNameDialog() {
        // Confirming opens the certification flow. Nothing here waits for its result.
        DialogUtils.createHtmlConfirmDialog(self, getString(R.string.verify_real_name),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SimpleBackNavigator.openDoCertificate(self);
                    }
                }).show();
    }
}
