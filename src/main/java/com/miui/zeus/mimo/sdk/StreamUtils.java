/*
 * Reads a whole InputStream into a byte array in 8192-byte chunks and closes the streams, logging
 * failures instead of throwing them.
 */
package com.miui.zeus.mimo.sdk;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;

import mimo_1011.support.security.StringDecoder;

public final class StreamUtils {
    private static final String logTag = StringDecoder.decode(new byte[]{}, "");

    private StreamUtils() {
    }

    public static byte[] readBytes(InputStream inputStream) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            while (true) {
                int read = inputStream.read(buffer, 0, buffer.length);
                // A read of 0 or -1 both end the loop and return the bytes gathered so far.
                if (read <= 0) {
                    return byteArrayOutputStream.toByteArray();
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
        } catch (Exception e) {
            Logger.error(logTag, StringDecoder.decode(new byte[]{}, ""), e);
            // Any read error is logged and becomes null, discarding partial data.
            return null;
        } finally {
            // The input stream is closed on every path, including success, so callers cannot reuse
            // it afterwards.
            closeQuietly(inputStream);
            closeQuietly(byteArrayOutputStream);
        }
    }

    /**
     * Null is ignored and close errors are only logged, so this never throws.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                Logger.error(logTag, StringDecoder.decode(new byte[]{}, ""), e);
            }
        }
    }
}
