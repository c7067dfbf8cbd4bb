package workers;

import androidx.camera.core.DynamicRange;
import androidx.camera.core.processing.ProcessorInternals;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.Map;

/**
 * Runs on a surface processor's GL thread: sets up its GL renderer and completes the init future.
 * Mode 2 serves a DefaultSurfaceProcessor and mode 3 a DualSurfaceProcessor.
 */
public final class BackgroundTaskRunnable implements Runnable {
    public final Object processor;
    public final DynamicRange dynamicRange;
    public final Map shaderOverrides;
    public final CallbackToFutureAdapter.Completer completer;
    public final int mode;

    public BackgroundTaskRunnable(Object processor, DynamicRange dynamicRange, Map shaderOverrides, CallbackToFutureAdapter.Completer completer, int mode) {
        this.processor = processor;
        this.dynamicRange = dynamicRange;
        this.shaderOverrides = shaderOverrides;
        this.completer = completer;
        this.mode = mode;
    }

    @Override
    public void run() {
        try {
            ProcessorInternals.initGlRenderer(processor, dynamicRange, shaderOverrides);
            completer.set(null);
        } catch (RuntimeException e) {
            completer.setException(e);
        }
    }
}
