/*
 * Resolver that mirrors an input future into a CallbackToFutureAdapter completer, but completes
 * the output with a fixed value if the input is still pending after timeoutMillis. attachCompleter
 * first wires propagation. It then schedules a CompleterRunnable on the scheduler and registers
 * e_2, holding the scheduled handle, as a listener on the input. Whichever side completes the
 * completer first decides the output.
 */
package androidx.camera.core.impl.utils.futures;

import androidx.camera.core.impl.utils.executor.CameraXExecutors;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class DelayedTimeoutResolver implements CallbackToFutureAdapter.Resolver
{
    public final boolean cancelFuture;
    public final ListenableFuture future;
    public final ScheduledExecutorService scheduler;
    public final long timeoutMillis;
    public final Object value;

    public DelayedTimeoutResolver(long timeoutMillis, ScheduledExecutorService scheduler, Object value, boolean cancelFuture, ListenableFuture future)
    {
        this.future = future;
        this.scheduler = scheduler;
        this.value = value;
        this.cancelFuture = cancelFuture;
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer)
    {
        ListenableFuture inputFuture = this.future;
        Futures.propagate(inputFuture, completer);

        // An input that is already done has been propagated, so no timer is needed. Example: with
        // timeoutMillis 300 and an input still pending at 300 ms, the output completes with value,
        // and the input is also cancelled when cancelFuture is true.
        if (!inputFuture.isDone())
        {
            CompleterRunnable runnable = new CompleterRunnable(completer, this.value, this.cancelFuture, inputFuture, 0);
            ScheduledFuture scheduled = this.scheduler.schedule(runnable, this.timeoutMillis, TimeUnit.MILLISECONDS);
            inputFuture.addListener(new e_2(scheduled, 0), CameraXExecutors.directExecutor());
        }

        // The returned string is only the completer's debug label.
        return "TimeoutFuture[" + inputFuture + "]";
    }
}
