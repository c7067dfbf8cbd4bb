package androidx.camera.core.impl.utils.futures;

import java.util.concurrent.ScheduledFuture;

/**
 * Listener on a timed future's input: once the input is done its timeout is no longer needed, so
 * the scheduled timeout is cancelled. Mode 0 serves DelayedTimeoutResolver and mode 1
 * TimeoutResolver; both do the same.
 */
public final class e_2 implements Runnable {
    public final ScheduledFuture scheduled;
    public final int mode;

    public e_2(ScheduledFuture scheduled, int mode) {
        this.scheduled = scheduled;
        this.mode = mode;
    }

    @Override
    public void run() {
        scheduled.cancel(true);
    }
}
