/*
 * Lets a logged-in user change the password by entering the old password and the new one twice, or
 * jump to password recovery. A tap on submit first runs validateInputs, and only a pass leads to
 * submitPassword. That method sends both passwords, encoded, in an authenticated request. On
 * success the account is logged out after a delay, every activity except the main one is finished,
 * and the login screen is opened.
 */
package com.melvirex.yangguangdao.activity.account.setting;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.account.AccountManager;
import com.melvirex.yangguangdao.activity.account.login.FindPwdActivity;
import com.melvirex.yangguangdao.activity.account.login.LoginActivity;
import com.melvirex.yangguangdao.activity.base.activities.BaseActivity;
import com.melvirex.yangguangdao.api.ApiUrls;
import com.melvirex.yangguangdao.net.http.HttpHelper;
import com.melvirex.yangguangdao.net.http.StringCallback;
import com.melvirex.yangguangdao.util.ActivityStack;
import com.melvirex.yangguangdao.util.PasswordEncoder;
import com.melvirex.yangguangdao.util.ToastUtils;
import com.melvirex.yangguangdao.widget.InputEditTextView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class UpdatePwdActivity extends BaseActivity {

    @BindView(R.id.input_pwd_old)
    InputEditTextView inputPwdOld;
    @BindView(R.id.btn_forget_pwd)
    TextView btnForgetPwd;
    @BindView(R.id.input_pwd_new)
    InputEditTextView inputPwdNew;
    @BindView(R.id.input_pwd_new_again)
    InputEditTextView inputPwdNewAgain;
    @BindView(R.id.btn_submit)
    AppCompatButton btnSubmit;

    /**
     * Uses a plain start with no request code because this screen returns no result.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, UpdatePwdActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_pwd;
    }


    @OnClick({R.id.btn_forget_pwd, R.id.btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_forget_pwd:
                // Recovery is prefilled with the phone number stored for the current account, so
                // the user does not have to retype it.
                FindPwdActivity.startFindPwdType1(self, AccountManager.getInstance().getPhone());
                break;
            case R.id.btn_submit:
                if (validateInputs()) {
                    submitPassword();
                }
                break;
        }
    }

    /**
     * 校验密码输入
     */
    private boolean validateInputs() {

        // Only the final else sets this to true, so any failed check leaves it false.
        boolean result = false;

        final String passwordOld = inputPwdOld.getInputVal();
        final String passwordNew = inputPwdNew.getInputVal();
        final String passwordNewAgain = inputPwdNewAgain.getInputVal();

        // The checks run in a fixed order and only the first failure is reported. For example, if
        // the old field is empty and the two new entries differ, only the old field shakes and
        // only the old-password hint is shown.
        if (TextUtils.isEmpty(passwordOld)) {
            inputPwdOld.shakeAndFocus();
            ToastUtils.showResourceAt(R.string.hint_input_pwd_old, Gravity.CENTER);
        } else if (TextUtils.isEmpty(passwordNew)) {
            inputPwdNew.shakeAndFocus();
            ToastUtils.showResourceAt(R.string.hint_input_pwd_new, Gravity.CENTER);
        } else if (TextUtils.isEmpty(passwordNewAgain)) {
            inputPwdNewAgain.shakeAndFocus();
            ToastUtils.showResourceAt(R.string.hint_input_pwd_new_again, Gravity.CENTER);
        } else if (!passwordNew.equals(passwordNewAgain)) {
            inputPwdNewAgain.shakeAndFocus();
            ToastUtils.showMessage("两次输入的新密码不一致");
        } else {
            result = true;
        }
        return result;
    }

    private void submitPassword() {
        Map<String, String> map = new HashMap<>();
        // Both values are read again from the inputs rather than passed in from validateInputs.
        // Validation has already ensured they are non-empty.
        map.put("password", PasswordEncoder.encode(inputPwdOld.getInputVal()));
        map.put("new_password", PasswordEncoder.encode(inputPwdNew.getInputVal()));
        HttpHelper.getStringWithAuth(self, ApiUrls.UserApi.changePassword, map, new StringCallback() {
            @Override
            public void onAfter(int progress) {
                super.onAfter(progress);
                // onBefore shows the loading indicator and onAfter hides it, so the dialog is
                // dismissed whenever the callback's onAfter runs.
                hideProgressDialog();
            }

            @Override
            public void onBefore(Request response, int id) {
                super.onBefore(response, id);
                showLoading();
            }

            @Override
            public void onSuccess(String result) {
                // inputPwdOld serves only as a view to schedule the delayed logout on. The
                // runnable clears the back stack before opening login, so pressing back cannot
                // return to a logged-in screen.
                AccountManager.getInstance().logoutAfterDelay(inputPwdOld, new Runnable() {
                    @Override
                    public void run() {
                        ActivityStack.getInstance().finishAllExceptMain();
                        LoginActivity.startLogin(self);
                        finish();
                    }
                });
            }
        });
    }
}
