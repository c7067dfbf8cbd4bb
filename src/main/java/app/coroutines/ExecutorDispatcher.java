package app.coroutines;

import cancellation.CancelHandler;

import d2.i;

import java.util.concurrent.TimeUnit;

import y2.A_2;
import y2.t_2;

import tasks.ActionRunnable;

public final class ExecutorDispatcher extends t_2 implements A_2 {
    public final L1.f executor;

    @Override
    public final void d(long delayMillis, y2.g continuation) {
        // The delayed resume is scheduled on the executor, and the returned handle is passed to
        // the continuation inside a CancelHandler.
        ActionRunnable resumeAction = new ActionRunnable(1, continuation, this);
        TimeUnit timeUnit = TimeUnit.MILLISECONDS;
        M1.b disposable = this.executor.b(resumeAction, delayMillis, timeUnit);
        continuation.u(new CancelHandler(1, disposable));
    }

    @Override
    public final void dispatch(i context, Runnable runnable) {
        L1.f executor = this.executor;
        executor.getClass();
        // A zero delay sends dispatch through the same scheduling call that delayed work uses.
        executor.b(runnable, 0L, TimeUnit.NANOSECONDS);
    }

    @Override
    public final boolean equals(Object other) {
        // Equality and hashCode both use executor identity, so dispatchers over the same executor
        // are equal and hash alike.
        return (other instanceof ExecutorDispatcher) && ((ExecutorDispatcher) other).executor == this.executor;
    }

    @Override
    public final int hashCode() {
        return System.identityHashCode(this.executor);
    }

    @Override
    public final String toString() {
        return this.executor.toString();
    }

    public ExecutorDispatcher(L1.f executor) {
        this.executor = executor;
    }
}
