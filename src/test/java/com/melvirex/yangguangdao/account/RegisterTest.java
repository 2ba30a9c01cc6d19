/*
 * Registers a new phone through the picture captcha and an SMS code, and checks the send button's
 * rules: a phone is needed first, the captcha must be answered with the code it shows, and a
 * second code needs the count-down to run out. The real SMS code is read from server state for
 * purpose "1", the one the register screen uses.
 */
package com.melvirex.yangguangdao.account;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.account.login.RegisterActivity;
import com.melvirex.yangguangdao.activity.account.login.LoginActivity;
import com.melvirex.yangguangdao.ServerTestRunner;
import com.melvirex.yangguangdao.activity.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.State;

import static com.melvirex.yangguangdao.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(ServerTestRunner.class)
public class RegisterTest {
    /** The register screen, from the log-in screen the "me" tab opens. */
    private static Activity registerScreen(MainActivity main) {
        click(view(main, R.id.nav_item_me));
        click(view(next(LoginActivity.class), R.id.tv_register));
        return next(RegisterActivity.class);
    }

    @Test
    public void registerWithSmsCodeLogsIn() {
        MainActivity main = toMain();
        Activity reg = registerScreen(main);
        type(view(reg, R.id.input_phone), "13800100011");
        click(view(reg, R.id.btn_send_yzm));
        // Passing null makes answerCaptcha type the code that the captcha view shows.
        Screens.answerCaptcha(null);
        idleUntil(() -> Screens.sms("13800100011", "1") != null, 5000, "the SMS code");
        String code = Screens.sms("13800100011", "1");
        type(view(reg, R.id.input_pwd), "reg123");
        type(view(reg, R.id.input_invitation_code), "INV01");
        click(view(reg, R.id.btn_next));
        assertEquals("请输入短信验证码", toast());
        // Picks a code that always differs from the real one: if the real code is 000000 it types
        // 111111, otherwise it types 000000.
        type(view(reg, R.id.input_code), code.equals("000000") ? "111111" : "000000");
        click(view(reg, R.id.btn_next));
        idleUntil(() -> "验证码错误或已过期".equals(toast()), 5000, "the server's refusal");
        // The refused code creates no server user.
        assertNull(ServerTestRunner.SERVER.state.userByMobile("13800100011"));

        type(view(reg, R.id.input_code), code);
        click(view(reg, R.id.btn_next));
        idleUntil(reg::isFinishing, 10000, "the registration to finish");
        State.User u = ServerTestRunner.SERVER.state.userByMobile("13800100011");
        // The invitation code is saved on the server as the user's recommender, and the me tab
        // shows the nickname the server gave.
        assertEquals("INV01", u.recommender);
        click(view(main, R.id.nav_item_me));
        assertTrue(texts(main).contains(u.nickname));
    }

    @Test
    public void smsCodeNeedsPhoneAndCaptchaAndWaitsOutCountDown() {
        MainActivity main = toMain();
        Activity reg = registerScreen(main);
        Button send = view(reg, R.id.btn_send_yzm);
        click(send);
        assertEquals("请输入手机号", toast());
        // Without a phone, no captcha dialog opens.
        assertNull(dialog());

        type(view(reg, R.id.input_phone), "13800100012");
        click(send);
        Dialog captcha = Screens.answerCaptcha("");
        assertEquals("请输入图片验证码", toast());
        Screens.answerCaptcha("abcd");
        assertEquals("图片验证码输入错误", toast());
        assertTrue(captcha.isShowing());
        // Neither wrong answer sends a code.
        assertNull(Screens.sms("13800100012", "1"));

        Screens.answerCaptcha(null);
        assertFalse(captcha.isShowing());
        // The button text ends in "s" while it counts down.
        idleUntil(() -> send.getText().toString().endsWith("s"), 5000, "the count-down");
        String first = Screens.sms("13800100012", "1");
        click(send);
        // A click during the count-down opens no new dialog; the last dialog is still the closed
        // captcha.
        assertSame(captcha, dialog());
        // Moving 61000 ms ahead ends the count-down and restores the button's text.
        pass(61000);
        assertEquals("获取验证码", send.getText().toString());
        click(send);
        Screens.answerCaptcha(null);
        idleUntil(() -> !first.equals(Screens.sms("13800100012", "1")), 5000, "a second code");
    }
}
