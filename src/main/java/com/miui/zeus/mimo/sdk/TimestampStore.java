/*
 * Persists three independent long values under fixed keys in one lazily created key-value store.
 * Each save overwrites the earlier value for its key, and any getter returns 0 for a key never
 * saved. The calls need no particular order.
 */
package com.miui.zeus.mimo.sdk;

import mimo_1011.support.security.StringDecoder;

public final class TimestampStore {
    /**
     * Set once in the static initializer; no method here reads it.
     */
    public static final String defaultKey;
    private static KeyValueStore store;
    private static final String firstTimeKey = StringDecoder.decode(new byte[]{}, "");
    private static final String secondTimeKey = StringDecoder.decode(new byte[]{}, "");
    private static final String thirdTimeKey = StringDecoder.decode(new byte[]{}, "");
    private static final String storeName = StringDecoder.decode(new byte[]{}, "");

    static {
        defaultKey = StringDecoder.decode(new byte[]{}, "");
    }

    public static void saveFirstTime(long time) {
        getStore().putLong(firstTimeKey, time);
    }

    public static void saveSecondTime(long time) {
        getStore().putLong(secondTimeKey, time);
    }

    public static void saveThirdTime(long time) {
        getStore().putLong(thirdTimeKey, time);
    }

    /**
     * Every getter and setter goes through this, so the store is built on first use and reused
     * afterwards.
     */
    private static KeyValueStore getStore() {
        if (store == null) {
            store = new KeyValueStore(storeName);
        }
        return store;
    }

    /**
     * A stored 0 cannot be told apart from a value that was never saved.
     */
    public static long getFirstTime() {
        return getStore().getLong(firstTimeKey, 0L);
    }

    public static long getSecondTime() {
        return getStore().getLong(secondTimeKey, 0L);
    }

    public static long getThirdTime() {
        return getStore().getLong(thirdTimeKey, 0L);
    }
}
