/*
 * Collects a Zfb account and an amount, sends them to the alipayRecharge endpoint, and when a
 * pay_url comes back opens ZfbSubActivity and closes. initPresenter caches the wallet balance, the
 * masked real name and the account saved for this user id before initView puts them on screen, so
 * initPresenter must run first. initView then asks the server for a fresh balance. Two text
 * watchers keep hasAccount and hasAmount current, and the confirm button is enabled only when both
 * are true. The entered account is saved under the user id only after a non-empty pay_url returns,
 * so a later visit pre-fills it.
 */
package com.melvirex.yangguangdao.activity.account.wallet.recharge.zfb;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nhtzj.common.listener.SimpleTextWatcher;
import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.account.AccountManager;
import com.melvirex.yangguangdao.activity.base.activities.BaseActivity;
import com.melvirex.yangguangdao.api.ApiUrls;
import com.melvirex.yangguangdao.net.http.HttpHelper;
import com.melvirex.yangguangdao.net.http.JsonCallback;
import com.melvirex.yangguangdao.net.http.StringCallback;
import com.melvirex.yangguangdao.prefs.AppSettings;
import com.melvirex.yangguangdao.util.NumberFormatUtils;
import com.melvirex.yangguangdao.util.StringUtils;
import com.melvirex.yangguangdao.util.ToastUtils;
import com.melvirex.yangguangdao.widget.NItemView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 支付宝转账页面
 */
public class ZfbActivity extends BaseActivity {

    @BindView(R.id.tv_kpresent)
    TextView tvKpresent;
    @BindView(R.id.niv_user_name)
    NItemView nivUserName;
    @BindView(R.id.niv_zfb_account)
    NItemView nivZfbAccount;
    @BindView(R.id.niv_recharge_money)
    NItemView nivRechargeMoney;
    @BindView(R.id.tv_confirm)
    TextView btConfirm;

    /**
     * Starts from the value cached in AccountManager and is replaced when loadBalance gets a
     * different server value.
     */
    private double balance;
    private String userName;
    private String savedAccount;
    /**
     * hasAccount needs more than three characters in the account field; hasAmount needs at least
     * one character in the amount field.
     */
    private boolean hasAccount, hasAmount;

    /**
     * Starts the screen for a result using the caller's requestCode; a null activity does nothing.
     */
    public static void start(Activity context, int requestCode) {
        if (context != null) {
            context.startActivityForResult(new Intent(context, ZfbActivity.class), requestCode);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_zfb;
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        balance = AccountManager.getInstance().getWalletBalance();
        userName = StringUtils.maskName(AccountManager.getInstance().getRealname());
        // Keyed by the user id as a string, so each user id has its own saved account.
        savedAccount = AppSettings.getUserZfb(String.valueOf(AccountManager.getInstance().getId()), "");
    }

    @Override
    public void initView() {
        showBalance();
        nivUserName.setSubTypeTitleVal(userName);
        nivRechargeMoney.setCetType(2);

        nivZfbAccount.setEtVal(savedAccount);
        // Places the cursor after the pre-filled account so typing continues at the end.
        nivZfbAccount.setEtCursorLast(savedAccount.length());
        // Uses the same more-than-three-characters rule as the account watcher; with such an
        // account already filled, focus jumps to the amount field.
        if (savedAccount.length() > 3) {
            hasAccount = true;
            nivRechargeMoney.requestEtFocus();
        }
        //first load balance
        loadBalance();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        nivZfbAccount.addEtTextWatcher(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // For example "abcd" (4 characters) counts as an account, while "abc" does not.
                hasAccount = s.length() > 3;
                updateConfirmState();
            }
        });
        nivRechargeMoney.addEtTextWatcher(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // The amount's content is not checked here, so any single character, such as "0",
                // sets the flag.
                hasAmount = s.length() >= 1;
                updateConfirmState();
            }
        });
    }

    /**
     * Enables confirm only when both fields pass their length rules.
     */
    private void updateConfirmState() {
        if (hasAccount && hasAmount) {
            btConfirm.setEnabled(true);
        } else {
            btConfirm.setEnabled(false);
        }
    }

    private void showBalance() {
        tvKpresent.setText(NumberFormatUtils.formatDecimal(balance));
    }

    private void loadBalance() {
        if (AccountManager.getInstance().isLoggedIn()) {

            // Skipped when logged out, leaving the cached balance on screen.
            HttpHelper.getStringWithAuth(self, ApiUrls.WalletApi.walletAmount, new StringCallback(false) {
                @Override
                public void onSuccess(String amount) throws Exception {
                    // The server returns the amount as a string, which is parsed before comparing.
                    double bala = NumberFormatUtils.parseDouble(amount);
                    // Differences under 0.0001 count as unchanged, so a server "12.5" against a
                    // cached 12.50 leaves both the view and the cache alone; otherwise the new
                    // value is shown and written back to AccountManager.
                    if (Math.abs(bala - balance) < 0.0001) {
                        return;
                    }
                    balance = bala;
                    showBalance();
                    AccountManager.getInstance().setWalletBalance(balance);
                }
            });
        }
    }

    /**
     * Submits the raw text of both fields; the only gate is the button's enabled state.
     */
    @OnClick(R.id.tv_confirm)
    public void onViewClicked() {
        String account = nivZfbAccount.getCetVal();
        String amount = nivRechargeMoney.getCetVal();
        submitTransfer(account, amount);
    }

    private void submitTransfer(final String account, final String amount) {
        // Request keys are pay_account for the entered account and fee for the entered amount.
        Map<String, String> params = new HashMap<>();
        params.put("pay_account", account);
        params.put("fee", amount);
        HttpHelper.getJsonWithAuth(self, ApiUrls.WalletApi.alipayRecharge, params, new JsonCallback() {
            @Override
            public void onBefore(Request response, int respId) {
                super.onBefore(response, respId);
                // The loading view is shown before the request and hidden in onAfter.
                showLoading();
            }

            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                String payUrl = resultJson.optString("pay_url", "");
                // A missing or empty pay_url shows a toast and keeps the user on this page without
                // saving the account.
                if (TextUtils.isEmpty(payUrl)) {
                    ToastUtils.showMessage("支付宝转账功能暂时停用");
                } else {
                    // The account is saved only on this successful path.
                    AppSettings.setUserZfb(String.valueOf(AccountManager.getInstance().getId()), account);
                    // Falls back to fixed defaults when the response lacks the alipay_account or
                    // account_name keys.
                    String alipayAccount = resultJson.optString("alipay_account", "account@payee.example");
                    String accountName = resultJson.optString("account_name", "示例公司");
                    ZfbSubActivity.start(self, alipayAccount, accountName, payUrl);
                    // Closes this screen once the result page is started, so going back from it
                    // skips the entry form.
                    finish();
                }
            }

            @Override
            public void onAfter(int respId) {
                super.onAfter(respId);
                hideProgressDialog();
            }
        });
    }
}
