package com.melvirex.yangguangdao;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.IBinder;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvirex.yangguangdao.activity.account.login.wel.WelcomeActivity;
import com.melvirex.yangguangdao.activity.main.MainActivity;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Drives the app the way Android and a user would: launch, wait for the main thread, follow started screens. */
public final class AppDriver {
    private static Application servicesApp;
    private static final Map<String, Service> services = new LinkedHashMap<>();
    private static int startId;
    private static final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    private static long lastStep;

    private AppDriver() {
    }

    /** Starts the manifest's launcher activity (the Application is already created). */
    public static Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    /** Creates, starts and resumes the activity an intent names; null for another app's screen. */
    public static Activity start(Intent intent) {
        if (intent.getComponent() == null) {
            System.out.println("== (another app) " + intent);
            return null;
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            screens.add(controller);
            idle(200);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Starts the app as a user does: the launcher; on a first launch through the welcome pager (a
     * tap on its last page), the splash, up to the main screen.
     */
    public static MainActivity toMain() {
        Activity screen = launch();
        if (screen instanceof WelcomeActivity && !screen.isFinishing()) {
            ViewPager pager = view(screen, R.id.vp_ad);
            pager.setCurrentItem(pager.getAdapter().getCount() - 1);
            idle(100);
            click(findClickable(pager));
        }
        while (!(screen instanceof MainActivity)) screen = next(15000);
        idle(300);
        return (MainActivity) screen;
    }

    /**
     * Logs in through the app's own screens: the "me" tab opens the log-in screen when nobody is
     * logged in; the phone and password are typed and sent. Returns when the log-in screen is gone.
     */
    public static void login(MainActivity main, String phone, String password) {
        click(view(main, R.id.nav_item_me));
        Activity login = next(5000);
        type(view(login, R.id.input_phone), phone);
        type(view(login, R.id.input_pwd), password);
        click(view(login, R.id.btn_login));
        idleUntil(login::isFinishing, 10000, "the log-in to finish");
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T view(Activity activity, int id) {
        View v = activity.findViewById(id);
        if (v == null) throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
        return (T) v;
    }

    /** Taps a view and lets the main thread run. */
    public static void click(View v) {
        if (!v.performClick()) throw new AssertionError("nothing handles a tap on " + v);
        idle(200);
    }

    /** Types into an EditText, or into the first EditText inside a compound input view. */
    public static void type(View v, String text) {
        EditText edit = v instanceof EditText ? (EditText) v : firstEditText(v);
        edit.requestFocus();
        edit.setText(text);
        shadowOf(getMainLooper()).idle();
    }

    /** The text of the latest toast, or null. */
    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The latest dialog shown, or null. */
    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The first shown view under root whose text is exactly the given text. */
    public static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Taps the first shown view on a screen with the given text (or its nearest tappable parent). */
    public static void clickText(Activity activity, String text) {
        View v = withText(activity.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no text \"" + text + "\" on " + activity.getClass().getSimpleName());
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        click(v);
    }

    private static EditText firstEditText(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = firstEditText(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    private static View findClickable(View v) {
        if (v.getVisibility() == View.VISIBLE && v.hasOnClickListeners() && v instanceof ImageView) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View c = findClickable(((ViewGroup) v).getChildAt(i));
                if (c != null) return c;
            }
        }
        return null;
    }

    /** Runs the main looper for about the given time, so answers from the network threads arrive. */
    public static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            step();
            sleep(20);
        } while (System.currentTimeMillis() < end);
        step();
    }

    /** Runs the main looper until the condition holds; fails after the time limit. */
    public static void idleUntil(BooleanSupplier condition, long timeoutMillis, String what) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            step();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            sleep(20);
        }
    }

    /** One turn of the host: the main looper runs, and each service the app started gets its start command. */
    private static void step() {
        Application app = RuntimeEnvironment.getApplication();
        if (servicesApp != app) {
            servicesApp = app;
            services.clear();
            screens.clear();
            lastStep = 0;
        }
        // Services started so far are created before the main thread runs on, as Android queues them;
        // the main looper's clock follows real time, so posted delays (postDelayed, handler loops) run;
        // a finished screen is destroyed, so its receivers are unregistered.
        startServices(app);
        long now = System.currentTimeMillis();
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(lastStep == 0 ? 0 : Math.min(now - lastStep, 1000)));
        lastStep = now;
        startServices(app);
        for (int i = screens.size() - 1; i >= 0; i--) {
            if (screens.get(i).get().isFinishing()) screens.remove(i).pause().stop().destroy();
        }
    }

    private static void startServices(Application app) {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent() == null) continue;
            Service service = running(app, intent.getComponent().getClassName());
            service.onStartCommand(intent, 0, ++startId);
            bindable(app);
            shadowOf(getMainLooper()).idle();
        }
    }

    /** The running instance of a service, created on its first start; ActivityManager reports it. */
    private static Service running(Application app, String className) {
        Service service = services.get(className);
        if (service == null) {
            try {
                service = Robolectric.buildService(Class.forName(className).asSubclass(Service.class)).create().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            services.put(className, service);
            List<ActivityManager.RunningServiceInfo> infos = new ArrayList<>();
            for (String name : services.keySet()) {
                ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
                info.service = new ComponentName(app, name);
                infos.add(info);
            }
            shadowOf((ActivityManager) app.getSystemService(Application.ACTIVITY_SERVICE)).setServices(infos);
        }
        return service;
    }

    /** Once a service runs, binding to one of the app's services that hands out a binder reaches it. */
    private static void bindable(Application app) {
        try {
            ServiceInfo[] declared = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services;
            for (ServiceInfo info : declared) {
                Intent bind = new Intent().setClassName(app, info.name);
                IBinder binder;
                try {
                    // Only a service that hands out a binder runs for binding; asking an unstarted one
                    // must not list it as running (MainActivity starts ThreadKeeperCoreService only then).
                    Service asked = services.containsKey(info.name) ? services.get(info.name)
                            : Robolectric.buildService(Class.forName(info.name).asSubclass(Service.class)).get();
                    binder = asked.onBind(bind) == null ? null : running(app, info.name).onBind(bind);
                } catch (UnsupportedOperationException | ClassNotFoundException notBindable) {
                    continue;
                }
                if (binder != null) {
                    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(), binder);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits for the next screen the app starts and brings it up. */
    public static Activity next(long timeoutMillis) {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null, timeoutMillis, "a screen to start");
        return start(started[0]);
    }

    /** The texts a screen shows, in view order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) out.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    /** Prints a screen: its activity class and the texts it shows. */
    public static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getName());
        System.out.println("   " + String.join(" | ", texts(activity)));
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
