package com.melvirex.yangguangdao.group;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.melvirex.yangguangdao.AppDriver;
import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.ServerTestRunner;
import com.melvirex.yangguangdao.activity.account.AccountManager;
import com.melvirex.yangguangdao.activity.main.MainActivity;
import com.melvirex.yangguangdao.service.QuotationService;

import java.lang.reflect.Field;
import java.time.Duration;

import stubserver.State;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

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

    /**
     * As a new process: each test is a new start of the app, but its singletons (its user, quote
     * service and broadcast receivers) outlive the test that made them.
     */
    static void fresh() {
        for (Object[] s : new Object[][]{{AccountManager.class, "instance"}, {QuotationService.class, "instance"},
                {LocalBroadcastManager.class, "mInstance"}}) {
            try {
                Field field = ((Class<?>) s[0]).getDeclaredField((String) s[1]);
                field.setAccessible(true);
                field.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The app started and the user logged in through its screens. */
    static MainActivity login(State.User u) {
        fresh();
        MainActivity main = AppDriver.toMain();
        AppDriver.login(main, u.mobile, "secret1");
        return main;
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
                AppDriver.idle(50);
                for (int c = 0; c < list.getChildCount(); c++) {
                    if (AppDriver.withText(list.getChildAt(c), text) != null) return list.getChildAt(c);
                }
            }
            list.scrollToPosition(0);
            AppDriver.idle(50);
            swipeUp((View) list.getParent());
            list.scrollToPosition(count - 1);
            AppDriver.idle(1000);
        }
        throw new AssertionError("no row with " + text);
    }

    /** Lets the main thread's clock run on, so what the app posts for later happens. */
    static void later(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
        AppDriver.idle(100);
    }

    /** A finger drawn upwards over the view, as to see more of a list. */
    static void swipeUp(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 250, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 100, 0));
        AppDriver.idle(100);
    }

    /** Taps the text under root (or its nearest tappable parent). */
    static void tap(View root, String text) {
        View v = AppDriver.withText(root, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        AppDriver.click(v);
    }

    /** The strategy tab, once its list has loaded. */
    static RecyclerView feed(MainActivity main) {
        AppDriver.click(AppDriver.view(main, R.id.nav_item_tweet));
        RecyclerView list = AppDriver.view(main, R.id.recyclerView);
        AppDriver.idleUntil(() -> list.getAdapter().getItemCount() > 1, 5000, "the feed");
        return list;
    }

    /** Taps "查看组合" on the feed row of the group and returns the group page once it shows the group. */
    static Activity openGroup(MainActivity main, String groupName) {
        AppDriver.click(row(feed(main), groupName).findViewById(R.id.fl_show_group));
        Activity page = AppDriver.next(5000);
        AppDriver.idleUntil(() -> AppDriver.texts(page).contains("最近交易"), 5000, "the group page");
        return page;
    }
}
