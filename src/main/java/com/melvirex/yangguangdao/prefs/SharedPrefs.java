/*
 * Wraps one private SharedPreferences file named "preference" behind static getters and setters.
 * init must run with a Context first, or every call fails with a NullPointerException on the null
 * field.
 */
package com.melvirex.yangguangdao.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 共享参数
 * 
 */
public class SharedPrefs {

	public static SharedPreferences preferences;

	public static void init(Context app) {
		preferences = app.getSharedPreferences("preference", Context.MODE_PRIVATE);
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}

	public static int getInt(String key, int defValue) {
		return preferences.getInt(key, defValue);
	}
	public static long getLong(String key, long defValue) {
		return preferences.getLong(key, defValue);
	}

	public static String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public static void set(String key, int value) {
		// Each write opens its own editor and calls apply, which updates memory at once and saves
		// to disk in the background, so no write blocks or reports failure.
		preferences.edit().putInt(key, value).apply();
	}
	
	public static void setLong(String key, long value) {
		preferences.edit().putLong(key, value).apply();
	}

	public static void set(String key, String value) {
		preferences.edit().putString(key, value).apply();
	}

	public static void setBoolean(String key, boolean value) {
		preferences.edit().putBoolean(key, value).apply();
	}
}
