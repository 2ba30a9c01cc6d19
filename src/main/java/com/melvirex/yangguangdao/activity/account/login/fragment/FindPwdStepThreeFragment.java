/*
 * Last step of the find-password flow: it checks the new password and tells the host activity when
 * it is acceptable. initData reads the mode, defaulting to 1. The confirm button runs
 * validatePassword, and only a valid password reaches the host's OnSuccessListener. The host must
 * implement that interface, or onAttach throws.
 */
package com.melvirex.yangguangdao.activity.account.login.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.view.Gravity;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.base.fragments.BaseFragment;
import com.melvirex.yangguangdao.util.ToastUtils;
import com.melvirex.yangguangdao.widget.InputEditTextView;

/**
 * 第三步：输入密码
 *
 */
public class FindPwdStepThreeFragment extends BaseFragment {
    @BindView(R.id.input_pwd)
    InputEditTextView inputPwd;
    @BindView(R.id.btn_confirm)
    AppCompatButton btnConfirm;

    /**
     * Read from "param1" in initData; it is 1 when there are no arguments or the key is missing.
     */
    private int mode;

    /**
     * The host activity, cast in onAttach and cleared in onDetach.
     */
    private OnSuccessListener successListener;

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        if (bundle != null) {
            mode = bundle.getInt("param1", 1);
        } else {
            mode = 1;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find_pwd_step_three;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails as soon as the fragment is attached if the host does not implement the listener.
        if (context instanceof OnSuccessListener) {
            successListener = (OnSuccessListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnSuccessListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        successListener = null;
    }

    @OnClick(R.id.btn_confirm)
    public void onViewClicked() {
        if (validatePassword()) notifySuccess();
    }

    private boolean validatePassword() {
        // The length must be between 6 and 16 inclusive: 5 characters are rejected and 16 are
        // accepted. An empty value also shakes and focuses the field, while a wrong length only
        // shows a toast.
        boolean validated = true;

        String password = inputPwd.getInputVal();
        if (TextUtils.isEmpty(password)) {
            inputPwd.shakeAndFocus();

            validated = false;
            ToastUtils.showResourceAt(R.string.hint_input_new_pwd, Gravity.CENTER);
        } else if (password.length() < 6 || password.length() > 16) {
            validated = false;
            ToastUtils.showResourceAt(R.string.hint_input_right_new_pwd, Gravity.CENTER);
        }
        return validated;
    }

    private void notifySuccess() {
        // The host gets no password value; it is only told that validation passed.
        successListener.onSuccess();
    }


    /**
     * 监听接口
     */
    public interface OnSuccessListener {
        void onSuccess();
    }

}
