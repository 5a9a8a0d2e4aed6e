/*
 * One shared cached thread pool for background work, which creates threads on demand and reuses
 * idle ones.
 */
package com.miui.zeus.mimo.sdk;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class ThreadPools {
    public static final Executor backgroundExecutor = Executors.newCachedThreadPool();

    private ThreadPools() {
    }
}
