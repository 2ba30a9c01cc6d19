// Stand-in for PersistentCookieJar (com.franmontiel.persistentcookiejar): a cookie jar that can be emptied.
package com.franmontiel.persistentcookiejar;

import okhttp3.CookieJar;

public interface ClearableCookieJar extends CookieJar {

    /** Forgets all cookies, persisted ones included. */
    void clear();
}
