/*
 * Tests app start. This covers the main screen and its home content, the stock table synced from
 * the server, the database tables, long ShellUtils output, retrying after the server fails, tabs
 * that ask for login, and token renewal at start. toSplash goes through the welcome pager to the
 * splash screen. loggedIn saves a local user with a server-issued token and a login time set back
 * by the given number of days.
 */
package com.melvirex.yangguangdao.start;

import android.app.Activity;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.ServerTestRunner;
import com.melvirex.yangguangdao.activity.App;
import com.melvirex.yangguangdao.activity.account.AccountManager;
import com.melvirex.yangguangdao.activity.account.login.LoginActivity;
import com.melvirex.yangguangdao.activity.account.login.SplashActivity;
import com.melvirex.yangguangdao.activity.main.MainActivity;
import com.melvirex.yangguangdao.bean.DaoSession;
import com.melvirex.yangguangdao.bean.UserDBean;
import com.melvirex.yangguangdao.storage.ShellUtils;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.State;

import static com.melvirex.yangguangdao.AppDriver.*;
import static com.melvirex.yangguangdao.ServerTestRunner.SERVER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(ServerTestRunner.class)
public class StartTest {
    @Test
    public void startReachesMainScreenWithHomeFromServerAndSyncsStocks() {
        MainActivity main = toMain();
        List<String> texts = texts(main);
        assertTrue(texts.containsAll(Arrays.asList("首页", "策略", "行情", "交易", "我的")));
        assertTrue(texts.contains("牛人榜规则说明"));
        int stocks = SERVER.state.stocks.size();
        DaoSession db = App.instance.getDaoSession();
        // The stock sync finishes after the main screen is up, so the test waits until the local
        // table has as many rows as the server has stocks.
        idleUntil(() -> db.getStockDBeanDao().count() == stocks, 5000, "the stock table");
    }

    @Test
    public void databaseOpensWithItsTables() {
        List<String> tables = new ArrayList<>();
        DaoSession db = App.instance.getDaoSession();
        // sqlite_master lists one row per schema object, and the bound argument keeps only the
        // tables.
        try (Cursor c = db.getDatabase().rawQuery("SELECT name FROM sqlite_master WHERE type = ?", new String[]{"table"})) {
            while (c.moveToNext()) tables.add(c.getString(0));
        }
        assertTrue(tables.toString(), tables.containsAll(Arrays.asList("USER_DBEAN", "STOCK_DBEAN", "MINE_STOCK_DBEAN", "BANK_DBEAN")));
        assertTrue(App.instance.getDatabasePath("nsq-ja-db").exists());
    }

    /** The main screen reads a shell command's output at start; output longer than a pipe holds comes back whole. */
    @Test(timeout = 20000)
    public void shellOutputLongerThanAPipeIsRead() {
        ShellUtils.Result result = ShellUtils.runCommand("seq 100000 120000", false);
        assertEquals(0, result.resultCode);
        // seq prints 20001 numbers of six digits each, so a length of 120006 means every digit
        // came back and the line breaks are not counted.
        assertEquals(20001 * 6, result.successMsg.length());
    }

    @Test
    public void failedStartShowsRetryAndRetryGoesOn() {
        TextView retry;
        synchronized (SERVER.state) {
            // While this flag is set the server fails requests, and the finally block clears it so
            // later steps and tests see it working again.
            SERVER.state.unavailable = true;
        }
        try {
            Activity splash = toSplash();
            retry = view(splash, R.id.tv_retry);
            idleUntil(() -> retry.getVisibility() == View.VISIBLE, 10000, "the retry text");
            assertEquals("重试", retry.getText().toString());
        } finally {
            synchronized (SERVER.state) {
                SERVER.state.unavailable = false;
            }
        }
        // The retry comes after the flag is cleared, so the second start succeeds and reaches the
        // main screen.
        click(retry);
        next(MainActivity.class);
    }

    @Test
    public void tabsButHomeAskForLoginUntilLoggedIn() {
        ServerTestRunner.newUser("13900000001", "secret1");
        MainActivity main = toMain();
        // Every tab except home opens the login screen, and back returns to the main screen with
        // home still selected.
        for (int tab : new int[]{R.id.nav_item_tweet, R.id.nav_item_explore, R.id.nav_item_trade, R.id.nav_item_me}) {
            click(view(main, tab));
            next(LoginActivity.class);
            back();
        }
        assertTrue(view(main, R.id.nav_item_news).isSelected());
        // The saved login time must fall between the times before and after login.
        long before = System.currentTimeMillis();
        login(main, "13900000001", "secret1");
        long stamp = AccountManager.getInstance().getLoginTimeStamp(0);
        assertTrue(stamp >= before && stamp <= System.currentTimeMillis());
    }

    @Test
    public void freshTokenIsKeptAndOldOneRefreshedAtStart() {
        // Logged in one day ago, so the token is fresh and the start leaves it as it is.
        State.User u = loggedIn("13900000002", 1);
        String fresh = AccountManager.getInstance().getToken();
        toMain();
        assertEquals(fresh, AccountManager.getInstance().getToken());

        long stock;
        synchronized (SERVER.state) {
            stock = SERVER.state.stocks.keySet().iterator().next();
            // A stock on the server watch list shows whether renewing also brings the watch list
            // into the local table.
            u.watchList.add(stock);
        }
        // Two weeks later: a day is left of the token's 15.
        UserDBean user = AccountManager.getInstance().getCurrentUser();
        // One day from loggedIn plus 13 here makes 14 days since login. The change is saved
        // through AccountManager so the next start reads it.
        user.setLoginTimeStamp(user.getLoginTimeStamp() - 13 * 24 * 3600 * 1000L);
        AccountManager.getInstance().saveUser(user);
        long before = System.currentTimeMillis();
        toMain();
        String renewed = AccountManager.getInstance().getToken();
        assertNotEquals(fresh, renewed);
        synchronized (SERVER.state) {
            // The renewed token belongs to the same server user.
            assertEquals(u, SERVER.state.userOfToken(renewed));
        }
        assertTrue(AccountManager.getInstance().getLoginTimeStamp(0) >= before);
        assertEquals(stock, App.instance.getDaoSession().getMineStockDBeanDao().loadAll().get(0).getId());
    }

    /** A user who logged in to the app the given number of days ago (as LoginActivity saves one). */
    private static State.User loggedIn(String phone, int daysAgo) {
        State.User u = ServerTestRunner.newUser(phone, "secret");
        UserDBean user = new UserDBean();
        synchronized (SERVER.state) {
            // The server issues the token under its lock, so the server knows it and it passes
            // auth.
            user.setToken(SERVER.state.issueToken(u));
        }
        user.setId(u.id);
        user.setPhone(phone);
        user.setValidTimeSpan(State.TOKEN_TTL);
        // The 1000L makes the product a long, so the milliseconds are not computed in int.
        user.setLoginTimeStamp(System.currentTimeMillis() - daysAgo * 24 * 3600 * 1000L);
        AccountManager.getInstance().saveUser(user);
        return u;
    }

    /** Launches the app up to its splash screen, through the welcome pager on a first launch. */
    private static Activity toSplash() {
        // Launches the app, then passes the welcome pager if it appears.
        launch();
        throughWelcome();
        return next(SplashActivity.class);
    }
}
