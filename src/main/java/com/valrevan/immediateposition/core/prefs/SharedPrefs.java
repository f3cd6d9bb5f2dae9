/*
 * Static wrappers over the app's default SharedPreferences, fetched through the application
 * context on every call, so no instance is held. Writes use apply, which updates the in-memory
 * values at once and saves to disk asynchronously without reporting failure.
 */
package com.valrevan.immediateposition.core.prefs;

import android.preference.PreferenceManager;

import com.valrevan.immediateposition.PosApp;

/**
 * SharedPreferences辅助类
 */
public class SharedPrefs {

    public static void remove(String key) {
        PreferenceManager.getDefaultSharedPreferences(PosApp.getContext())
                .edit()
                .remove(key)
                .apply();
    }

    /**
     * Writes only when getString yields null, that is, when the key is absent; a stored value is
     * never replaced.
     */
    public static void putStringIfAbsent(String key, String value) {
        String str = getString(key);
        if (str == null) {
            putString(key, value);
        }
    }

    public static String getString(String key) {
        return PreferenceManager.getDefaultSharedPreferences(PosApp.getContext())
                .getString(key, null);
    }

    /**
     * A missing key reads as false, so an absent key and a stored false look the same.
     */
    public static boolean getBoolean(String key) {
        return PreferenceManager.getDefaultSharedPreferences(PosApp.getContext())
                .getBoolean(key, false);
    }

    /**
     * A missing key reads as -1, the same as a stored -1.
     */
    public static int getInt(String key) {
        return PreferenceManager.getDefaultSharedPreferences(PosApp.getContext())
                .getInt(key, -1);
    }

    public static void putInt(String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(PosApp.getContext())
                .edit()
                .putInt(key, value)
                .apply();
    }

    public static void putString(String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(PosApp.getContext())
                .edit()
                .putString(key, value)
                .apply();
    }

    public static void putBoolean(String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(PosApp.getContext())
                .edit()
                .putBoolean(key, value)
                .apply();
    }
}
