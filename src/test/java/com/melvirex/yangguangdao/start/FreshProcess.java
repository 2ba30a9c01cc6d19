package com.melvirex.yangguangdao.start;

import android.support.v4.content.LocalBroadcastManager;

import com.melvirex.yangguangdao.activity.account.AccountManager;
import com.melvirex.yangguangdao.service.QuotationService;

import java.lang.reflect.Field;

/**
 * Robolectric gives each test a new Application but keeps the static fields of the app's and the
 * support library's classes. A new process would start without the singletons an earlier test
 * left: its user (AccountManager), its quote service and the broadcast receivers of its screens
 * and services (LocalBroadcastManager). Call reset() before a test.
 */
public final class FreshProcess {
    private FreshProcess() {
    }

    public static void reset() {
        clear(AccountManager.class, "instance");
        clear(QuotationService.class, "instance");
        clear(LocalBroadcastManager.class, "mInstance");
    }

    private static void clear(Class<?> owner, String name) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
