package com.melvirex.yangguangdao;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvirex.yangguangdao.activity.account.login.LoginActivity;
import com.melvirex.yangguangdao.activity.account.login.wel.WelcomeActivity;
import com.melvirex.yangguangdao.activity.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import static android.os.Looper.getMainLooper;
import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host the app runs on, as Android runs it, and the user's hands. The main thread runs with the
 * clock, which follows real time: what is posted for later runs when its time comes, a task at a
 * time. Screens form a back stack: a started screen covers the one beneath, which pauses (and
 * stops, unless the new one is see-through); a finished one is destroyed, its result goes to the
 * screen that started it for one, and the screen beneath restarts and resumes. Started services run
 * and binding reaches their binders. The system's part: the permission dialog (the user allows what
 * the app asks), the camera (it takes a picture where the app asks) and the media store; other
 * apps' screens stay on top until a test answers them or goes back.
 */
public final class AppDriver {
    private static final long WAIT = 10000;
    private static Application app;
    private static final Map<String, Service> services = new LinkedHashMap<>();
    private static int startId;
    private static final List<Screen> stack = new ArrayList<>();
    private static final Map<Intent, Activity> callers = new IdentityHashMap<>();
    private static int opened;
    private static int taken;
    private static long lastStep;

    /** A screen of the back stack: one of the app's (a controller) or another app's (an intent only). */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final Activity caller;
        /** Whether the screens beneath stop: not under a see-through screen (a dialog, the permission dialog). */
        final boolean opaque;
        final int number = ++opened;
        boolean resumed = true;
        boolean stopped;
        boolean finished;
        int resultCode = Activity.RESULT_CANCELED;
        Intent result;

        Screen(ActivityController<? extends Activity> controller, Intent intent, Activity caller) {
            this.controller = controller;
            this.intent = intent;
            this.caller = caller;
            if (controller == null) {
                opaque = !"android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction());
            } else {
                TypedArray theme = activity().getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent, android.R.attr.windowIsFloating});
                opaque = !(theme.getBoolean(0, false) || theme.getBoolean(1, false));
                theme.recycle();
            }
        }

        Activity activity() {
            return controller == null ? null : controller.get();
        }

        boolean finishing() {
            return controller == null ? finished : activity().isFinishing();
        }

        void finish() {
            if (controller == null) finished = true;
            else activity().finish();
        }

        void pause() {
            if (controller != null && resumed) controller.pause();
            resumed = false;
        }

        void stop() {
            pause();
            if (controller != null && !stopped) controller.stop();
            stopped = true;
        }

        @Override
        public String toString() {
            return controller == null ? "(another app) " + intent.getAction() : activity().getClass().getSimpleName();
        }
    }

    private AppDriver() {
    }

    /**
     * Starts the manifest's launcher activity, as a tap on the app's icon after its screens were
     * closed (the process and its state live on), and returns the first screen.
     */
    public static Activity launch() {
        step();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        app.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        return next();
    }

    /** On the welcome pager of a first launch, swipes to its last page and taps it; later launches pass it by. */
    public static void throughWelcome() {
        Activity top = top();
        if (!(top instanceof WelcomeActivity) || top.isFinishing()) return;
        ViewPager pager = view(top, R.id.vp_ad);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        idle(100);
        click(lastPage(pager));
    }

    /** Starts the app as a user does, through the welcome pager on a first launch and the splash, up to the main screen. */
    public static MainActivity toMain() {
        launch();
        throughWelcome();
        MainActivity main = next(MainActivity.class);
        idle(300);
        return main;
    }

    /**
     * Logs in through the app's own screens: the "me" tab opens the log-in screen when nobody is
     * logged in; the phone and password are typed and sent. Returns when the main screen is back.
     */
    public static void login(MainActivity main, String phone, String password) {
        click(view(main, R.id.nav_item_me));
        Activity login = next(LoginActivity.class);
        type(view(login, R.id.input_phone), phone);
        type(view(login, R.id.input_pwd), password);
        click(view(login, R.id.btn_login));
        idleUntil(() -> top() == main, WAIT, "the log-in to finish");
    }

    /** The app started and logged in as the server user of the phone. */
    public static MainActivity loggedIn(String phone, String password) {
        MainActivity main = toMain();
        login(main, phone, password);
        return main;
    }

    /** Taps the entrance of the "me" tab with the title and returns the screen it opens. */
    public static Activity entrance(MainActivity main, String title) {
        click(view(main, R.id.nav_item_me));
        GridView grid = view(main, R.id.ngv_entrance);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (title.equals(grid.getAdapter().getItem(i))) {
                grid.performItemClick(grid.getChildAt(i), i, i);
                return next();
            }
        }
        throw new AssertionError("no entrance " + title);
    }

    /** The app's screen on top, or null when another app's screen is there. */
    private static Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).activity();
    }

    /** Waits for the next screen the app brings up on top and returns it. */
    public static Activity next() {
        return next(Activity.class);
    }

    /** Waits for the next screen of the class the app brings up on top (passing those that come and go before it). */
    public static <T extends Activity> T next(Class<T> cls) {
        idleUntil(() -> fresh() != null && cls.isInstance(top()), WAIT, "a new " + cls.getSimpleName() + " on top of " + stack);
        taken = fresh().number;
        return cls.cast(top());
    }

    /** Waits for another app's screen that the app opens and returns the intent it was opened with. */
    public static Intent outside() {
        idleUntil(() -> fresh() != null && top() == null, WAIT, "another app's screen on top of " + stack);
        Screen screen = fresh();
        taken = screen.number;
        return screen.intent;
    }

    /** The user finishes another app's screen on top with a result for the app's screen that asked for one. */
    public static void answer(int resultCode, Intent data) {
        Screen top = stack.get(stack.size() - 1);
        if (top.controller != null) throw new AssertionError("no other app's screen on top");
        top.resultCode = resultCode;
        top.result = data;
        top.finished = true;
        idle(200);
    }

    /** The back key: the app's screen on top handles it; another app's screen closes without a result. */
    public static void back() {
        Screen top = stack.get(stack.size() - 1);
        if (top.controller == null) top.finished = true;
        else top.activity().onBackPressed();
        idle(200);
    }

    private static Screen fresh() {
        Screen top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        return top != null && top.number > taken ? top : null;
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
        EditText edit = firstEditText(v);
        edit.requestFocus();
        edit.setText(text);
        step();
    }

    /** The text of the latest toast, or null. */
    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The latest dialog shown, or null. */
    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The message of the dialog shown last, or null when none shows. */
    public static String message() {
        Dialog d = dialog();
        TextView v = d == null || !d.isShowing() ? null : d.findViewById(android.R.id.message);
        return v == null ? null : v.getText().toString();
    }

    /** Taps the positive button of the alert shown last. */
    public static void confirm() {
        click(((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** The text of a TextView on a screen. */
    public static String text(Activity activity, int id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    /** Waits until the screen shows the text. */
    public static void shows(Activity activity, String text) {
        idleUntil(() -> texts(activity).contains(text), WAIT, "\"" + text + "\" on " + activity.getClass().getSimpleName());
    }

    /** A finger put down in the middle of the view and moved by dy pixels in steps (negative is up), then lifted. */
    public static void drag(View v, int dy) {
        drag(v, 0, dy);
    }

    /** A finger put down in the middle of the view and moved by dx and dy pixels in steps, then lifted. */
    public static void drag(View v, int dx, int dy) {
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE, x + dx * i / 10f, y + dy * i / 10f, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(down, down + 240, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        idle(300);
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
        clickText(activity.getWindow().getDecorView(), text);
    }

    /** Taps the first shown view under root with the given text (or its nearest tappable parent). */
    public static void clickText(View root, String text) {
        View v = withText(root, text);
        if (v == null) throw new AssertionError("no text \"" + text + "\" under " + root);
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

    private static View lastPage(View v) {
        if (v.getVisibility() == View.VISIBLE && v.hasOnClickListeners() && v instanceof ImageView) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View c = lastPage(((ViewGroup) v).getChildAt(i));
                if (c != null) return c;
            }
        }
        return null;
    }

    /** Runs the host for about the given real time, so answers from the network threads arrive. */
    public static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            step();
            sleep(20);
        } while (System.currentTimeMillis() < end);
        step();
    }

    /** Runs the host until the condition holds; fails after the time limit. */
    public static void idleUntil(BooleanSupplier condition, long timeoutMillis, String what) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            step();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            sleep(20);
        }
    }

    /** Lets the given time pass for the app in less real time: its clock runs ahead a quarter second a turn. */
    public static void pass(long millis) {
        for (long t = 0; t < millis; t += 250) {
            step(Math.min(250, millis - t));
            sleep(20);
        }
        step();
    }

    private static void step() {
        step(0);
    }

    /**
     * One turn of the host: the main thread runs what is due by its clock, which follows real time
     * (plus the given time ahead); started services get their start commands; started screens come
     * up and finished ones go.
     */
    private static void step(long ahead) {
        if (app != RuntimeEnvironment.getApplication()) {
            app = RuntimeEnvironment.getApplication();
            services.clear();
            stack.clear();
            callers.clear();
            opened = taken = 0;
            lastStep = 0;
            Robolectric.setupContentProvider(MediaProvider.class, "media");
            // Android keeps who started a screen: its result goes back there.
            getInstrumentation().addMonitor(new Instrumentation.ActivityMonitor() {
                @Override
                public Instrumentation.ActivityResult onStartActivity(Context who, Intent intent, Bundle options) {
                    if (who instanceof Activity) callers.put(intent, (Activity) who);
                    return null;
                }
            });
        }
        long now = System.currentTimeMillis();
        run(SystemClock.uptimeMillis() + (lastStep == 0 ? 0 : Math.min(now - lastStep, 1000)) + ahead);
        lastStep = now;
        startServices();
        screens();
    }

    /**
     * Runs the main thread's tasks due by the given time, one at a time in their order. The thread
     * is busy while it runs them: every hundred tasks a frame's time passes, so a task that posts
     * itself again at once (an animation) plays out instead of holding the thread.
     */
    private static void run(long until) {
        ShadowLooper looper = shadowOf(getMainLooper());
        for (int n = 1; ; n++) {
            long next = looper.getNextScheduledTaskTime().toMillis();
            if (looper.isIdle() && (next == 0 || next > until)) break;
            if (!looper.isIdle() && SystemClock.uptimeMillis() > until) break;
            looper.runOneTask();
            if (n % 100 == 0) SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 16);
        }
        SystemClock.setCurrentTimeMillis(until);
    }

    /** Runs what is due now until nothing is, before Robolectric idles the main thread itself (on creating a component). */
    private static void settle() {
        ShadowLooper looper = shadowOf(getMainLooper());
        for (int n = 1; !looper.isIdle() && n < 100000; n++) {
            looper.runOneTask();
            if (n % 100 == 0) SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 16);
        }
    }

    private static void startServices() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent() == null) continue;
            Service service = running(intent.getComponent().getClassName());
            service.onStartCommand(intent, 0, ++startId);
            bindable();
        }
    }

    /** The running instance of a service, created on its first start; ActivityManager reports it. */
    private static Service running(String className) {
        Service service = services.get(className);
        if (service == null) {
            settle();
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
    private static void bindable() {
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
                    binder = asked.onBind(bind) == null ? null : running(info.name).onBind(bind);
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

    /** Brings up the screens started since the last turn, in order, and lets finished ones go. */
    private static void screens() {
        Object instrumentation = Shadow.extract(getInstrumentation());
        ShadowActivity.IntentForResult started;
        while ((started = ReflectionHelpers.callInstanceMethod(instrumentation, "getNextStartedActivityForResult")) != null) {
            shadowOf(app).getNextStartedActivity();
            open(started.intent, started.requestCode);
            arrange();
        }
        arrange();
    }

    /** Android's part on a started intent: the flags the app uses, then the screen on top (the app's or another app's). */
    private static void open(Intent intent, int requestCode) {
        Screen under = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        Activity caller = callers.remove(intent);
        if (requestCode < 0) caller = null;
        ComponentName component = intent.getComponent();
        if (component == null || !component.getPackageName().equals(app.getPackageName())) {
            System.out.println("== (another app) " + intent);
            stack.add(new Screen(null, intent, caller));
            system(stack.get(stack.size() - 1));
            return;
        }
        int flags = intent.getFlags();
        for (int i = stack.size() - 1; i >= 0; i--) {
            if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0) {
                stack.get(i).finish();
            } else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && isOf(stack.get(i), component)) {
                for (int j = i + 1; j < stack.size(); j++) stack.get(j).finish();
                if ((flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
                    stack.get(i).controller.newIntent(intent);
                    return;
                }
                stack.get(i).finish();
                break;
            }
        }
        if (under != null) under.pause();
        try {
            settle();
            Class<? extends Activity> cls = Class.forName(component.getClassName()).asSubclass(Activity.class);
            stack.add(new Screen(Robolectric.buildActivity(cls, intent).setup(), intent, caller));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean isOf(Screen s, ComponentName component) {
        return s.controller != null && !s.finishing() && s.activity().getClass().getName().equals(component.getClassName());
    }

    /**
     * Finished screens go: the one on top pauses, each result reaches the screen that asked for
     * it, the screen now on top restarts and resumes, the rest pause (under a see-through screen)
     * or stop, the finished are destroyed.
     */
    private static void arrange() {
        List<Screen> gone = new ArrayList<>();
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).finishing()) {
                gone.add(stack.remove(i));
                gone.get(gone.size() - 1).pause();
            }
        }
        Screen top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (top != null && top.controller != null && top.stopped) {
            top.controller.restart();
            top.stopped = false;
        }
        for (Screen s : gone) {
            if (s.caller == null || s.caller.isFinishing()) continue;
            if (s.controller != null) {
                s.resultCode = shadowOf(s.activity()).getResultCode();
                s.result = shadowOf(s.activity()).getResultIntent();
            }
            shadowOf(s.caller).receiveResult(s.intent, s.resultCode, s.result);
        }
        if (top != null && top.controller != null && !top.resumed) {
            top.controller.resume();
            top.resumed = true;
        }
        boolean covered = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (covered) stack.get(i).stop();
            else if (stack.get(i) != top) stack.get(i).pause();
            covered |= stack.get(i).opaque;
        }
        for (Screen s : gone) {
            s.stop();
            if (s.controller != null) s.controller.destroy();
        }
    }

    /**
     * The system's own screens answer at once: the permission dialog, where the user allows what
     * the app asks, and the camera, which takes a picture where the app asks for it.
     */
    private static void system(Screen s) {
        String action = s.intent.getAction();
        if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(action)) {
            String[] asked = s.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
            System.out.println("   the user allows " + String.join(", ", asked));
            shadowOf(app).grantPermissions(asked);
            s.result = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[asked.length]);
        } else if (MediaStore.ACTION_IMAGE_CAPTURE.equals(action)) {
            try (OutputStream out = app.getContentResolver().openOutputStream(s.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
                out.write(photo());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        } else {
            return;
        }
        s.resultCode = Activity.RESULT_OK;
        s.finished = true;
    }

    /** A small real JPEG, as a camera or the gallery gives. */
    public static byte[] photo() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    /** The system's media store as far as apps use it here: image rows with their file (_data), an id for each. */
    public static class MediaProvider extends ContentProvider {
        private final List<String> files = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA});
            for (int i = 0; i < files.size(); i++) {
                if (args == null || files.get(i).equals(args[0])) rows.addRow(new Object[]{i + 1, files.get(i)});
            }
            return rows;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            files.add(values.getAsString(MediaStore.MediaColumns.DATA));
            return ContentUris.withAppendedId(uri, files.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The texts a screen shows joined with " | ", as a person reads it. */
    public static String screen(Activity activity) {
        return String.join(" | ", texts(activity));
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
        System.out.println("   " + screen(activity));
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
