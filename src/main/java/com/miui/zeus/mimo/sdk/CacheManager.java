/*
 * Keeps one process-wide cache that pairs a size-capped disk cache with a context-bound default
 * delegate. initialize must run before getInstance, which returns null until then.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;

import mimo_1011.support.security.StringDecoder;

public class CacheManager extends BaseCache {
    private static volatile CacheManager instance;

    private CacheManager(DiskCache diskCache, CacheDelegate cacheDelegate) {
        super(diskCache, cacheDelegate);
    }

    public static void initialize(Context context) {
        if (instance == null) {
            synchronized (CacheManager.class) {
                // The second null check inside the lock, together with the volatile field, stops
                // two racing first calls from building two caches. Later initialize calls are
                // ignored, whatever context they pass.
                if (instance == null) {
                    // 500 MB
                    instance = new CacheManager(StringDiskCache.open(StorageUtils.getDirectory(context, StringDecoder.decode(new byte[]{}, "")), 524288000L), new DefaultCacheDelegate(context));
                }
            }
        }
    }

    public static CacheManager getInstance() {
        return instance;
    }
}
