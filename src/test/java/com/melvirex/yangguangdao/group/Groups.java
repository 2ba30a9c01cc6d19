package com.melvirex.yangguangdao.group;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.ServerTestRunner;
import com.melvirex.yangguangdao.activity.main.MainActivity;

import stubserver.State;

import static com.melvirex.yangguangdao.AppDriver.*;

/** Set-up and steps the group tests share. */
final class Groups {
    static final State ST = ServerTestRunner.SERVER.state;
    static final long DAY = 86400000L;

    private Groups() {
    }

    /** A user with a real name (the trade screen asks for one). */
    static State.User user(String phone) {
        State.User u = ServerTestRunner.newUser(phone, "secret1");
        u.name = "张三";
        u.idCard = "110101199001011234";
        return u;
    }

    /** The app started and the user logged in through its screens. */
    static MainActivity login(State.User u) {
        return loggedIn(u.mobile, "secret1");
    }

    static State.Group group(State.User u, String name, long createdAt, long closedAt) {
        synchronized (ST) {
            State.Group g = new State.Group();
            g.id = ST.nextId();
            g.userId = u.id;
            g.name = name;
            g.view = "稳中求胜的组合";
            g.createdAt = createdAt;
            g.open = closedAt == 0;
            g.closedAt = closedAt;
            ST.groups.put(g.id, g);
            return g;
        }
    }

    /** A real-account policy of the group, sold when sellTime is not 0. */
    static State.Policy policy(State.Group g, long stockId, long quantity, double buy, long buyTime, double sell, long sellTime) {
        synchronized (ST) {
            State.Policy p = new State.Policy();
            p.id = ST.nextId();
            p.userId = g.userId;
            p.groupId = g.id;
            p.stockId = stockId;
            p.real = true;
            p.quantity = quantity;
            p.buyPrice = buy;
            p.buyTime = buyTime;
            p.sellPrice = sell;
            p.sellTime = sellTime;
            ST.policies.add(p);
            return p;
        }
    }

    /** The shown row of a list that holds the text, scrolled to; a list that pages loads on until it shows. */
    static View row(RecyclerView list, String text) {
        for (int from = 0, count; from < (count = list.getAdapter().getItemCount()); from = count) {
            for (int i = from; i < count; i++) {
                list.scrollToPosition(i);
                idle(50);
                for (int c = 0; c < list.getChildCount(); c++) {
                    if (withText(list.getChildAt(c), text) != null) return list.getChildAt(c);
                }
            }
            list.scrollToPosition(0);
            idle(50);
            drag((View) list.getParent(), -300);
            list.scrollToPosition(count - 1);
            idle(1000);
        }
        throw new AssertionError("no row with " + text);
    }

    /** The strategy tab, once its list has loaded. */
    static RecyclerView feed(MainActivity main) {
        click(view(main, R.id.nav_item_tweet));
        RecyclerView list = view(main, R.id.recyclerView);
        idleUntil(() -> list.getAdapter().getItemCount() > 1, 5000, "the feed");
        return list;
    }

    /** Taps "查看组合" on the feed row of the group and returns the group page once it shows the group. */
    static Activity openGroup(MainActivity main, String groupName) {
        click(row(feed(main), groupName).findViewById(R.id.fl_show_group));
        Activity page = next();
        shows(page, "最近交易");
        return page;
    }
}
