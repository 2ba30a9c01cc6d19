/*
 * First step of the find-password flow: it collects a phone number and passes it to the host
 * activity. The host builds the fragment with newInstance, which packs the mode and the phone
 * number into its arguments, and initData unpacks them. initView then sets up the input field for
 * that mode. The Next button checks that the number is non-empty and exactly 11 characters, and
 * then calls the host's OnOneNextListener. The host must implement that interface, or onAttach
 * throws.
 */
package com.melvirex.yangguangdao.activity.account.login.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.base.fragments.BaseFragment;
import com.melvirex.yangguangdao.util.ToastUtils;
import com.melvirex.yangguangdao.widget.InputEditTextView;

/**
 * 找回密码-第一步
 *
 */
public class FindPwdStepOneFragment extends BaseFragment {
    @BindView(R.id.input_phone)
    InputEditTextView inputPhone;
    @BindView(R.id.btn_next)
    AppCompatButton btnNext;

    /**
     * Read from "param1"; mode 1 switches the field's input type and title in initView.
     */
    private int mode;
    private String phone;

    /**
     * The host activity, cast in onAttach and cleared in onDetach.
     */
    private OnOneNextListener nextListener;


    /**
     * The keys "param1" and "param2" must match the ones initData reads.
     */
    public static FindPwdStepOneFragment newInstance(String phoneNum, int mode) {
        FindPwdStepOneFragment fragment = new FindPwdStepOneFragment();
        Bundle args = new Bundle();
        args.putInt("param1", mode);
        args.putString("param2", phoneNum);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        // With no arguments, mode stays 0 and phone stays null, so initView takes the non-1
        // branch.
        if (bundle != null) {
            mode = bundle.getInt("param1");
            phone = bundle.getString("param2");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find_pwd_step_one;
    }


    @Override
    protected void initView(View rootView) {
        super.initView(rootView);

        if (mode == 1) {
            inputPhone.setInputType(5);
            inputPhone.setTitle(R.string.mobile_phone);
            inputPhone.clearEditFocus();
        } else {
            inputPhone.setInputType(2);
        }
        // Fills in the number passed through newInstance.
        inputPhone.setText(phone);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails as soon as the fragment is attached if the host does not implement the listener,
        // rather than when Next is first tapped.
        if (context instanceof OnOneNextListener) {
            nextListener = (OnOneNextListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnOneNextListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        nextListener = null;
    }

    @OnClick(R.id.btn_next)
    public void onViewClicked() {
        if (validatePhone()) notifyNext();
    }


    /**
     * 验证手机号
     */
    private boolean validatePhone() {
        // Each failure shakes and focuses the field and shows a centred toast. A 10-character
        // number, for example, gets the "right phone" hint.
        boolean validated = true;

        String phone = inputPhone.getInputVal();
        if (TextUtils.isEmpty(phone)) {
            inputPhone.shakeAndFocus();
            ToastUtils.showResourceAt(R.string.hint_input_phone, Gravity.CENTER);
            validated = false;
        } else if (phone.length() != 11) {
            inputPhone.shakeAndFocus();
            ToastUtils.showResourceAt(R.string.hint_input_right_phone, Gravity.CENTER);
            validated = false;
        }
        return validated;
    }

    private void notifyNext() {
        // The field is read again here, so the listener gets the same value that validatePhone
        // just checked.
        nextListener.onPhoneNext(inputPhone.getInputVal());
    }


    /**
     * 监听接口
     */
    public interface OnOneNextListener {
        void onPhoneNext(String phone);
    }
}
