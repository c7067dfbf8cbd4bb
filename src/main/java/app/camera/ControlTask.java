/*
 * Wraps a Camera2CameraControl, a future completer and an int code in a Runnable, so that the
 * control's a method can be called with that completer later on whatever thread runs the task.
 */
package app.camera;

import androidx.camera.camera2.interop.Camera2CameraControl;
import androidx.concurrent.futures.CallbackToFutureAdapter;

public final class ControlTask implements Runnable {
    public final int type;
    public final Camera2CameraControl control;
    public final CallbackToFutureAdapter.Completer completer;

    public ControlTask(Camera2CameraControl camera2CameraControl, CallbackToFutureAdapter.Completer completer, int i) {
        this.type = i;
        this.control = camera2CameraControl;
        this.completer = completer;
    }

    @Override
    public final void run() {
        // Every branch makes the same call, including codes other than 0 and 1.
        switch (this.type) {
            case 0:
                this.control.a(this.completer);
                return;
            case 1:
                this.control.a(this.completer);
                return;
            default:
                this.control.a(this.completer);
                return;
        }
    }
}
