package com.melvirex.yangguangdao.market;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvirex.yangguangdao.AppDriver;
import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.ServerTestRunner;
import com.melvirex.yangguangdao.activity.main.MainActivity;

import stubserver.State;

/** What the market tests share: a verified user logged in on the main screen, a group of another trader. */
final class Market {
    static final State STATE = ServerTestRunner.SERVER.state;

    private Market() {
    }

    /** A user with a real name (stock screens ask for one), logged in through the app. */
    static MainActivity loggedIn(String phone, long... watchList) {
        State.User u = ServerTestRunner.newUser(phone, "pass" + phone.substring(7));
        u.name = "测试用户";
        u.idCard = "110101199003071234";
        for (long id : watchList) u.watchList.add(id);
        MainActivity main = AppDriver.loggedIn(phone, "pass" + phone.substring(7));
        AppDriver.idle(500);
        return main;
    }

    /** A group of a new user (who cannot log in) holding 100 shares bought now; drop() takes it away. */
    static State.Group group(String phone, String name, long stockId, double buyPrice) {
        synchronized (STATE) {
            State.Group g = new State.Group();
            State.Policy p = new State.Policy();
            g.id = p.groupId = STATE.nextId();
            g.userId = p.userId = ServerTestRunner.newUser(phone, "-").id;
            g.name = name;
            p.stockId = stockId;
            p.quantity = 100;
            p.buyTime = STATE.now();
            p.buyPrice = buyPrice;
            STATE.groups.put(g.id, g);
            STATE.policies.add(p);
            return g;
        }
    }

    static void drop(State.Group g) {
        synchronized (STATE) {
            STATE.groups.remove(g.id);
            STATE.policies.removeIf(p -> p.groupId == g.id);
        }
    }

    static State.User user(String phone) {
        return STATE.userByMobile(phone);
    }

    /** The shown row of a stock list (the search's or the watch list's) with the stock's name. */
    static View row(ViewGroup list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.tv_stock_name);
            if (t != null && name.contentEquals(t.getText())) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + name);
    }
}
