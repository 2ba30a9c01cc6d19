package com.melvirex.yangguangdao.start;

import com.melvirex.yangguangdao.AppDriver;
import com.melvirex.yangguangdao.ServerTestRunner;
import com.melvirex.yangguangdao.activity.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertTrue;

@RunWith(ServerTestRunner.class)
public class StartTest {
    /** A new process of the app: earlier tests in this JVM leave their logged-in account in the singleton. */
    @Before
    public void newProcess() throws ReflectiveOperationException {
        java.lang.reflect.Field instance = com.melvirex.yangguangdao.activity.account.AccountManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void startReachesMainScreenWithHomeFromServer() {
        MainActivity main = AppDriver.toMain();
        assertTrue(AppDriver.texts(main).contains("首页"));
    }

    @Test
    public void loginThroughMeTab() {
        ServerTestRunner.newUser("13800000001", "secret1");
        MainActivity main = AppDriver.toMain();
        AppDriver.login(main, "13800000001", "secret1");
        assertTrue(com.melvirex.yangguangdao.activity.account.AccountManager.getInstance().isLoggedIn());
    }
}
