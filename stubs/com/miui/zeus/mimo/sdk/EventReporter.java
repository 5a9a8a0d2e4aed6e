// Stand-in for the ad service's event reporting, which is not rebuilt here: each event is written
// to the log instead of being sent to the ad server.
package com.miui.zeus.mimo.sdk;

import android.util.Log;

public final class EventReporter {
    private EventReporter() {
    }

    public static void report(String event, String value, long time) {
        Log.i("EventReporter", event + " " + value + " " + time);
    }
}
