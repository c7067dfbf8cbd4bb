// A stand-in for a TopOn (AnyThink) SDK internal class: its background task runner.
package com.anythink.core.common.c;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class b {
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "anythink-worker");
        thread.setDaemon(true);
        return thread;
    });

    private b() {
    }

    /** Runs the task on the SDK's worker thread. */
    public static void c(Runnable task) {
        WORKER.execute(task);
    }
}
