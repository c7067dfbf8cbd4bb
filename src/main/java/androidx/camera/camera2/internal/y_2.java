package androidx.camera.camera2.internal;

/**
 * Runnable by mode; mode 1 is the "nothing to undo" failure action handed to a processor's
 * executeSafely, and does nothing.
 */
public final class y_2 implements Runnable {
    public final int mode;

    public y_2(int mode) {
        this.mode = mode;
    }

    @Override
    public void run() {
        // Mode 1 has no failure work: the init future is left to the GL thread's own result.
    }
}
