package androidx.camera.camera2.internal;

/**
 * Runnable by mode; mode 1 is the "nothing to undo" failure action handed to a processor's
 * executeSafely, and does nothing.
 */
public final class NoOpRunnable implements Runnable {
    public final int mode;

    public NoOpRunnable(int mode) {
        this.mode = mode;
    }

    @Override
    public void run() {
        // Mode 1 has no failure work: the init future is left to the GL thread's own result.
    }
}
