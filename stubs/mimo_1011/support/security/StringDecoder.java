// Stand-in for the string decoder that the library's hidden strings go through. It decodes
// nothing and reveals nothing: the bytes come back as text unchanged, so each hidden string is blank.
package mimo_1011.support.security;

import java.nio.charset.StandardCharsets;

public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decode(byte[] data, String key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
