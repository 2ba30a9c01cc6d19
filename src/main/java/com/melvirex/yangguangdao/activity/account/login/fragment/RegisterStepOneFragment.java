/*
 * Registration screen. It checks an 11-character phone number, the SMS code and the password, and
 * sends a code with type "1" only after a check-code dialog succeeds. It then posts the
 * registration with the optional invitation code and the encoded password. On success it stores
 * the returned token on the current user or a new UserDBean, fetches the full profile with that
 * token and broadcasts a request for the user's stock list. The activity finishes either once the
 * profile is saved or once two stock-list success broadcasts arrive; a failure broadcast resets
 * that count. The receivers live from onViewLoaded to onDestroyView, and the host must implement
 * OnRegisterListener.
 */
package com.melvirex.yangguangdao.activity.account.login.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nhtzj.common.log.LogUtils;
import com.nhtzj.common.widget.CutDownButton;
import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.account.AccountManager;
import com.melvirex.yangguangdao.activity.base.fragments.BaseFragment;
import com.melvirex.yangguangdao.activity.webview.activity.WebActivity;
import com.melvirex.yangguangdao.api.ApiUrls;
import com.melvirex.yangguangdao.bean.UserDBean;
import com.melvirex.yangguangdao.net.http.HttpHelper;
import com.melvirex.yangguangdao.net.http.JsonCallback;
import com.melvirex.yangguangdao.net.http.StringCallback;
import com.melvirex.yangguangdao.util.DialogUtils;
import com.melvirex.yangguangdao.util.PasswordEncoder;
import com.melvirex.yangguangdao.util.StringUtils;
import com.melvirex.yangguangdao.util.ToastUtils;
import com.melvirex.yangguangdao.widget.InputEditTextView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 注册：输入手机号，注册密码、验证码、邀请码，获取验证码
 */

public class RegisterStepOneFragment extends BaseFragment {


    public static RegisterStepOneFragment newInstance() {
        return new RegisterStepOneFragment();
    }

    @BindView(R.id.input_phone)
    InputEditTextView inputPhone;
    @BindView(R.id.input_code)
    InputEditTextView inputCode;
    @BindView(R.id.btn_send_yzm)
    CutDownButton btnSendYzm;
    @BindView(R.id.input_pwd)
    InputEditTextView inputPwd;
    @BindView(R.id.input_invitation_code)
    InputEditTextView inputInvitationCode;
    @BindView(R.id.btn_next)
    AppCompatButton btnNext;
    @BindView(R.id.cb_contract)
    CheckBox cbContract;
    @BindView(R.id.tv_contract)
    TextView tvContract;


    /**
     * Shared by register and fetchUserInfo. register sets the token and hands the object to
     * AccountManager; fetchUserInfo then fills in the same object and saves it.
     */
    private UserDBean user;
    private OnRegisterListener listener;
    /**
     * Number of stock-list success broadcasts needed before the activity finishes. onViewReady
     * sets it to 2; successCount counts the broadcasts and goes back to 0 on any failure.
     */
    private int expectedCount;
    private int successCount;
    /**
     * Created in registerReceivers; register's success handler sends a broadcast through it, so it
     * depends on onViewLoaded having run first.
     */
    private LocalBroadcastManager localBroadcastManager;
    private BroadcastReceiver stockReceiver;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_register_step_one;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement OnRegisterListener makes attach fail at once.
        if (!(context instanceof OnRegisterListener)) {
            throw new RuntimeException(context.toString() + " must implement OnDBuyInteractionListener");
        }
        listener = (OnRegisterListener) context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        listener = null;
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
        expectedCount = 2;
    }

    @Override
    protected void onViewLoaded() {
        super.onViewLoaded();
        // Receivers are registered here and removed in onDestroyView, so they match the lifetime
        // of the view.
        registerReceivers();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterReceivers();
    }

    @OnClick({R.id.btn_send_yzm, R.id.btn_next, R.id.tv_contract})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_send_yzm:
                // The phone must pass checkPhone before anything else; after that, the countdown
                // and the check-code dialog decide whether a code is requested, as on the recovery
                // screen.
                if (checkPhone()) {
                    if (!btnSendYzm.isCountingDown()) {
                        DialogUtils.showCheckCodeDialog(mContext, new DialogUtils.SuccessCallback() {
                            @Override
                            public void onSuccess() {
                                sendSmsCode();
                            }
                        });
                    }
                }
                break;
            case R.id.btn_next:
                if (checkRegisterInput()) {
                    register();
                }
                break;
            case R.id.tv_contract:
                WebActivity.start(hostActivity, ApiUrls.AgreementUrls.serviceAgreement);
                break;
        }
    }

    /**
     * Checks phone, then code, then password, and stops at the first failure so only one field
     * shakes. The invitation code is optional and is not checked.
     */
    private boolean checkRegisterInput() {
        boolean flag = false;
        String pwd = inputPwd.getInputVal();
        String code = inputCode.getInputVal();

        if (checkPhone()) {
            if (TextUtils.isEmpty(code)) {
                inputCode.shakeAndFocus();
                ToastUtils.showResourceAt(R.string.hint_input_sms_code, Gravity.CENTER);
            } else if (TextUtils.isEmpty(pwd)) {
                inputPwd.shakeAndFocus();
                ToastUtils.showResourceAt(R.string.hint_input_login_pwd, Gravity.CENTER);
            } else {
                flag = true;
            }
        }

        return flag;
    }

    /**
     * Accepts only non-empty input of exactly 11 characters. For example, a 10-character entry
     * gets the correct-phone hint. The characters themselves are not checked to be digits.
     */
    private boolean checkPhone() {
        boolean flag = false;
        final String phone = inputPhone.getInputVal();
        if (TextUtils.isEmpty(phone)) {
            inputPhone.shakeAndFocus();
            ToastUtils.showResourceAt(R.string.hint_input_phone, Gravity.CENTER);
        } else if (phone.length() != 11) {
            inputPhone.shakeAndFocus();
            ToastUtils.showResourceAt(R.string.hint_input_right_phone, Gravity.CENTER);
        } else {
            flag = true;
        }

        return flag;
    }


    /**
     * Sends the typed phone with type "1". The button is disabled while the request runs and
     * enabled again in onAfter; the countdown starts only on success.
     */
    private void sendSmsCode() {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", inputPhone.getInputVal());
        params.put("type", "1");
        HttpHelper.getString(mContext, ApiUrls.UserApi.sendSmsMessage, params, new StringCallback() {

            @Override
            public void onAfter(int percent) {
                super.onAfter(percent);
                btnSendYzm.setEnabled(true);
            }

            @Override
            public void onSuccess(String text) {
                btnSendYzm.startCountDown();
                ToastUtils.showResource(R.string.sending_success);
            }

            @Override
            public void onBefore(Request response, int id) {
                super.onBefore(response, id);
                btnSendYzm.setEnabled(false);
            }
        });
    }

    /**
     * Sends the phone, the code, the invitation code (which may be empty) as recommender, and the
     * encoded password. The progress dialog shown in onBefore is dismissed here on failure; after
     * success it is dismissed by fetchUserInfo's onAfter or by onStockListLoaded.
     */
    private void register() {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", inputPhone.getInputVal());
        params.put("verification_code", inputCode.getInputVal());
        params.put("recommender", inputInvitationCode.getInputVal());
        params.put("password", PasswordEncoder.encode(inputPwd.getInputVal()));
        HttpHelper.getJson(mContext, ApiUrls.UserApi.register, params, new JsonCallback() {
            @Override
            public void onBefore(Request response, int id) {
                super.onBefore(response, id);
                showProgressDialog(R.string.registering);
            }

            @Override
            public void onSuccess(JSONObject json) throws Exception {
                LogUtils.e(json.toString());
                // Reuses the user AccountManager already holds, if any, so fields not set here
                // keep their values; otherwise it starts from a new object.
                user = AccountManager.getInstance().getUser();
                if (user == null) {
                    user = new UserDBean();

                }
                user.setToken(json.optString("token"));
                // Uses 1295999 when the response has no expires_in.
                user.setValidTimeSpan(json.optLong("expires_in", 1295999));
                // The user is stored before the profile request is made with
                // HttpHelper.getJsonWithAuth.
                AccountManager.getInstance().setUser(user);

                fetchUserInfo();
                // The reply comes back as a response_get_mine_stock_list_ok or _fail broadcast,
                // which stockReceiver handles.
                localBroadcastManager.sendBroadcast(new Intent("request_get_mine_stock_list"));

            }

            @Override
            public void onFailure(Exception e, int id) {
                super.onFailure(e, id);
                dismissProgressDialog();
            }
        });
    }

    private void fetchUserInfo() {
        HttpHelper.getJsonWithAuth(mContext, ApiUrls.UserApi.userInfo, new JsonCallback(false) {
            @Override
            public void onSuccess(JSONObject json) throws Exception {
                String bankCard = json.optString("bank_card_no");
                user.setId(json.optLong("id"));
                user.setPhone(json.optString("mobile"));// 手机号
                user.setValidBalance(json.optDouble("available_balance")); // 可用余额
                user.setFrozenBalance(json.optDouble("frozen_amount")); // 冻结资金
                user.setWithdrawBalance(json.optDouble("withdraw_amount"));// 提现金额
                // The total balance is worked out here as available plus frozen. For example,
                // 100.0 available and 25.5 frozen give 125.5; the withdraw amount is not added.
                user.setAllBalance(user.getValidBalance() + user.getFrozenBalance());
                user.setSimulateValidMoney(json.optDouble("simulation_available_balance")); // 模拟交易资金
                user.setWalletBallance(json.optDouble("wallet_amount")); // 钱包余额
                user.setNickname(json.optString("nickname"));
                user.setRealname(json.optString("name"));
                user.setIdCard(json.optString("id_card"));
                user.setHasWithdrawPw(json.optBoolean("has_withdraw_pwd", false));
                user.setBankCard(bankCard);
                // optString gives an empty string when bank_card_no is missing, so a missing card
                // number counts as having no bank card.
                user.setHasBankCard(!StringUtils.isEmpty(bankCard));
                user.setSynopsis(json.optString("profile"));
                user.setPortrait(json.optString("avatar"));
                user.setNickname(json.optString("nickname"));

                user.setFansNum(json.optInt("followers"));
                user.setFocusNum(json.optInt("followed"));
                user.setStockNum(json.optInt("stocks"));
                user.setDeleteBankCard(json.optInt("is_delete_bank_card"));
                // Saves the filled user, broadcasts register_success locally, then finishes the
                // host activity.
                AccountManager.getInstance().saveUser(user);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("register_success"));
                getActivity().finish();
            }

            @Override
            public void onFailure(Exception e, int id) {
                super.onFailure(e, id);
                // Resets the stock-list count, so successes already counted no longer help the
                // activity finish.
                successCount = 0;
                ToastUtils.showMessage("登录失败");
            }

            @Override
            public void onAfter(int percent) {
                super.onAfter(percent);
                dismissProgressDialog();
            }
        });
    }
    /**
     * The manager and the receiver are created once and reused. The same receiver is registered
     * for both actions, so one unregisterReceiver call removes both.
     */
    private void registerReceivers() {
        if (localBroadcastManager == null) {
            localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        }
        if (stockReceiver == null) {
            stockReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getAction().equals("response_get_mine_stock_list_ok")) {
                        onStockListLoaded();
                    } else if (intent.getAction().equals("response_get_mine_stock_list_fail")) {
                        // A failure broadcast clears the count, just as a failed profile request
                        // does.
                        successCount = 0;
                        ToastUtils.showMessage("登录失败");
                    }
                }
            };
        }
        localBroadcastManager.registerReceiver(stockReceiver, new IntentFilter("response_get_mine_stock_list_fail"));
        localBroadcastManager.registerReceiver(stockReceiver, new IntentFilter("response_get_mine_stock_list_ok"));
    }
    private void unregisterReceivers() {
        if (stockReceiver != null && localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(stockReceiver);
        }
        // Set to null so the next registerReceivers call builds a new receiver, for example after
        // the view is recreated.
        stockReceiver = null;
    }



    /**
     * Finishes only when the count equals expectedCount exactly. With 2, the second success
     * broadcast dismisses the dialog and finishes the activity; a third broadcast passes 2 and
     * does nothing.
     */
    private void onStockListLoaded() {
        successCount++;
        if (successCount == expectedCount) {
            dismissProgressDialog();
            getActivity().finish();
        }
    }
    /**
     * Has no methods; onAttach uses it only to check the host's type.
     */
    public interface OnRegisterListener {

    }
}
