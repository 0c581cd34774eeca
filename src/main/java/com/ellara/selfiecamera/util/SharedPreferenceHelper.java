/*
 * Static helpers that read and write typed values in a named, app-private SharedPreferences file,
 * reached through the App singleton, so they work from any class without a Context argument. Each
 * call looks up the file by name again rather than holding a reference. Setters commit with apply,
 * and getters return the caller's default when the key is absent. Reading a key with a getter of a
 * different type than the one used to store it throws ClassCastException.
 */
package com.ellara.selfiecamera.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ellara.selfiecamera.App;

public class SharedPreferenceHelper {

    /**
     * prefFile names the preferences file; different names create separate files, so readers must
     * pass the same name that writers used.
     */
    public static void setSharedPreferenceString(String key, String value, String prefFile) {
        SharedPreferences settings = App.getInstance().
                getSharedPreferences(prefFile, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        // apply updates the in-memory copy at once, so an immediate read sees the new value, and
        // writes to disk in the background without reporting failure.
        editor.apply();
    }

    public static void setSharedPreferenceInt(String key, int value, String prefFile) {
        SharedPreferences settings = App.getInstance().
                getSharedPreferences(prefFile, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static void setSharedPreferenceLong(String key, long value, String prefFile) {
        SharedPreferences settings = App.getInstance().
                getSharedPreferences(prefFile, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static void setSharedPreferenceBoolean(String key, boolean value, String prefFile) {
        SharedPreferences settings = App.getInstance().
                getSharedPreferences(prefFile, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * Returns defValue only when the key is missing; a stored null string is returned as null.
     */
    public static String getSharedPreferenceString(String key, String defValue, String prefFile) {
        SharedPreferences settings = App.getInstance().
                getSharedPreferences(prefFile, Context.MODE_PRIVATE);
        return settings.getString(key, defValue);
    }

    public static int getSharedPreferenceInt(String key, int defValue, String prefFile) {
        SharedPreferences settings = App.getInstance().
                getSharedPreferences(prefFile, Context.MODE_PRIVATE);
        return settings.getInt(key, defValue);
    }

    public static long getSharedPreferenceLong(String key, long defValue, String prefFile) {
        SharedPreferences settings = App.getInstance().
                getSharedPreferences(prefFile, Context.MODE_PRIVATE);
        return settings.getLong(key, defValue);
    }

    public static boolean getSharedPreferenceBoolean(String key, boolean defValue, String prefFile) {
        SharedPreferences settings = App.getInstance().
                getSharedPreferences(prefFile, Context.MODE_PRIVATE);
        return settings.getBoolean(key, defValue);
    }

    /**
     * Behaves exactly like getSharedPreferenceBoolean, returning the stored flag or defValue when
     * it is absent; it does not write anything, so marking first launch as done needs a separate
     * setSharedPreferenceBoolean call.
     */
    public static boolean isFirstTime(String key, boolean defValue, String prefFile) {
        SharedPreferences settings = App.getInstance().
                getSharedPreferences(prefFile, Context.MODE_PRIVATE);
        return settings.getBoolean(key, defValue);
    }
}
