/*
 * Resolver that derives an output future from an input future in one of two ways chosen by mode.
 * Mode 0 attaches a TaskRunner holding the completer as a listener on the input. Any other mode
 * hands false, the input, Futures.a and the completer to Futures.a. Each mode returns a label
 * naming the input for debugging.
 */
package androidx.camera.core.impl.utils.futures;

import androidx.arch.core.util.Function;
import androidx.camera.core.impl.utils.executor.CameraXExecutors;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Executor;

import app.task.TaskRunner;

public final class TransformFutureResolver implements CallbackToFutureAdapter.Resolver
{
    public final int mode;
    public final ListenableFuture future;

    public TransformFutureResolver(ListenableFuture future, int mode)
    {
        this.mode = mode;
        this.future = future;
    }

    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer)
    {
        switch (this.mode)
        {
            case 0:
            {
                TaskRunner runner = new TaskRunner(7, completer);
                Executor executor = CameraXExecutors.directExecutor();
                ListenableFuture input = this.future;
                // Because the executor is direct, the listener runs on the thread that completes
                // the input.
                input.addListener(runner, executor);
                return "transformVoidFuture [" + input + "]";
            }

            default:
            {
                Function function = Futures.a;
                Executor executor = CameraXExecutors.directExecutor();
                ListenableFuture input = this.future;
                Futures.a(false, input, function, completer, executor);
                return "nonCancellationPropagating[" + input + "]";
            }
        }
    }
}
