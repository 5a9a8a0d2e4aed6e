/*
 * Converts density-independent pixels to pixels and reads the screen width, both from the
 * context's display metrics.
 */
package com.miui.zeus.mimo.sdk.utils.android;

import android.content.Context;

public final class AndroidUtils {
    private AndroidUtils() {
    }

    public static int dipToPx(Context context, float dip) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel, e.g. 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
