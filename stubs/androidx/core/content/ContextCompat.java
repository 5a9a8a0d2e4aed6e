// Stand-in for androidx.core's ContextCompat, which is served only as an .aar that the compiler
// can't read: the one call the library makes, answered by the context's own check for this process.
package androidx.core.content;

import android.content.Context;
import android.os.Process;

public final class ContextCompat {
    private ContextCompat() {
    }

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
