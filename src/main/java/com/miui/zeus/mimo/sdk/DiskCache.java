/*
 * Contract for a string cache on disk: values are read by plain key, edits end in commit or abort,
 * and each key maps to a file name.
 */
package com.miui.zeus.mimo.sdk;

public interface DiskCache {
    String readSnapshot(String key);

    String readAndFlush(String key);

    boolean finishEdit(String key, boolean commit);

    String fileNameFor(String key);
}
