/*
 * Checks three caching pieces under Robolectric. CacheManager must open one disk cache in the
 * app's cache directory and stay a single instance. StringDiskCache must read entries written by
 * DiskLruCache under hashed keys. UrlFileNameGenerator must append only short extensions to the
 * URL's hash.
 */
package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.jakewharton.disklrucache.DiskLruCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CacheTest {

    @Test
    public void initializeOpensOneDiskCacheInAppStorage() {
        Context context = RuntimeEnvironment.getApplication();
        CacheManager.initialize(context);
        CacheManager cache = CacheManager.getInstance();

        assertNotNull(cache);
        assertNotNull(cache.diskCache);
        // getDirectory with an empty name yields the cache root, so the journal is expected
        // directly in the app's cache directory.
        assertTrue(new File(StorageUtils.getDirectory(context, ""), "journal").exists());
        // A second initialize must keep the existing instance rather than open another cache.
        CacheManager.initialize(context);
        assertSame(cache, CacheManager.getInstance());
    }

    @Test
    public void stringDiskCacheReadsHoldsAndFinishesEntries() throws Exception {
        File dir = Files.createTempDirectory("cache").toFile();
        DiskLruCache lruCache = DiskLruCache.open(dir, 1, 1, 1024 * 1024);
        // Seeds the entry through DiskLruCache under the hash of "ad". Reading it back by "ad"
        // then checks that StringDiskCache hashes keys the same way.
        DiskLruCache.Editor editor = lruCache.edit(HashUtil.hash("ad"));
        editor.set(0, "creative");
        editor.commit();
        // Closing writes the journal and releases the directory before StringDiskCache reopens it.
        lruCache.close();

        StringDiskCache cache = StringDiskCache.open(dir.getPath() + File.separator, 1024 * 1024);

        assertEquals("creative", cache.readAndFlush("ad"));
        assertNull(cache.readAndFlush("unknown"));
        // Expected sequence: readSnapshot gives the value once, then null until finishEdit is
        // called for that key. finishEdit returns true for both abort and commit, and the value
        // survives either.
        assertEquals("creative", cache.readSnapshot("ad"));
        assertNull(cache.readSnapshot("ad"));
        assertTrue(cache.finishEdit("ad", false));
        assertEquals("creative", cache.readAndFlush("ad"));
        assertEquals("creative", cache.readSnapshot("ad"));
        assertTrue(cache.finishEdit("ad", true));
        assertEquals("creative", cache.readAndFlush("ad"));
        // pathFor is expected to be the directory path joined to the hashed key.
        assertEquals(dir.getPath() + File.separator + HashUtil.hash("ad"), cache.pathFor("ad"));
    }

    @Test
    public void urlFileNameKeepsOnlyShortExtensionOfLastSegment() {
        UrlFileNameGenerator generator = new UrlFileNameGenerator();
        String png = "http://host/a/image.png";
        String webp = "http://host/a/image.webp";
        String longExtension = "http://host/a/video.mpeg4";
        String dotBeforeSlash = "http://host.com/image";

        // Each expected name is the hash of the whole URL followed by its extension without the
        // dot.
        assertEquals(HashUtil.hash(png) + "png", generator.generate(png));
        assertEquals(HashUtil.hash(webp) + "webp", generator.generate(webp));
        // mpeg4 has five characters and is dropped, leaving the bare hash, while the
        // four-character webp is kept.
        assertEquals(HashUtil.hash(longExtension), generator.generate(longExtension));
        // The only dot is in the host, before the last slash, so no extension is taken.
        assertEquals(HashUtil.hash(dotBeforeSlash), generator.generate(dotBeforeSlash));
    }
}
