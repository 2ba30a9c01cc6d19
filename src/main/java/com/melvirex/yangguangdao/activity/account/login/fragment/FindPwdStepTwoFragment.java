/*
 * Second step of password recovery: it sends an SMS code to the phone passed in the arguments,
 * then checks the code and a new password and posts them to the password-reset endpoint. initData
 * reads the arguments before initView masks the phone, so the fragment must be created through
 * newInstance. onViewReady sends the first code at once. After that, a new code is requested only
 * when no countdown is running and the check-code dialog succeeds. On a successful reset the host
 * is told through OnPwdResetListener, right away for step type 1 and after AccountManager's
 * delayed logout for type 2.
 */
package com.melvirex.yangguangdao.activity.account.login.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nhtzj.common.widget.CutDownButton;
import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.account.AccountManager;
import com.melvirex.yangguangdao.activity.base.fragments.BaseFragment;
import com.melvirex.yangguangdao.api.ApiUrls;
import com.melvirex.yangguangdao.net.http.HttpHelper;
import com.melvirex.yangguangdao.net.http.StringCallback;
import com.melvirex.yangguangdao.util.DialogUtils;
import com.melvirex.yangguangdao.util.PasswordEncoder;
import com.melvirex.yangguangdao.util.StringUtils;
import com.melvirex.yangguangdao.util.ToastUtils;
import com.melvirex.yangguangdao.widget.InputEditTextView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 输入短信验证码，修改密码
 */

public class FindPwdStepTwoFragment extends BaseFragment {

    /**
     * Puts phone and type into the argument bundle so they reach initData and survive recreation.
     * Types 1 and 2 both lead to a reset request; any other value makes the next button do nothing
     * after validation.
     */
    public static FindPwdStepTwoFragment newInstance(String phone, int type) {

        FindPwdStepTwoFragment fragment = new FindPwdStepTwoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, phone);
        args.putInt(ARG_PARAM2, type);
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.tv_sms_hint)
    TextView tvSmsHint;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.input_code)
    InputEditTextView inputCode;
    @BindView(R.id.btn_send_yzm)
    CutDownButton btnSendYzm;
    @BindView(R.id.input_pwd)
    InputEditTextView inputPwd;
    @BindView(R.id.btn_next)
    AppCompatButton btnNext;

    /**
     * Bundle keys shared by newInstance and initData; if they differ, phone stays null and
     * stepType stays 0.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String phone;
    private int stepType;
    /**
     * Created on the first submit with the phone already in it, then reused, so later submits only
     * overwrite the code and password entries.
     */
    private HashMap<String, String> resetParams;

    /**
     * Stays true until the first SMS send succeeds. While it is true, the hint text follows the
     * sending, sent and failed states; after that, resends leave the hint alone.
     */
    private boolean showSmsHint;

    /**
     * Set only when the host context implements OnPwdResetListener and cleared in onDetach, so
     * every callback checks it for null first.
     */
    private OnPwdResetListener listener;

    @Override
    protected void initData(Bundle args) {
        super.initData(args);
        // Without arguments, phone stays null and stepType stays 0, which makes submitByStepType
        // do nothing.
        if (getArguments() != null) {
            phone = getArguments().getString(ARG_PARAM1);
            stepType = getArguments().getInt(ARG_PARAM2);
        }

        showSmsHint = true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find_pwd_step_two;
    }

    @Override
    protected void initView(View container) {
        super.initView(container);
        // Depends on initData having already set phone from the arguments.
        String maskPhone = StringUtils.maskPhone(phone);
        tvPhone.setText(maskPhone);
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
        // The first code is sent without the check-code dialog; only manual resends from the
        // button go through it.
        sendSmsCode();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnPwdResetListener) {
            listener = (OnPwdResetListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @OnClick({R.id.btn_send_yzm, R.id.btn_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_send_yzm:
                // Taps during the countdown, which starts after a successful send, are ignored.
                if (!btnSendYzm.isCountingDown()) {
                    DialogUtils.showCheckCodeDialog(mContext, new DialogUtils.SuccessCallback() {
                        @Override
                        public void onSuccess() {
                            sendSmsCode();
                        }
                    });
                }
                break;
            case R.id.btn_next:
                if (checkInput()) {
                    submitByStepType();
                }
                break;
        }
    }

    /**
     * Asks for a code with type "2" for the number from the arguments. onBefore disables the
     * button and onAfter enables it again, so a second request cannot start from the button while
     * one is still running.
     */
    private void sendSmsCode() {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("type", "2");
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

                if (showSmsHint) {
                    tvSmsHint.setText(R.string.sended_sms_code);
                }
                // Cleared after the first success, so later resends never rewrite the hint.
                showSmsHint = false;
            }

            @Override
            public void onBefore(Request response, int id) {
                super.onBefore(response, id);
                btnSendYzm.setEnabled(false);
                if (showSmsHint) {
                    tvSmsHint.setText(R.string.sending_sms_code);
                }
            }

            @Override
            public void onFailure(Exception e, int id) {
                super.onFailure(e, id);
                if (showSmsHint) {
                    tvSmsHint.setText(R.string.send_sms_code_error);
                }
            }
        });
    }

    /**
     * Checks the code before the password, so only the first empty field shakes and shows a toast.
     * Returns true only when both fields are non-empty; their format and length are not checked.
     */
    private boolean checkInput() {
        boolean flag = false;
        final String code = inputCode.getInputVal();
        final String pwd = inputPwd.getInputVal();

        if (TextUtils.isEmpty(code)) {
            inputCode.shakeAndFocus();
            ToastUtils.showResourceAt(R.string.hint_input_sms_code, Gravity.CENTER);
        } else if (TextUtils.isEmpty(pwd)) {
            inputPwd.shakeAndFocus();
            ToastUtils.showResourceAt(R.string.hint_input_new_pwd, Gravity.CENTER);
        } else {
            flag = true;
        }

        return flag;
    }

    private void submitByStepType() {
        // Types 1 and 2 send the same request; they differ only in what resetPassword does after
        // success.
        switch (stepType) {
            case 1:
            case 2:
                resetPassword();
                break;
            default:
                break;
        }
    }

    private void resetPassword() {

        if (resetParams == null) {
            resetParams = new HashMap<>();
            resetParams.put("mobile", phone);
        }
        // Overwritten on every submit, so a retry after a failed attempt sends the current input
        // values.
        resetParams.put("verification_code", inputCode.getInputVal());
        // The password goes through PasswordEncoder before it is put into the params.
        resetParams.put("new_password", PasswordEncoder.encode(inputPwd.getInputVal()));
        HttpHelper.getString(mContext, ApiUrls.UserApi.forgetPassword, resetParams, new StringCallback() {
            @Override
            public void onBefore(Request response, int id) {
                super.onBefore(response, id);
                // Paired with dismissProgressDialog in onAfter.
                showLoadingDialog();
            }

            @Override
            public void onSuccess(String o) throws Exception {

                ToastUtils.showMessage(getString(R.string.success_find_pwd_login));
                // For type 2, the listener is called only when AccountManager.logoutAfterDelay
                // runs the Runnable, and inputPwd is the view passed to that call. Other types
                // call the listener at once.
                if (2 == stepType) {
                    AccountManager.getInstance().logoutAfterDelay(inputPwd, new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onPasswordReset();
                            }
                        }
                    });
                } else {
                    if (listener != null) {
                        listener.onPasswordReset();
                    }
                }
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                dismissProgressDialog();
            }
        });
    }

    /**
     * The host implements this to move on once the password has been changed.
     */
    public interface OnPwdResetListener {
        void onPasswordReset();
    }
}
