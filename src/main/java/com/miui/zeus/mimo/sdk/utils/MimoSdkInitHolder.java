/*
 * Static debug switch plus a fixed version name. The volatile field lets a change made on one
 * thread be seen on all others. DiagnosisReporterTest shows that reports are recorded and logged
 * only while the switch is on.
 */
package com.miui.zeus.mimo.sdk.utils;

public final class MimoSdkInitHolder {
    // kept equal to the version in pom.xml
    private static final String VERSION_NAME = "1.0.0";
    private static volatile boolean debugOn;

    private MimoSdkInitHolder() {
    }

    public static void setDebugOn(boolean debugOn) {
        MimoSdkInitHolder.debugOn = debugOn;
    }

    public static boolean isDebugOn() {
        return debugOn;
    }

    public static String getVersionName() {
        return VERSION_NAME;
    }
}
