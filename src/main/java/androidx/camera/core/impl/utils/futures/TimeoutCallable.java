/*
 * Callable that TimeoutResolver schedules as its timer. It fails the completer with a
 * TimeoutException that names the pending future and the limit.
 */
package androidx.camera.core.impl.utils.futures;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeoutException;

public final class TimeoutCallable implements Callable
{
    public final CallbackToFutureAdapter.Completer completer;
    public final ListenableFuture future;
    public final long timeoutMillis;

    public TimeoutCallable(CallbackToFutureAdapter.Completer completer, ListenableFuture future, long timeoutMillis)
    {
        this.completer = completer;
        this.future = future;
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public final Object call()
    {
        // Example: timeoutMillis 250 gives the message "Future[<future>] is not done within 250
        // ms.". The result of setException is returned, and it is false if the completer was
        // already completed.
        Exception exception = new TimeoutException("Future[" + this.future + "] is not done within " + this.timeoutMillis + " ms.");
        return this.completer.setException(exception);
    }
}
