/*
 * Process-wide holder of the application context, which other code reads back through getContext.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;

public final class ContextHolder {
    private static volatile Context context;

    private ContextHolder() {
    }

    public static void setContext(Context context) {
        // Stores the application context, not the one passed in, so an activity given here is not
        // kept alive. A null argument throws NullPointerException.
        ContextHolder.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
