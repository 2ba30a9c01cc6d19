/*
 * Drives the settings screens as a logged-in user. It covers clearing the cache, the push switch
 * following the system notification setting, logging out, changing the log-in password, the
 * withdrawal password in its set, change and recover modes, and the about screen's update
 * download. Each test logs in with its own phone, so server users made by different tests never
 * share a mobile. Outcomes are checked on both sides: toasts and screen texts in the app, and
 * stored fields on the server's State.
 */
package com.melvirex.yangguangdao.account;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.update.DownloadDialogView;
import com.melvirex.yangguangdao.activity.account.setting.UpdatePwdActivity;
import com.melvirex.yangguangdao.activity.account.wallet.WithdrawBalanceActivity;
import com.melvirex.yangguangdao.activity.account.setting.PwdWithdrawActivity;
import com.melvirex.yangguangdao.activity.account.setting.AboutActivity;
import com.melvirex.yangguangdao.ServerTestRunner;
import com.melvirex.yangguangdao.activity.App;
import com.melvirex.yangguangdao.activity.account.AccountManager;
import com.melvirex.yangguangdao.activity.account.login.LoginActivity;
import com.melvirex.yangguangdao.activity.main.MainActivity;
import com.melvirex.yangguangdao.api.StoragePaths;
import com.melvirex.yangguangdao.net.http.HttpClient;
import com.melvirex.yangguangdao.widget.NItemView;
import com.nhtzj.common.widget.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import stubserver.State;

import static com.melvirex.yangguangdao.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(ServerTestRunner.class)
public class SettingsTest {
    @Test
    public void clearCachePushSwitchAndLogOut() throws IOException {
        MainActivity main = Screens.loggedIn("13800100030", "set111");
        // A 2048-byte file in the app's root directory gives the cache size a known value, shown
        // as 2KB.
        try (FileOutputStream out = new FileOutputStream(new File(StoragePaths.getAppRootDir(App.instance), "cached.bin"))) {
            out.write(new byte[2048]);
        }
        HttpUrl api = HttpUrl.get(System.getProperty("api.server"));
        CookieJar cookies = HttpClient.getInstance().getOkHttpClient().cookieJar();
        // A cookie is put in the HTTP client's jar for the API host, so the log-out can be seen to
        // clear it.
        cookies.saveFromResponse(api, Collections.singletonList(Cookie.parse(api, "session=s1")));
        List<String> heard = Screens.heard("logout_success");
        Activity settings = entrance(main, "设置");

        assertTrue(texts(settings).contains("2KB"));
        click(view(settings, R.id.niv_clear_cache));
        confirm();
        assertTrue(texts(settings).contains("0B"));
        // Clearing empties the root directory itself, not only the shown size of 0B.
        assertEquals(0, new File(StoragePaths.getAppRootDir(App.instance)).list().length);

        SwitchButton push = view(settings, R.id.sb_push_switch);
        assertTrue(push.isChecked());
        click(view(settings, R.id.niv_push_switch));
        // The push row opens the system notification settings for this package instead of toggling
        // the switch itself.
        Intent system = outside();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", system.getAction());
        assertEquals("com.melvirex.yangguangdao", system.getStringExtra("app_package"));
        // There the user turns the notifications off, and comes back.
        shadowOf((NotificationManager) App.instance.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        back();
        // On return, the switch follows the notification state the system reports, which is now
        // off.
        assertFalse(push.isChecked());

        click(view(settings, R.id.btn_logout));
        confirm();
        // Advances 300 ms before checking that the screen finished.
        pass(300);
        assertTrue(settings.isFinishing());
        assertEquals(Collections.singletonList("logout_success"), heard);
        assertFalse(AccountManager.getInstance().isLoggedIn());
        assertEquals(0, App.instance.getDaoSession().getUserDBeanDao().count());
        // The log-out sends one broadcast, drops the account and its local row, and empties the
        // cookie jar.
        assertTrue(cookies.loadForRequest(api).isEmpty());
    }

    @Test
    public void changeLoginPasswordThenLogInAgain() {
        MainActivity main = Screens.loggedIn("13800100031", "set111");
        Activity settings = entrance(main, "设置");
        click(view(settings, R.id.niv_pwd_login));
        Activity change = next(UpdatePwdActivity.class);
        type(view(change, R.id.input_pwd_old), "set000");
        type(view(change, R.id.input_pwd_new), "set222");
        click(view(change, R.id.btn_submit));
        // The device refuses a missing confirmation first, then a mismatch; only the wrong old
        // password reaches the server.
        assertEquals("请再次输入新密码", toast());
        type(view(change, R.id.input_pwd_new_again), "set223");
        click(view(change, R.id.btn_submit));
        assertEquals("两次输入的新密码不一致", toast());
        type(view(change, R.id.input_pwd_new_again), "set222");
        click(view(change, R.id.btn_submit));
        idleUntil(() -> "原密码错误".equals(toast()), 5000, "the server's refusal");

        type(view(change, R.id.input_pwd_old), "set111");
        click(view(change, R.id.btn_submit));
        // A successful change logs the user out. Both the change screen and the settings screen
        // finish, and the log-in screen opens.
        idleUntil(() -> !AccountManager.getInstance().isLoggedIn(), 5000, "the log-out");
        Activity login = next(LoginActivity.class);
        assertTrue(change.isFinishing() && settings.isFinishing());
        type(view(login, R.id.input_phone), "13800100031");
        type(view(login, R.id.input_pwd), "set222");
        click(view(login, R.id.btn_login));
        // The new password logs in.
        idleUntil(login::isFinishing, 10000, "the log-in with the new password");
    }

    /** Sends the withdrawal SMS code on the screen, types it and the password, and confirms. */
    private static void withdrawalPassword(Activity screen, String password) {
        // The SMS code is read for purpose "3" and for the fixed phone of the withdrawal test, so
        // this helper serves only that test.
        click(view(screen, R.id.btn_send_yzm));
        idleUntil(() -> Screens.sms("13800100032", "3") != null, 5000, "the SMS code");
        type(view(screen, R.id.input_code), Screens.sms("13800100032", "3"));
        type(view(screen, R.id.input_pwd), password);
        click(view(screen, R.id.btn_confirm));
    }

    @Test
    public void setResetAndRecoverWithdrawalPassword() {
        State.User u = ServerTestRunner.newUser("13800100032", "set111");
        u.name = "李四";
        u.idCard = "110105194912310021";
        u.bankCardNo = "6222020200001234";
        u.walletAmount = 100;
        // Screens.loggedIn reuses this user because one with the phone now exists, which keeps the
        // name, ID card, bank card and balance set above.
        MainActivity main = Screens.loggedIn(u.mobile, "set111");
        Activity settings = entrance(main, "设置");
        NItemView row = view(settings, R.id.niv_pwd_withdraw);
        assertTrue(texts(settings).contains("设置提现密码"));
        click(row);
        Activity set = next(PwdWithdrawActivity.class);
        withdrawalPassword(set, "12345");
        // Five digits are refused; the password must have six digits.
        assertEquals("请输入6位数字提现密码", toast());
        type(view(set, R.id.input_pwd), "123456");
        click(view(set, R.id.btn_confirm));
        idleUntil(set::isFinishing, 5000, "the password to be set");
        assertEquals("提现密码设置成功", toast());
        // The server stores a value for the password; only whether it changes is compared, not its
        // form.
        String first = u.withdrawPassword;
        assertNotNull(first);
        // The settings row switches from the set wording to the change wording.
        shows(settings, "修改提现密码");

        click(row);
        Activity reset = next(PwdWithdrawActivity.class);
        // The same screen class serves setting, changing and recovering, told apart by its title.
        assertTrue(texts(reset).contains("修改提现密码"));
        withdrawalPassword(reset, "654321");
        idleUntil(reset::isFinishing, 5000, "the password to be reset");
        assertEquals("提现密码修改成功", toast());
        String second = u.withdrawPassword;
        assertFalse(first.equals(second));

        // back() leaves settings for the main screen, where the wallet entrance opens.
        back();
        Activity wallet = entrance(main, "我的账户");
        click(view(wallet, R.id.bt_withdraw));
        // The wallet's withdraw screen links to the recovery mode.
        click(view(next(WithdrawBalanceActivity.class), R.id.tv_forget_pw));
        Activity find = next(PwdWithdrawActivity.class);
        assertTrue(texts(find).contains("找回提现密码"));
        withdrawalPassword(find, "777777");
        idleUntil(find::isFinishing, 5000, "the password to be recovered");
        assertEquals("提现密码已找回", toast());
        // Recovery stores yet another value.
        assertFalse(second.equals(u.withdrawPassword));
    }

    @Test
    public void aboutShowsVersionAndHotlineAndDownloadsTheUpdate() throws IOException {
        MainActivity main = Screens.loggedIn("13800100033", "set111");
        Activity settings = entrance(main, "设置");
        click(view(settings, R.id.niv_about));
        Activity about = next(AboutActivity.class);
        // The about screen shows the app version and the hotline.
        assertTrue(texts(about).containsAll(java.util.Arrays.asList("1.0.0", "400-600-8888")));
        click(view(about, R.id.niv_update));
        Activity update = next(DownloadDialogView.class);
        // The update dialog names the newer version that the server offers.
        assertTrue(texts(update).contains("发现新版本 1.1.0"));
        click(view(update, R.id.success));
        idleUntil(update::isFinishing, 5000, "the download");
        Intent install = outside();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The last path segment of the install intent names the downloaded file in the download
        // directory, and that file must match the server's update file byte for byte.
        File apk = new File(StoragePaths.getDownloadDir(App.instance), install.getData().getLastPathSegment());
        assertTrue(java.util.Arrays.equals(java.nio.file.Files.readAllBytes(new File(State.DATA, "update/app-1.1.0.apk").toPath()),
                java.nio.file.Files.readAllBytes(apk.toPath())));
    }
}
