/*
 * Thin wrappers over android.util.Log for logging an error with its throwable and for turning a
 * stack trace into text.
 */
package com.miui.zeus.mimo.sdk;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static String getStackTraceString(Throwable throwable) {
        return Log.getStackTraceString(throwable);
    }

    public static void error(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }
}
