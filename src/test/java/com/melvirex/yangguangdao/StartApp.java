package com.melvirex.yangguangdao;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The start example (README): does the host's part and no more. The runner starts the stand-in
 * server and sets api.server; Robolectric creates the Application; this launches the manifest's
 * launcher, lets the main thread run until the app settles and prints each screen it reaches. It
 * launches twice: the first launch shows the welcome pager, a later one goes straight on.
 */
@RunWith(ServerTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        System.out.println("-- first launch");
        follow(AppDriver.launch());
        System.out.println("-- later launch");
        follow(AppDriver.launch());
    }

    private static void follow(Activity screen) {
        while (true) {
            AppDriver.idle(500);
            AppDriver.print(screen);
            try {
                screen = AppDriver.next();
            } catch (AssertionError settled) {
                return;
            }
        }
    }
}
