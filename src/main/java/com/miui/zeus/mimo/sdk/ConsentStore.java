/*
 * Keeps one on/off flag in a named key-value store. Enabled means the stored entry equals a fixed
 * marker value, so disabling removes the entry instead of writing a false value. Either method
 * creates the store on first use.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import mimo_1011.support.security.StringDecoder;

public final class ConsentStore {
    private static KeyValueStore store;
    private static final String flagKey = StringDecoder.decode(new byte[]{}, "");
    private static final String flagValue = StringDecoder.decode(new byte[]{}, "");
    private static final String defaultValue = StringDecoder.decode(new byte[]{}, "");
    private static final String storeName = StringDecoder.decode(new byte[]{}, "");

    private ConsentStore() {
    }

    public static boolean isEnabled() {
        if (store == null) {
            store = new KeyValueStore(storeName);
        }
        // An absent entry falls back to the default value, and any stored value other than the
        // marker reads as disabled.
        return TextUtils.equals(store.getString(flagKey, defaultValue), flagValue);
    }

    public static void setEnabled(boolean enabled) {
        if (store == null) {
            store = new KeyValueStore(storeName);
        }
        if (enabled) {
            store.putString(flagKey, flagValue);
        } else {
            store.remove(flagKey);
        }
    }
}
