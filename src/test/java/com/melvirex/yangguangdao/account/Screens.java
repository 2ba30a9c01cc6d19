package com.melvirex.yangguangdao.account;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.melvirex.yangguangdao.AppDriver;
import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.ServerTestRunner;
import com.melvirex.yangguangdao.activity.account.AccountManager;
import com.melvirex.yangguangdao.activity.main.MainActivity;
import com.melvirex.yangguangdao.service.QuotationService;
import com.nhtzj.common.widget.checkcode.CheckView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static com.melvirex.yangguangdao.AppDriver.click;
import static com.melvirex.yangguangdao.AppDriver.dialog;
import static com.melvirex.yangguangdao.AppDriver.view;
import static org.robolectric.Shadows.shadowOf;

/** Steps the account tests share: a logged-in start, the "me" tab's entrances, the picture captcha, results. */
final class Screens {
    private Screens() {
    }

    /**
     * Forgets what tests in this JVM leave in singletons, as a new process of the app starts
     * without it: the account (its user, DAO and Application), the local broadcast manager (with the
     * receivers of their screens, which are never destroyed) and the quotation service that sends
     * through it.
     */
    static void newProcess() throws ReflectiveOperationException {
        for (Field f : new Field[]{AccountManager.class.getDeclaredField("instance"),
                LocalBroadcastManager.class.getDeclaredField("mInstance"), QuotationService.class.getDeclaredField("instance")}) {
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** The app started and logged in as the server user of the phone (a new one unless it exists). */
    static MainActivity loggedIn(String phone, String password) {
        if (ServerTestRunner.SERVER.state.userByMobile(phone) == null) ServerTestRunner.newUser(phone, password);
        MainActivity main = AppDriver.toMain();
        AppDriver.login(main, phone, password);
        return main;
    }

    /**
     * Brings up the next screen of the class the app starts, passing over starts of other screens:
     * a splash that finished, which the host never destroys, still hears the watch list broadcast
     * of a log-in and starts the main screen once more.
     */
    static <T extends Activity> T next(Class<T> cls) {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] started = new Intent[1];
        AppDriver.idleUntil(() -> {
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                    started[0] = i;
                    return true;
                }
            }
            return false;
        }, 5000, cls.getSimpleName());
        return cls.cast(AppDriver.start(started[0]));
    }

    /** The next intent the app started for another app's screen with the action (starts of its own screens passed over). */
    static Intent started(String action) {
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (action.equals(i.getAction())) return i;
        }
        throw new AssertionError("nothing started for " + action);
    }

    /** Taps an entrance of the "me" tab by its title and brings up the screen of the class it starts. */
    static <T extends Activity> T entrance(MainActivity main, String title, Class<T> cls) {
        click(view(main, R.id.nav_item_me));
        GridView grid = view(main, R.id.ngv_entrance);
        ListAdapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (title.equals(adapter.getItem(i))) {
                grid.performItemClick(grid, i, i);
                return next(cls);
            }
        }
        throw new AssertionError("no entrance " + title);
    }

    /** Types into the captcha dialog the code it shows, or the given wrong one, and confirms. */
    static Dialog answerCaptcha(String wrong) {
        Dialog d = dialog();
        CheckView check = d.findViewById(R.id.check_view);
        ((EditText) d.findViewById(R.id.et_check_code)).setText(wrong != null ? wrong : check.getValidata());
        click(d.findViewById(R.id.tv_confirm));
        return d;
    }

    /** The SMS code the server last sent to the phone for the purpose (the app's sms type). */
    static String sms(String phone, String type) {
        return ServerTestRunner.SERVER.state.smsCode(phone, type);
    }

    /** Lets time pass on the main thread's clock, so delayed work (200 ms logouts, count-downs) runs. */
    static void pass(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
        AppDriver.idle(100);
    }

    /** Hands a finished screen's result back to the screen that started it, as Android does. */
    static void returnResult(Activity parent, Activity child) {
        ShadowActivity c = shadowOf(child);
        shadowOf(parent).receiveResult(child.getIntent(), c.getResultCode(), c.getResultIntent());
        AppDriver.idle(100);
    }

    /** Local broadcasts with the action sent from now on (their actions, in order). */
    static List<String> heard(String action) {
        List<String> heard = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getAction());
            }
        }, new IntentFilter(action));
        return heard;
    }
}
