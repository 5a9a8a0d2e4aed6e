/*
 * CacheDelegate that keeps the context it was built with and adds no behaviour of its own.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;

public class DefaultCacheDelegate implements CacheDelegate {
    private final Context context;

    public DefaultCacheDelegate(Context context) {
        this.context = context;
    }
}
