/*
 * Holds SDK-wide constants: a settings name and key decoded when the class loads, and a
 * compile-time DEBUG flag fixed at false.
 */
package com.miui.zeus.mimo.sdk;

import mimo_1011.support.security.StringDecoder;

/**
 * 配置
 */
public final class SdkConfig {

    public static final String SETTINGS_NAME = StringDecoder.decode(new byte[]{}, "");
    public static final String SETTINGS_KEY = StringDecoder.decode(new byte[]{}, "");

    public final static boolean DEBUG = false;

}
