package com.melvirex.yangguangdao.market;

import android.Manifest;
import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.melvirex.yangguangdao.AppDriver;
import com.melvirex.yangguangdao.ServerTestRunner;
import com.melvirex.yangguangdao.activity.main.MainActivity;

import org.robolectric.RuntimeEnvironment;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the market tests share: a verified user logged in on the main screen, a finger drag. */
final class Market {
    static final State STATE = ServerTestRunner.SERVER.state;

    private Market() {
    }

    /** The app started to its main screen on a phone that has allowed it the storage it asks for at start. */
    static MainActivity start() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return AppDriver.toMain();
    }

    /** A user with a real name (stock screens ask for one), logged in through the app. */
    static MainActivity loggedIn(String phone, long... watchList) {
        State.User u = ServerTestRunner.newUser(phone, "pass" + phone.substring(7));
        u.name = "测试用户";
        u.idCard = "110101199003071234";
        for (long id : watchList) u.watchList.add(id);
        MainActivity main = start();
        AppDriver.login(main, phone, "pass" + phone.substring(7));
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

    /** A finger put down on the view and moved by dy pixels in steps (negative is up), then lifted. */
    static void drag(View v, int dy) {
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(down, down + 240, MotionEvent.ACTION_UP, x, y + dy, 0));
        AppDriver.idle(300);
    }

    /** The next screen the app starts, checked to be of the given class. */
    static <T extends Activity> T next(Class<T> expected) {
        Activity a = AppDriver.next(5000);
        assertEquals(expected, a.getClass());
        return expected.cast(a);
    }
}
