/*
 * Shows a text tip on a context at a given gravity and dismisses it, reporting both events through
 * a Callback.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;

public interface TipDisplay {
    void show(Context context, String text, int gravity, Callback callback);

    void dismiss();

    interface Callback {
        void onShow();

        void onDismiss();
    }
}
