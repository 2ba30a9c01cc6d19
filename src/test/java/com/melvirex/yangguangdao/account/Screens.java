package com.melvirex.yangguangdao.account;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;

import com.melvirex.yangguangdao.AppDriver;
import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.ServerTestRunner;
import com.melvirex.yangguangdao.activity.main.MainActivity;
import com.nhtzj.common.widget.checkcode.CheckView;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static com.melvirex.yangguangdao.AppDriver.*;


/** What the account tests share: a logged-in start, the picture captcha, the SMS codes, local broadcasts heard. */
final class Screens {
    private Screens() {
    }

    /** The app started and logged in as the server user of the phone (a new one unless it exists). */
    static MainActivity loggedIn(String phone, String password) {
        if (ServerTestRunner.SERVER.state.userByMobile(phone) == null) ServerTestRunner.newUser(phone, password);
        return AppDriver.loggedIn(phone, password);
    }

    /** Types into the captcha dialog the code it shows, or the given wrong one, and confirms. */
    static Dialog answerCaptcha(String wrong) {
        Dialog d = dialog();
        CheckView check = d.findViewById(R.id.check_view);
        ((EditText) d.findViewById(R.id.et_check_code)).setText(wrong != null ? wrong : check.getValidata());
        click(d.findViewById(R.id.tv_confirm));
        return d;
    }

    /** The SMS code the server last sent to the phone for the purpose (the app's sms type). */
    static String sms(String phone, String type) {
        return ServerTestRunner.SERVER.state.smsCode(phone, type);
    }

    /** Local broadcasts with the action sent from now on (their actions, in order). */
    static List<String> heard(String action) {
        List<String> heard = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getAction());
            }
        }, new IntentFilter(action));
        return heard;
    }
}
