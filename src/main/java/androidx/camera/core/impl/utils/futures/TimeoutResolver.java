/*
 * Resolver like DelayedTimeoutResolver, except that on timeout it fails the output with a
 * TimeoutException instead of supplying a value, and it never cancels the input. attachCompleter
 * propagates the input to the completer. Only while the input is pending, it schedules a
 * TimeoutCallable after timeoutMillis and attaches e_2, holding the scheduled handle, to the
 * input.
 */
package androidx.camera.core.impl.utils.futures;

import androidx.camera.core.impl.utils.executor.CameraXExecutors;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class TimeoutResolver implements CallbackToFutureAdapter.Resolver
{
    public final ListenableFuture future;
    public final ScheduledExecutorService scheduler;
    public final long timeoutMillis;

    public TimeoutResolver(long timeoutMillis, ScheduledExecutorService scheduler, ListenableFuture future)
    {
        this.future = future;
        this.scheduler = scheduler;
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer)
    {
        ListenableFuture inputFuture = this.future;
        Futures.propagate(inputFuture, completer);

        if (!inputFuture.isDone())
        {
            TimeoutCallable callable = new TimeoutCallable(completer, inputFuture, this.timeoutMillis);
            ScheduledFuture scheduled = this.scheduler.schedule(callable, this.timeoutMillis, TimeUnit.MILLISECONDS);
            // With the direct executor, the listener runs on whichever thread completes the input,
            // with no hop to another executor.
            inputFuture.addListener(new e_2(scheduled, 1), CameraXExecutors.directExecutor());
        }

        // Used only as the completer's debug label.
        return "TimeoutFuture[" + inputFuture + "]";
    }
}
