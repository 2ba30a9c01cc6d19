package com.melvirex.yangguangdao.trade;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melvirex.yangguangdao.AppDriver;
import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.ServerTestRunner;
import com.melvirex.yangguangdao.activity.main.MainActivity;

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

    /** Starts the app and logs in. */
    static MainActivity loggedIn(String phone) {
        return AppDriver.loggedIn(phone, PASSWORD);
    }

    /** Starts the app, logs in and opens the trade tab. */
    static MainActivity tradeTab(String phone) {
        MainActivity main = loggedIn(phone);
        click(view(main, R.id.nav_item_trade));
        return main;
    }

    /** Waits for the buy page's purchase settings. */
    static Activity buyPage(Activity deal) {
        idleUntil(() -> text(deal, R.id.tv_need_pay).length() > 0, 10000, "the purchase settings");
        return deal;
    }

    /** The trade tab's "点买": the real account's buy page. */
    static Activity openBuy(MainActivity main) {
        click(view(main, R.id.ll_buy));
        return buyPage(next());
    }

    /** Agrees, submits and confirms the success dialog, which moves to the sell tab. */
    static void order(Activity deal) {
        view(deal, R.id.cb_contract).performClick();
        click(view(deal, R.id.tv_submit_order));
        idleUntil(() -> "点买成功".equals(message()), 10000, "the order");
        confirm();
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

    /** The view with the id in the list row that shows the text. */
    static <T extends View> T inRow(Activity a, String text, int id) {
        View v = withText(a.getWindow().getDecorView(), text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v.findViewById(id);
    }
}
