package com.melvirex.yangguangdao.money;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

import com.melvirex.yangguangdao.AppDriver;
import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.ServerTestRunner;
import com.melvirex.yangguangdao.activity.main.MainActivity;
import com.melvirex.yangguangdao.util.PasswordEncoder;

import stubserver.State;

/** Set-up shared by the money tests: a server user with a real name and balances, logged in on the Me tab. */
final class Money {
    static final String PASSWORD = "secret7";

    private Money() {
    }

    /** A server user with a real name, the given wallet and policy balances and withdrawal password. */
    static State.User user(String phone, double wallet, double policy, String withdrawPassword) {
        State.User u = ServerTestRunner.newUser(phone, PASSWORD);
        synchronized (ServerTestRunner.SERVER.state) {
            u.name = "张三丰";
            u.idCard = "110101199001011234";
            u.walletAmount = wallet;
            u.availableBalance = policy;
            u.withdrawPassword = withdrawPassword == null ? null : PasswordEncoder.encode(withdrawPassword);
        }
        return u;
    }

    /** Gives the server user a bound card, as bind-the-bank-card leaves it. */
    static State.User withCard(State.User u) {
        synchronized (ServerTestRunner.SERVER.state) {
            u.bankCardId = ServerTestRunner.SERVER.state.nextId();
            u.bankCardNo = "6222020200001234";
            u.bankName = "中国工商银行";
            u.bankProvince = "上海市";
            u.bankCity = "上海市";
            u.bankBranch = "陆家嘴支行";
        }
        return u;
    }

    /** Starts the app and logs the user in; the main screen shows the Me tab. */
    static MainActivity login(State.User u) {
        MainActivity main = AppDriver.loggedIn(u.mobile, PASSWORD);
        AppDriver.click(AppDriver.view(main, R.id.nav_item_me));
        AppDriver.idle(300);
        return main;
    }

    /** In the list picker just opened, taps the row with the given text; the choice goes back to the screen under it. */
    static void pick(String text) {
        Activity picker = AppDriver.next();
        ListView list = AppDriver.view(picker, R.id.lv_buy_sort);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
                AppDriver.idle(200);
                return;
            }
        }
        throw new AssertionError("no row " + text + " in the picker");
    }

    /** A pull on a SwipeRefreshLayout: its refresh listener runs, as when the user pulls it down. */
    static void pull(SwipeRefreshLayout layout) {
        try {
            java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            layout.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        AppDriver.idleUntil(() -> !layout.isRefreshing(), 5000, "the refresh to end");
    }
}
