package com.melvirex.yangguangdao.trade;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.melvirex.yangguangdao.AppDriver;
import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.ServerTestRunner;
import com.melvirex.yangguangdao.activity.account.AccountManager;
import com.melvirex.yangguangdao.activity.main.MainActivity;
import com.melvirex.yangguangdao.d.time.ServerClock;
import com.melvirex.yangguangdao.service.QuotationService;

import java.lang.reflect.Field;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;

import stubserver.State;

import static com.melvirex.yangguangdao.AppDriver.*;

/** Set-up and steps shared by the trading tests. */
final class Trading {
    private Trading() {
    }

    static final String PASSWORD = "trade123";
    static final State ST = ServerTestRunner.SERVER.state;

    /** A user with a real name and the given real balance, with an open group (real orders need one) or without. */
    static State.User trader(String phone, double balance, boolean group) {
        State.User u = ServerTestRunner.newUser(phone, PASSWORD);
        synchronized (ST) {
            u.name = "张三";
            u.idCard = "110101199001011234";
            u.availableBalance = balance;
            if (group) {
                State.Group g = new State.Group();
                g.id = ST.nextId();
                g.userId = u.id;
                g.name = "稳健" + phone.substring(7);
                ST.groups.put(g.id, g);
            }
        }
        return u;
    }

    /** Moves the server's clock to the time of the latest given day of the week (today or before). */
    static void serverAt(DayOfWeek dow, LocalTime time) {
        LocalDate day = LocalDate.now(State.ZONE);
        while (day.getDayOfWeek() != dow) day = day.minusDays(1);
        long at = day.atTime(time).atZone(State.ZONE).toInstant().toEpochMilli();
        synchronized (ST) {
            ST.clockOffset = at - System.currentTimeMillis();
        }
    }

    /**
     * A new app process, as each launch of the app has: the app's singletons that a test's run
     * fills (the logged-in user, the clock that follows the server, the quote service) are
     * dropped, and the server's clock is put back.
     */
    static void newProcess() throws ReflectiveOperationException {
        synchronized (ST) {
            ST.clockOffset = 0;
        }
        for (Class<?> c : new Class<?>[]{AccountManager.class, ServerClock.class, QuotationService.class}) {
            Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** Starts the app, logs in and opens the trade tab. */
    static MainActivity tradeTab(String phone) {
        MainActivity main = toMain();
        login(main, phone, PASSWORD);
        click(view(main, R.id.nav_item_trade));
        return main;
    }

    /** Waits for the buy page's purchase settings. */
    static Activity buyPage(Activity deal) {
        idleUntil(() -> ((TextView) view(deal, R.id.tv_need_pay)).length() > 0, 10000, "the purchase settings");
        return deal;
    }

    /** The trade tab's "点买": the real account's buy page. */
    static Activity openBuy(MainActivity main) {
        click(view(main, R.id.ll_buy));
        return buyPage(next(5000));
    }

    /** Agrees, submits and confirms the success dialog, which moves to the sell tab. */
    static void order(Activity deal) {
        view(deal, R.id.cb_contract).performClick();
        click(view(deal, R.id.tv_submit_order));
        idleUntil(() -> "点买成功".equals(message()), 10000, "the order");
        confirm();
    }

    static String text(Activity a, int id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    /** Waits until the screen shows the text. */
    static void shows(Activity a, String text) {
        idleUntil(() -> texts(a).contains(text), 10000, "\"" + text + "\" on screen");
    }

    /** The user's policies on the server, oldest first. */
    static List<State.Policy> policies(State.User u) {
        List<State.Policy> out = new ArrayList<>();
        synchronized (ST) {
            for (State.Policy p : ST.policies) {
                if (p.userId == u.id) out.add(p);
            }
        }
        return out;
    }

    /** The message of the latest dialog, or null when none shows. */
    static String message() {
        Dialog d = dialog();
        if (d == null || !d.isShowing()) return null;
        TextView v = d.findViewById(android.R.id.message);
        return v == null ? null : v.getText().toString();
    }

    /** Taps the latest dialog's positive button. */
    static void confirm() {
        click(((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }
}
