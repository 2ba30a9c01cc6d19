package com.melvirex.yangguangdao.money;

import android.app.Activity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.support.v7.app.AlertDialog;

import com.melvirex.yangguangdao.AppDriver;
import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.ServerTestRunner;
import com.melvirex.yangguangdao.activity.account.AccountManager;
import com.melvirex.yangguangdao.activity.main.MainActivity;
import com.melvirex.yangguangdao.service.QuotationService;
import com.melvirex.yangguangdao.d.time.ServerClock;
import com.melvirex.yangguangdao.activity.main.adapter.UserEntranceAdapter;

import stubserver.State;

import static org.robolectric.Shadows.shadowOf;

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
            u.withdrawPassword = withdrawPassword == null ? null : com.melvirex.yangguangdao.util.PasswordEncoder.encode(withdrawPassword);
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
        // Each test is a new process of the app, but singletons outlive the test that filled them.
        try {
            for (java.lang.reflect.Field f : new java.lang.reflect.Field[]{AccountManager.class.getDeclaredField("instance"),
                    ServerClock.class.getDeclaredField("instance"), QuotationService.class.getDeclaredField("instance"),
                    LocalBroadcastManager.class.getDeclaredField("mInstance")}) {
                f.setAccessible(true);
                f.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        MainActivity main = AppDriver.toMain();
        AppDriver.login(main, u.mobile, PASSWORD);
        AppDriver.click(AppDriver.view(main, R.id.nav_item_me));
        AppDriver.idle(500);
        return main;
    }

    /** Taps the Me tab's entrance with the given title and brings up the screen it starts. */
    static Activity entrance(MainActivity main, String title) {
        GridView grid = AppDriver.view(main, R.id.ngv_entrance);
        UserEntranceAdapter adapter = (UserEntranceAdapter) grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (title.equals(adapter.getName(i))) {
                grid.performItemClick(null, i, i);
                return AppDriver.next(5000);
            }
        }
        throw new AssertionError("no entrance " + title);
    }

    /** As Android does when a screen started for a result finishes: its result reaches the caller. */
    static void returnResult(Activity caller, Activity child) {
        if (!child.isFinishing()) throw new AssertionError(child.getClass().getSimpleName() + " is still open");
        shadowOf(caller).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        AppDriver.idle(200);
    }

    /** In the list picker the caller just opened, taps the row with the given text; the choice returns to the caller. */
    static void pick(Activity caller, String text) {
        Activity picker = AppDriver.next(5000);
        ListView list = AppDriver.view(picker, R.id.lv_buy_sort);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
                returnResult(caller, picker);
                return;
            }
        }
        throw new AssertionError("no row " + text + " in the picker");
    }

    /** The message of the alert shown last. */
    static String alert() {
        TextView message = AppDriver.dialog().findViewById(android.R.id.message);
        return message.getText().toString();
    }

    /** Taps a button (DialogInterface.BUTTON_POSITIVE, ...) of the alert shown last. */
    static void press(int which) {
        AppDriver.click(((AlertDialog) AppDriver.dialog()).getButton(which));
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

    /** The texts of a screen joined with " | ", as a person reads it. */
    static String screen(Activity activity) {
        return String.join(" | ", AppDriver.texts(activity));
    }
}
