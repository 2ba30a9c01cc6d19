/*
 * Opens a titled registration screen and shows its first step fragment. The fragment is created
 * lazily and cached in stepOneFragment.
 */
package com.melvirex.yangguangdao.activity.account.login;

import android.content.Context;
import android.content.Intent;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.account.login.fragment.RegisterStepOneFragment;
import com.melvirex.yangguangdao.activity.base.activities.BaseTitleFragmentActivity;

/**
 * description: 注册界面
 */

public class RegisterActivity extends BaseTitleFragmentActivity
        implements RegisterStepOneFragment.OnRegisterListener {

    private RegisterStepOneFragment stepOneFragment;

    public static void startRegister(Context context) {
        context.startActivity(new Intent(context, RegisterActivity.class));
    }

    @Override
    protected void initView() {
        super.initView();

        setTitle(R.string.register);

        showStepOne();
    }

    private void showStepOne() {
        // Because the instance is cached, every call to showStepOne hands the same fragment to
        // replaceFragment rather than building a new one.
        if (stepOneFragment == null) {
            stepOneFragment = RegisterStepOneFragment.newInstance();
        }
        replaceFragment(stepOneFragment);
    }
}
