/*
 * Hosts a multi-step password recovery flow in one titled activity, swapping fragments as each
 * step reports back through the listener interfaces it implements. Launch extras supply a phone
 * number and a page type, and step one receives both. When step one reports a phone, step two is
 * shown with a mode derived from the page type. When step two reports a reset, the activity stack
 * is trimmed, this screen closes and login opens.
 */
package com.melvirex.yangguangdao.activity.account.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.account.login.fragment.FindPwdStepOneFragment;
import com.melvirex.yangguangdao.activity.account.login.fragment.FindPwdStepThreeFragment;
import com.melvirex.yangguangdao.activity.account.login.fragment.FindPwdStepTwoFragment;
import com.melvirex.yangguangdao.activity.base.activities.BaseTitleFragmentActivity;
import com.melvirex.yangguangdao.util.ActivityStack;
import com.melvirex.yangguangdao.util.ToastUtils;

public class FindPwdActivity extends BaseTitleFragmentActivity
                implements FindPwdStepOneFragment.OnOneNextListener,
                            FindPwdStepThreeFragment.OnSuccessListener,
                            FindPwdStepTwoFragment.OnPwdResetListener {

    private String phone;
    private int pageType;

    public static void startFindPwdType1(Context context, String phone) {
        startFindPwd(context, phone, 1);
    }

    public static void startFindPwdType0(Context context, String phone) {
        startFindPwd(context, phone, 0);
    }

    /**
     * Any int is accepted as the type, but showStepTwo only tells 1 apart from every other value.
     */
    public static void startFindPwd(Context context, String phone, int type) {
        context.startActivity(new Intent(context, FindPwdActivity.class)
                .putExtra("phone", phone).putExtra("pageType", type));
    }

    @Override
    protected boolean parseIntent(Bundle extras) {
        // Both values come from the launch extras, and a missing pageType falls back to 0.
        if (extras != null) {
            phone = extras.getString("phone", null);
            pageType = extras.getInt("pageType", 0);
        } else {
            pageType = 0;
        }
        return super.parseIntent(extras);
    }

    @Override
    protected void initView() {
        super.initView();

        setTitle(R.string.find_pwd);
        showStepOne();
    }

    @Override
    public void onPhoneNext(String phone) {
        showStepTwo(phone);
    }

    @Override
    public void onPasswordReset() {
        // The stack is trimmed to the main activity before this screen finishes and login opens,
        // so the new login screen sits on the trimmed stack rather than above the old flow.
        ActivityStack.getInstance().finishAllExceptMain();
        finish();
        LoginActivity.startLogin(self);
    }

    @Override
    public void onSuccess() {
        ToastUtils.showMessage("onSuccess");
    }

    private void showStepOne() {
        // Step one gets the raw phone extra, which may be null when the launcher passed none.
        replaceFragment(FindPwdStepOneFragment.newInstance(phone, pageType));
    }

    private void showStepTwo(String phone) {
        // The step two mode is remapped: pageType 1 gives 2, and any other value, such as the
        // default 0, gives 1.
        replaceFragment(FindPwdStepTwoFragment.newInstance(phone, pageType == 1 ? 2 : 1));
    }

}
