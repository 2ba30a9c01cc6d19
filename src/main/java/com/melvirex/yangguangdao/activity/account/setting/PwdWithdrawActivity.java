/*
 * Lets the user set, reset or recover a six-digit withdrawal password after confirming a
 * text-message code sent to the account's phone. The mode comes from the "type" extra, written by
 * one of the three starters and read in parseIntent. The mode picks the header title and the
 * success message, and decides whether a result is returned. Taps on the send-code and confirm
 * buttons go to onViewClicked, which either requests a code through sendSmsCode or, once
 * validateInput passes, sends the code and encoded password in submit.
 */
package com.melvirex.yangguangdao.activity.account.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.view.Gravity;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.nhtzj.common.widget.CutDownButton;
import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.account.AccountManager;
import com.melvirex.yangguangdao.activity.base.activities.BaseActivity;
import com.melvirex.yangguangdao.api.ApiUrls;
import com.melvirex.yangguangdao.net.http.HttpHelper;
import com.melvirex.yangguangdao.net.http.StringCallback;
import com.melvirex.yangguangdao.util.PasswordEncoder;
import com.melvirex.yangguangdao.util.ToastUtils;
import com.melvirex.yangguangdao.widget.InputEditTextView;
import com.melvirex.yangguangdao.widget.UniversalHeader;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class PwdWithdrawActivity extends BaseActivity {

    /**
     * Mode values carried in the "type" extra; TYPE_SET is also the fallback.
     */
    private static int TYPE_SET = 0;
    private static int TYPE_RESET = 1;
    private static int TYPE_FIND = 2;

    @BindView(R.id.universal_header)
    UniversalHeader universalHeader;
    @BindView(R.id.input_phone)
    InputEditTextView inputPhone;
    @BindView(R.id.input_code)
    InputEditTextView inputCode;
    @BindView(R.id.btn_send_yzm)
    CutDownButton btnSendYzm;
    @BindView(R.id.input_pwd)
    InputEditTextView inputPwd;
    @BindView(R.id.btn_confirm)
    AppCompatButton btnConfirm;

    private int type;
    private String phone;

    public static void startSet(Activity activity) {
        Intent starter = new Intent(activity, PwdWithdrawActivity.class).putExtra("type", TYPE_SET);
        activity.startActivity(starter);
    }

    public static void startFind(Activity activity) {
        Intent starter = new Intent(activity, PwdWithdrawActivity.class).putExtra("type", TYPE_FIND);
        activity.startActivity(starter);
    }

    /**
     * resetPwd true opens reset mode and false opens set mode; recovery mode is reachable only
     * through startFind.
     */
    public static void startForResult(Activity activity, boolean resetPwd, int requestCode) {
        Intent starter = new Intent(activity, PwdWithdrawActivity.class).putExtra("type", resetPwd ? TYPE_RESET : TYPE_SET);
        activity.startActivityForResult(starter, requestCode);
    }

    /**
     * Missing extras and a missing key both give TYPE_SET, so a start without the extra behaves
     * like startSet.
     */
    @Override
    protected boolean parseIntent(Bundle extras) {
        if (extras != null) {
            type = extras.getInt("type", TYPE_SET);
        } else {
            type = TYPE_SET;
        }
        return super.parseIntent(extras);
    }

    @Override
    protected void initView() {
        super.initView();
        // The number comes from the account, not from the input field, and sendSmsCode sends this
        // value, so editing the phone field does not change where the code goes.
        phone = AccountManager.getInstance().getPhone();
        inputPhone.setText(phone);
        inputCode.requestEditFocus();
        // Reset mode gets the reset title, set mode the set title, and every other value,
        // including TYPE_FIND, the recovery title.
        universalHeader.setTitle(type == TYPE_RESET ? R.string.reset_pwd_withdraw :
                type == TYPE_SET ? R.string.set_pwd_withdraw : R.string.find_pwd_withdraw);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pwd_withdraw;
    }


    @OnClick
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                if (validateInput()) submit();
                break;
            case R.id.btn_send_yzm:
                if (!btnSendYzm.isCountingDown()) sendSmsCode();
                break;
        }
    }

    private boolean validateInput() {
        // Checks run in order and stop at the first failure, shaking the bad field with a centred
        // hint. The code needs at least 4 characters, then the password must be non-empty and
        // exactly 6 characters long; for example, a 5-character password passes the empty check
        // but gets the wrong-length hint.
        if (inputCode.getInputVal().length() < 4) {
            inputCode.shakeAndFocus();
            ToastUtils.showResourceAt(R.string.hint_input_sms_code, Gravity.CENTER);
            return false;
        }
        int inputLen = inputPwd.getInputVal().length();
        if (inputLen <= 0) {
            inputPwd.shakeAndFocus();
            ToastUtils.showResourceAt(R.string.hint_input_pwd_withdraw, Gravity.CENTER);
            return false;
        }
        if (inputLen != 6) {
            inputPwd.shakeAndFocus();
            ToastUtils.showResourceAt(R.string.hint_input_right_pwd_withdraw, Gravity.CENTER);
            return false;
        }
        return true;
    }

    private void submit() {
        Map<String, String> params = new HashMap<>();
        params.put("verification_code", inputCode.getInputVal());
        params.put("withdraw_pwd", PasswordEncoder.encode(inputPwd.getInputVal()));
        // The loading indicator is shown in onBefore and hidden in onAfter.
        HttpHelper.getStringWithAuth(self, ApiUrls.UserApi.setUpWithdrawPassword, params, new StringCallback() {
            @Override
            public void onAfter(int progress) {
                super.onAfter(progress);
                hideProgressDialog();
            }

            @Override
            public void onSuccess(String body) {
                ToastUtils.showResource(type == TYPE_RESET ?
                        R.string.pwd_withdraw_success_reset : type == TYPE_SET ?
                        R.string.pwd_withdraw_success_set :
                        R.string.pwd_withdraw_success_find);
                // Set and recovery mark the account as having a withdrawal password and return
                // RESULT_OK, which SettingActivity uses to switch its row to reset. Reset returns
                // no result.
                if (type != TYPE_RESET) {
                    AccountManager.getInstance().setHasWithdrawPw(true);
                    setResult(RESULT_OK);
                }
                finish();
            }

            @Override
            public void onBefore(Request response, int id) {
                super.onBefore(response, id);
                showLoading();
            }
        });
    }


    private void sendSmsCode() {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("type", "3");
        // The button is disabled in onBefore and re-enabled in onAfter; the countdown starts only
        // on success, and after that onViewClicked ignores taps until the countdown ends.
        HttpHelper.getString(self, ApiUrls.UserApi.sendSmsMessage, params, new StringCallback() {
            @Override
            public void onAfter(int progress) {
                super.onAfter(progress);
                btnSendYzm.setEnabled(true);
            }

            @Override
            public void onSuccess(String body) {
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
}
