/*
 * Checks the log-in screen's field checks in order, then a server refusal, then a successful
 * log-in whose user and watch list land in the app's database. The server user is given a nickname
 * and one watch-list entry before the app starts, so both can be traced to the local rows and to
 * the me tab.
 */
package com.melvirex.yangguangdao.account;

import android.app.Activity;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.account.login.LoginActivity;
import com.melvirex.yangguangdao.ServerTestRunner;
import com.melvirex.yangguangdao.activity.App;
import com.melvirex.yangguangdao.activity.main.MainActivity;
import com.melvirex.yangguangdao.bean.stock.MineStockDBean;
import com.melvirex.yangguangdao.bean.UserDBean;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

import stubserver.State;

import static com.melvirex.yangguangdao.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(ServerTestRunner.class)
public class LoginTest {
    @Test
    public void logInChecksFieldsShowsServerRefusalThenSavesUserAndWatchList() {
        State.User u = ServerTestRunner.newUser("13800100010", "secret1");
        u.nickname = "股友甲";
        u.watchList.add(16381L);
        MainActivity main = toMain();
        // Registered before the log-in so that the success broadcast is counted; exactly one is
        // expected.
        List<String> heard = Screens.heard("login_success");
        click(view(main, R.id.nav_item_me));
        Activity login = next(LoginActivity.class);

        click(view(login, R.id.btn_login));
        assertEquals("请输入手机号", toast());
        // Ten digits, so the format check refuses it rather than the empty check.
        type(view(login, R.id.input_phone), "1380010001");
        click(view(login, R.id.btn_login));
        assertEquals("请输入正确的手机号", toast());
        type(view(login, R.id.input_phone), "13800100010");
        click(view(login, R.id.btn_login));
        assertEquals("请输入登录密码", toast());
        type(view(login, R.id.input_pwd), "secret2");
        click(view(login, R.id.btn_login));
        idleUntil(() -> "手机号或密码错误".equals(toast()), 5000, "the server's refusal");
        // A wrong password keeps the screen open.
        assertFalse(login.isFinishing());

        type(view(login, R.id.input_pwd), "secret1");
        click(view(login, R.id.btn_login));
        idleUntil(login::isFinishing, 10000, "the log-in to finish");
        assertEquals(1, heard.size());
        List<UserDBean> rows = App.instance.getDaoSession().getUserDBeanDao().loadAll();
        assertEquals("13800100010", rows.get(0).getPhone());
        assertEquals("股友甲", rows.get(0).getNickname());
        assertTrue(rows.get(0).getLoginTimeStamp() > 0);
        List<MineStockDBean> watched = App.instance.getDaoSession().getMineStockDBeanDao().loadAll();
        // The one watch-list entry given on the server becomes one local row.
        assertEquals(1, watched.size());
        // Reopening the me tab shows the nickname that came from the server.
        click(view(main, R.id.nav_item_me));
        assertTrue(texts(main).contains("股友甲"));
    }
}
