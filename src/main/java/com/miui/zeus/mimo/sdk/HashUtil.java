/*
 * Turns text into a lowercase hexadecimal MD5 string. CacheTest uses this hash as the on-disk
 * entry key and as the stem of cached file names.
 */
package com.miui.zeus.mimo.sdk;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class HashUtil {
    private HashUtil() {
    }

    /**
     * @return lowercase hexadecimal MD5 of the text
     */
    public static String hash(String text) {
        try {
            // Hashing the UTF-8 bytes gives the same digest on every platform. A null text throws
            // NullPointerException.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // %02x pads each byte to two digits and prints a negative byte as unsigned, e.g.
                // -1 gives ff and 10 gives 0a. The result is therefore always 32 characters.
                builder.append(String.format("%02x", b));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is a required algorithm on Java platforms, so this branch is not expected to
            // run. The checked exception is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
