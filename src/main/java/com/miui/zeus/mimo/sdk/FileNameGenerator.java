/*
 * Maps a URL to the file name under which its content is cached.
 */
package com.miui.zeus.mimo.sdk;

public interface FileNameGenerator {
    String generate(String url);
}
