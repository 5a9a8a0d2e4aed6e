/*
 * Wraps a DiskLruCache that holds one string value per entry, addressed by the hash of a caller
 * key. readSnapshot opens an edit and keeps the editor in a map under the caller's key until
 * finishEdit commits or aborts it and flushes the cache. Each readSnapshot should therefore be
 * paired with a finishEdit for the same key. readAndFlush reads a stored value without opening an
 * edit.
 */
package com.miui.zeus.mimo.sdk;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

import mimo_1011.support.security.StringDecoder;

public class StringDiskCache implements DiskCache {
    public final static String TAG = StringDecoder.decode(new byte[]{}, "");

    /**
     * Keyed by the unhashed caller key, with at most one tracked editor per key.
     */
    private ConcurrentHashMap<String, DiskLruCache.Editor> editors = new ConcurrentHashMap<String, DiskLruCache.Editor>();

    private DiskLruCache diskCache;
    private String cacheDir;

    private StringDiskCache() {
    }

    /**
     * Opens the cache with app version 1 and one value per entry. Any failure is logged and null
     * is returned, so callers must check for null.
     */
    public static StringDiskCache open(String cacheDir,
                                       long maxDiskCacheSize) {
        try {
            StringDiskCache cache = new StringDiskCache();
            cache.cacheDir = cacheDir;
            cache.diskCache = DiskLruCache.open(new File(cacheDir), 1, 1,
                    maxDiskCacheSize);
            return cache;
        } catch (Exception e) {
            Logger.error(TAG, StringDecoder.decode(new byte[]{}, ""), e);
        }
        return null;
    }

    private String hashKey(String key) {
        return HashUtil.hash(key);
    }

    @Override
    public String readSnapshot(String key) {
        String snapshot = null;
        try {
            if (null == diskCache) {
                return null;
            }
            // DiskLruCache.edit returns null while another edit of the same entry is open, which
            // makes this method return null.
            DiskLruCache.Editor editor = diskCache.edit(hashKey(key));
            if (null == editor) {
                return null;
            }

            // The value is read only when no editor was tracked for this key yet; otherwise null
            // is returned.
            if (editors.putIfAbsent(key, editor) == null) {
                snapshot = editor.getString(0);
            }
        } catch (Exception e) {
            Logger.error(TAG, StringDecoder.decode(new byte[]{}, ""), e);
        }
        return snapshot;
    }

    @Override
    public String readAndFlush(String key) {
        String snapshot = null;
        try {
            if (null == diskCache) {
                return null;
            }
            DiskLruCache.Snapshot entry = diskCache.get(hashKey(key));
            if (null != entry) {
                snapshot = entry.getString(0);
                entry.close();
                diskCache.flush();
            }
        } catch (Exception e) {
            Logger.error(TAG, StringDecoder.decode(new byte[]{}, ""), e);
        }
        return snapshot;
    }

    public String pathFor(String name) {
        return cacheDir + fileNameFor(name);
    }

    @Override
    public boolean finishEdit(String key, boolean commit) {
        // The editor is removed before committing, so a failed commit still frees the key for a
        // new readSnapshot. A key with no tracked editor counts as success.
        DiskLruCache.Editor editor = editors.get(key);
        editors.remove(key);
        if (null == editor) {
            return true;
        }
        try {
            if (commit) {
                editor.commit();
            } else {
                editor.abort();
            }
            if (null == diskCache) {
                return false;
            }
            diskCache.flush();
        } catch (Exception e) {
            Logger.error(TAG, StringDecoder.decode(new byte[]{}, ""), e);

            return false;
        }

        return true;
    }

    @Override
    public String fileNameFor(String key) {
        return hashKey(key) + StringDecoder.decode(new byte[]{}, "");
    }

}
