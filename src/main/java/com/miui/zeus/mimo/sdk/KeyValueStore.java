/*
 * Reads and writes typed values in one private SharedPreferences file, opened through the context
 * in ContextHolder. ContextHolder.setContext must run before construction; otherwise getContext
 * returns null and the constructor throws. Writes use apply, so the in-memory value changes at
 * once and reaches disk in the background.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in the SharedPreferences of the given name
 */
public class KeyValueStore {
    private final SharedPreferences preferences;

    public KeyValueStore(String name) {
        preferences = ContextHolder.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }
}
