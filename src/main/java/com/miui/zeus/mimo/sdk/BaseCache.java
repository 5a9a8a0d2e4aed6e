/*
 * Base for caches that pairs a disk cache with a cache delegate. Both are fixed at construction
 * and exposed to subclasses as protected final fields.
 */
package com.miui.zeus.mimo.sdk;

public class BaseCache {
    protected final DiskCache diskCache;
    protected final CacheDelegate cacheDelegate;

    protected BaseCache(DiskCache diskCache, CacheDelegate cacheDelegate) {
        this.diskCache = diskCache;
        this.cacheDelegate = cacheDelegate;
    }
}
