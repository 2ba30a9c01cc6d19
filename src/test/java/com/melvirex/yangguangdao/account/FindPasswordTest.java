/*
 * Drives the forgotten-password flow end to end against the test server. A user is made with one
 * password, the phone typed on the log-in screen is carried to the find-password screen, and the
 * SMS code is read back from server state. A missing code is refused on the device and a wrong one
 * by the server before the real code succeeds, and the new password must then log in.
 */
package com.melvirex.yangguangdao.account;

import android.app.Activity;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.account.login.FindPwdActivity;
import com.melvirex.yangguangdao.ServerTestRunner;
import com.melvirex.yangguangdao.activity.account.AccountManager;
import com.melvirex.yangguangdao.activity.account.login.LoginActivity;
import com.melvirex.yangguangdao.activity.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import static com.melvirex.yangguangdao.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(ServerTestRunner.class)
public class FindPasswordTest {
    @Test
    public void resetPasswordBySmsThenLogInWithIt() {
        ServerTestRunner.newUser("13800100020", "old111");
        MainActivity main = toMain();
        click(view(main, R.id.nav_item_me));
        Activity login = next(LoginActivity.class);
        type(view(login, R.id.input_phone), "13800100020");
        click(view(login, R.id.tv_login_forget));
        Activity find = next(FindPwdActivity.class);
        click(view(find, R.id.btn_next));
        // The first next click requests the code. Purpose "2" is the one this screen sends, and
        // the phone comes from the log-in screen, since none is typed here.
        idleUntil(() -> Screens.sms("13800100020", "2") != null, 5000, "the SMS code");
        type(view(find, R.id.input_pwd), "new222");
        click(view(find, R.id.btn_next));
        assertEquals("请输入短信验证码", toast());
        type(view(find, R.id.input_code), "000000");
        click(view(find, R.id.btn_next));
        idleUntil(() -> "验证码错误或已过期".equals(toast()), 5000, "the refusal");
        assertFalse("the loading dialog closes", dialog().isShowing());
        type(view(find, R.id.input_code), Screens.sms("13800100020", "2"));
        click(view(find, R.id.btn_next));

        Activity again = next(LoginActivity.class);
        assertEquals("密码已重置，请重新登录", toast());
        // Success finishes both the find-password screen and the first log-in screen, and opens a
        // fresh log-in screen.
        assertTrue(find.isFinishing() && login.isFinishing());
        type(view(again, R.id.input_phone), "13800100020");
        type(view(again, R.id.input_pwd), "new222");
        click(view(again, R.id.btn_login));
        idleUntil(again::isFinishing, 10000, "the log-in with the new password");
        assertEquals("13800100020", AccountManager.getInstance().getPhone());
    }
}
