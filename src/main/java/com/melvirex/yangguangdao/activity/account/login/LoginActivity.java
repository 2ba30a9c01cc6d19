/*
 * Validates a phone and password and posts the encoded credentials, then waits for two separate
 * results before treating login as complete. A successful login stores the returned token on the
 * user held by AccountManager, starts a user-info request and broadcasts a request for the mine
 * stock list. Both report back through checkAllLoaded, one directly and one through a local
 * broadcast. When the counter reaches requiredCount, a login_success broadcast goes out and the
 * screen finishes. Either failure resets the counter, hides the progress dialog and shows a toast.
 * The stock receiver is registered only between onResume and onPause, and the register receiver
 * from initPresenter until onDestroy.
 */
package com.melvirex.yangguangdao.activity.account.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.account.AccountManager;
import com.melvirex.yangguangdao.activity.base.activities.BaseActivity;
import com.melvirex.yangguangdao.api.ApiUrls;
import com.melvirex.yangguangdao.bean.UserDBean;
import com.melvirex.yangguangdao.net.http.HttpHelper;
import com.melvirex.yangguangdao.net.http.JsonCallback;
import com.melvirex.yangguangdao.util.PasswordEncoder;
import com.melvirex.yangguangdao.util.StringUtils;
import com.melvirex.yangguangdao.util.ToastUtils;
import com.melvirex.yangguangdao.widget.InputEditTextView;

import java.util.HashMap;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * description: 登录页面
 */

public class LoginActivity extends BaseActivity {

    @BindView(R.id.input_phone)
    InputEditTextView inputPhone;
    @BindView(R.id.input_pwd)
    InputEditTextView inputPwd;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.tv_login_forget)
    TextView tvLoginForget;
    @BindView(R.id.btn_login)
    AppCompatButton btnLogin;

    /**
     * Number of post-login loads that have finished so far; both failure paths reset it to 0 so a
     * retry starts counting again.
     */
    private int loadedCount;
    /**
     * How many loads checkAllLoaded waits for, user info and the stock list, so it is set to 2 in
     * initView.
     */
    private int requiredCount;

    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver loginSuccessReceiver;
    private BroadcastReceiver stockListReceiver;

    public static void startLogin(Context context) {
        if (context != null) {
            context.startActivity(new Intent(context, LoginActivity.class));
        }
    }

    /**
     * NEW_TASK lets a non-activity context start this screen, and CLEAR_TOP finishes activities
     * above an existing LoginActivity in the task instead of stacking another one.
     */
    public static void startLoginClearTop(Context context) {
        if (context != null) {
            context.startActivity(new Intent(context, LoginActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        super.initView();

        requiredCount = 2;
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();

        // Both register methods call broadcastManager without a null check, so it must be assigned
        // before either of them runs.
        broadcastManager = LocalBroadcastManager.getInstance(self);

        registerLoginReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Stock results are counted only while this screen is resumed; a result broadcast while it
        // is paused reaches no receiver here.
        registerStockReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();

        unregisterStockReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unregisterLoginReceiver();
    }

    private void registerLoginReceiver() {
        if (loginSuccessReceiver == null) {
            loginSuccessReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // A completed registration closes this screen as well.
                    if ("register_success".equals(intent.getAction())) {
                        finish();
                    }
                }
            };
        }
        broadcastManager.registerReceiver(loginSuccessReceiver, new IntentFilter("register_success"));
    }

    private void unregisterLoginReceiver() {
        if (loginSuccessReceiver != null && broadcastManager != null) {
            broadcastManager.unregisterReceiver(loginSuccessReceiver);
        }
        // Nulling the field makes the next register call build a fresh receiver.
        loginSuccessReceiver = null;
    }

    private void registerStockReceiver() {
        if (stockListReceiver == null) {
            stockListReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // An ok result counts as one of the two required loads, while a fail result
                    // abandons the whole login.
                    if (intent.getAction().equals("response_get_mine_stock_list_ok")) {
                        checkAllLoaded();
                    } else if (intent.getAction().equals("response_get_mine_stock_list_fail")) {
                        loadedCount = 0;
                        hideProgressDialog();
                        ToastUtils.showMessage("\u767b\u5f55\u5931\u8d25");
                    }
                }
            };
        }
        // One receiver is registered under two filters, so a single unregisterReceiver call
        // removes both registrations.
        broadcastManager.registerReceiver(stockListReceiver, new IntentFilter("response_get_mine_stock_list_fail"));
        broadcastManager.registerReceiver(stockListReceiver, new IntentFilter("response_get_mine_stock_list_ok"));
    }

    private void unregisterStockReceiver() {
        if (stockListReceiver != null && broadcastManager != null) {
            broadcastManager.unregisterReceiver(stockListReceiver);
        }
        stockListReceiver = null;
    }

    /**
     * Checks stop at the first problem, in this order: empty phone, a phone that is not exactly 11
     * characters, then an empty password. The offending field shakes and a centered hint appears.
     * For example, a 10-digit phone fails the length check and the password is never examined.
     */
    private boolean validateInput() {
        boolean result = false;

        String phone = inputPhone.getInputVal();
        String pwd = inputPwd.getInputVal();
        if (TextUtils.isEmpty(phone)) {
            inputPhone.shakeAndFocus();
            ToastUtils.showResourceAt(R.string.hint_input_phone, Gravity.CENTER);
        } else if (phone.length() != 11) {
            inputPhone.shakeAndFocus();
            ToastUtils.showResourceAt(R.string.hint_input_right_phone, Gravity.CENTER);
        } else if (TextUtils.isEmpty(pwd)) {
            inputPwd.shakeAndFocus();
            ToastUtils.showResourceAt(R.string.hint_input_login_pwd, Gravity.CENTER);
        } else {
            result = true;
        }
        return result;
    }

    private void submitLogin() {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", inputPhone.getInputVal());
        // Only the password passes through PasswordEncoder.encode; the phone is sent exactly as
        // typed.
        params.put("password", PasswordEncoder.encode(inputPwd.getInputVal()));
        HttpHelper.getJson(self, ApiUrls.UserApi.login, params, new JsonCallback() {
            @Override
            public void onBefore(Request response, int ignored) {
                super.onBefore(response, ignored);
                showProgressDialogRes(R.string.logining);
            }

            @Override
            public void onSuccess(JSONObject result) throws Exception {
                // Reuses any user already held by AccountManager so its other fields survive; only
                // the token and its validity span are overwritten here.
                user = AccountManager.getInstance().getUser();
                if (user == null) {
                    user = new UserDBean();
                }
                user.setToken(result.optString("token"));
                user.setValidTimeSpan(result.optLong("expires_in", 1295999L));
                AccountManager.getInstance().setUser(user);
                // The user-info request and the stock list broadcast proceed independently, and
                // either may report first.
                fetchUserInfo();

                // 刷新自选股列表
                broadcastManager.sendBroadcast(new Intent("request_get_mine_stock_list"));
            }

            @Override
            public void onFailure(Exception e, int ignored) {
                super.onFailure(e, ignored);

                // A failed login request only hides the dialog; no post-login loads were started,
                // so the counter is left alone.
                hideProgressDialog();
            }
        });
    }

    /**
     * Set by submitLogin's success callback and filled in by fetchUserInfo's callback, so
     * fetchUserInfo must run only after it is assigned.
     */
    private UserDBean user;

    private void fetchUserInfo() {
        HttpHelper.getJsonWithAuth(self, ApiUrls.UserApi.userInfo,
                new JsonCallback(false) {
                    @Override
                    public void onSuccess(JSONObject result) throws Exception {
                        String bankCard = result.optString("bank_card_no");

                        user.setId(result.optLong("id"));
                        user.setPhone(result.optString("mobile"));
                        user.setValidBalance(result.optDouble("available_balance"));
                        user.setFrozenBalance(result.optDouble("frozen_amount"));
                        user.setWithdrawBalance(result.optDouble("withdraw_amount"));
                        // The total is derived as available plus frozen, leaving out the withdraw
                        // amount. For example, 100.0 available and 20.0 frozen give 120.0.
                        user.setAllBalance(user.getValidBalance() + user.getFrozenBalance());
                        user.setSimulateValidMoney(result.optDouble("simulation_available_balance"));
                        user.setWalletBallance(result.optDouble("wallet_amount"));

                        user.setNickname(result.optString("nickname"));
                        user.setRealname(result.optString("name"));
                        user.setIdCard(result.optString("id_card"));
                        user.setHasWithdrawPw(result.optBoolean("has_withdraw_pwd", false));
                        user.setBankCard(bankCard);
                        // hasBankCard is derived from whether bank_card_no is non-empty, not read
                        // from a flag of its own.
                        user.setHasBankCard(!StringUtils.isEmpty(bankCard));
                        user.setSynopsis(result.optString("profile"));
                        user.setPortrait(result.optString("avatar"));

                        user.setFansNum(result.optInt("followers"));
                        user.setFocusNum(result.optInt("followed"));
                        user.setStockNum(result.optInt("stocks"));
                        user.setDeleteBankCard(result.optInt("is_delete_bank_card"));
                        // The user is saved before the load is counted, so it stays persisted even
                        // if the stock list load fails afterwards.
                        AccountManager.getInstance().saveUser(user);
                        checkAllLoaded();
                    }

                    @Override
                    public void onFailure(Exception e, int time) {
                        super.onFailure(e, time);
                        loadedCount = 0;
                        hideProgressDialog();
                        ToastUtils.showMessage("\u767b\u5f55\u5931\u8d25");
                    }
                });
    }

    /**
     * Finishes only on the call that brings the count exactly to requiredCount. With requiredCount
     * 2, the first success leaves 1, and the second reaches 2, which sends login_success and
     * closes the screen.
     */
    private void checkAllLoaded() {
        loadedCount++;
        if (loadedCount == requiredCount) {
            hideProgressDialog();
            LocalBroadcastManager.getInstance(self).sendBroadcast(new Intent("login_success"));
            finish();
        }
    }

    @OnClick({R.id.btn_login, R.id.tv_login_forget, R.id.tv_register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                if (validateInput()) {
                    submitLogin();
                }
                break;
            case R.id.tv_login_forget:
                // 忘记密码
                FindPwdActivity.startFindPwdType0(self, inputPhone.getInputVal());
                break;
            case R.id.tv_register:
                RegisterActivity.startRegister(self);
                break;
        }
    }
}
