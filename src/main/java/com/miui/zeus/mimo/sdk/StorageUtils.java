package com.miui.zeus.mimo.sdk;

import android.content.Context;

import java.io.File;

public final class StorageUtils {
    private StorageUtils() {
    }

    /**
     * @return the path of the named folder in the app's cache directory, ending in the separator
     */
    public static String getDirectory(Context context, String name) {
        // An empty name gives the cache directory itself plus a trailing separator.
        return context.getCacheDir().getAbsolutePath() + File.separator + name + File.separator;
    }
}
