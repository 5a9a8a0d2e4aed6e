/*
 * Posts runnables to the main thread through one shared Handler, so code on any thread can reach
 * UI work.
 */
package com.miui.zeus.mimo.sdk;

import android.os.Handler;
import android.os.Looper;

public final class HandlerUtils {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private HandlerUtils() {
    }

    public static void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
