/*
 * Declares an empty final class with no members or behavior.
 */
package com.miui.zeus.mimo.sdk;

public final class SdkMarker {}
