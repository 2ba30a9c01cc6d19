// Stand-in for PersistentCookieJar (com.franmontiel.persistentcookiejar): keeps cookies in SharedPreferences.
package com.franmontiel.persistentcookiejar.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import okhttp3.Cookie;

/**
 * One preference per cookie in the "CookiePersistence" file, keyed by scheme, domain, path and
 * name, holding the cookie's fields as JSON.
 */
public class SharedPrefsCookiePersistor {
    private final SharedPreferences prefs;

    public SharedPrefsCookiePersistor(Context context) {
        prefs = context.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE);
    }

    public List<Cookie> loadAll() {
        List<Cookie> cookies = new ArrayList<>();
        for (Object value : prefs.getAll().values()) {
            try {
                // Values here are JSON, unlike the library, which stores each cookie as a hex
                // string of Java-serialized fields; an entry in that format is not a JSON object,
                // so it throws JSONException here and is skipped.
                JSONObject json = new JSONObject((String) value);
                Cookie.Builder builder = new Cookie.Builder()
                        .name(json.getString("name"))
                        .value(json.getString("value"))
                        .expiresAt(json.getLong("expiresAt"))
                        .path(json.getString("path"));
                if (json.getBoolean("hostOnly")) {
                    builder.hostOnlyDomain(json.getString("domain"));
                } else {
                    builder.domain(json.getString("domain"));
                }
                if (json.getBoolean("secure")) builder.secure();
                if (json.getBoolean("httpOnly")) builder.httpOnly();
                cookies.add(builder.build());
            } catch (JSONException e) {
                // an unreadable entry is skipped
            }
        }
        return cookies;
    }

    public void saveAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Cookie cookie : cookies) {
            try {
                JSONObject json = new JSONObject()
                        .put("name", cookie.name())
                        .put("value", cookie.value())
                        .put("expiresAt", cookie.expiresAt())
                        .put("domain", cookie.domain())
                        .put("path", cookie.path())
                        .put("secure", cookie.secure())
                        .put("httpOnly", cookie.httpOnly())
                        .put("hostOnly", cookie.hostOnly());
                editor.putString(key(cookie), json.toString());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        editor.commit();
    }

    public void removeAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Cookie cookie : cookies) {
            editor.remove(key(cookie));
        }
        editor.commit();
    }

    public void clear() {
        prefs.edit().clear().commit();
    }

    private static String key(Cookie cookie) {
        return (cookie.secure() ? "https" : "http") + "://" + cookie.domain() + cookie.path() + "|" + cookie.name();
    }
}
