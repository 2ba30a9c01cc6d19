package com.melvirex.yangguangdao;

import com.melvirex.yangguangdao.util.PasswordEncoder;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

import stubserver.State;
import stubserver.StubServer;

/**
 * Robolectric with the stand-in server started once in this JVM on a free port, its address in the
 * system property {@code api.server} before any app class loads. The server's classes are shared
 * between the test and the app's sandbox, so a test can read the server's state.
 */
public class ServerTestRunner extends RobolectricTestRunner {
    public static final StubServer SERVER = StubServer.start(0);

    static {
        System.setProperty("api.server", "http://127.0.0.1:" + SERVER.port());
    }

    /** A user made on the server for a test (its password stored as the app sends it). */
    public static State.User newUser(String mobile, String password) {
        synchronized (SERVER.state) {
            State.User u = new State.User();
            u.id = SERVER.state.nextId();
            u.mobile = mobile;
            u.password = PasswordEncoder.encode(password);
            u.createdAt = SERVER.state.now();
            SERVER.state.users.put(u.id, u);
            return u;
        }
    }

    public ServerTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    /**
     * Robolectric gives each test a new Application but keeps the static fields of classes it has
     * loaded. Each test runs as a new process: the singletons an earlier test left (its user, its
     * quote service and clock, the local broadcast receivers, its screens, a tap's debounce that a
     * test ended in, the file provider's roots in that test's directories) are dropped before the
     * app starts, and the server's clock, which a test may have moved, is put back.
     */
    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        synchronized (SERVER.state) {
            SERVER.state.clockOffset = 0;
        }
        ClassLoader loader = sandbox.getRobolectricClassLoader();
        clear(loader, "com.melvirex.yangguangdao.activity.account.AccountManager", "instance");
        clear(loader, "com.melvirex.yangguangdao.service.QuotationService", "instance");
        clear(loader, "com.melvirex.yangguangdao.d.time.ServerClock", "instance");
        clear(loader, "android.support.v4.content.LocalBroadcastManager", "mInstance");
        clear(loader, "com.melvirex.yangguangdao.util.ActivityStack", "activities");
        set(loader, "butterknife.internal.DebouncingOnClickListener", "enabled", true);
        set(loader, "android.support.v4.content.FileProvider", "sCache", new HashMap<>());
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    private static void clear(ClassLoader loader, String className, String fieldName) throws ReflectiveOperationException {
        set(loader, className, fieldName, null);
    }

    private static void set(ClassLoader loader, String className, String fieldName, Object value) throws ReflectiveOperationException {
        Field field = Class.forName(className, false, loader).getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(null, value);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("stubserver")
                .doNotAcquireClass(ServerTestRunner.class.getName())
                .build();
    }
}
