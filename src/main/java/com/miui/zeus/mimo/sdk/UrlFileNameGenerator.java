/*
 * Builds a file name by hashing the whole URL with HashUtil and, when the last path segment has a
 * short extension, appending it after a fixed separator.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import mimo_1011.support.security.StringDecoder;

public class UrlFileNameGenerator implements FileNameGenerator {
    private static final int MAX_EXTENSION_LENGTH = 4;

    // Extension after the last '.' of the last path segment, only if at most four characters long
    private String getExtension(String url) {
        int dotIndex = url.lastIndexOf('.');
        int slashIndex = url.lastIndexOf('/');
        if (dotIndex != -1 && dotIndex > slashIndex && dotIndex + 2 + MAX_EXTENSION_LENGTH > url.length()) {
            return url.substring(dotIndex + 1, url.length());
        }
        return "";
    }

    @Override
    public String generate(String url) {
        String extension = getExtension(url);
        String name = HashUtil.hash(url);
        // Without an extension the name is the bare hash; because the hash covers the whole URL,
        // the extension only adds a suffix.
        if (!TextUtils.isEmpty(extension)) {
            name = name + StringDecoder.decode(new byte[]{}, "") + extension;
        }
        return name;
    }
}
