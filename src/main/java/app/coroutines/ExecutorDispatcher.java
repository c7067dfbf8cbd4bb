/*
 * Runs coroutines on an RxJava Scheduler. dispatch hands each block to scheduleDirect with no
 * delay. scheduleResumeAfterDelay schedules an ActionRunnable built around the continuation after
 * the given number of milliseconds, and wraps the returned Disposable in a CancelHandler
 * registered on that continuation. delay and invokeOnTimeout use the Delay interface's default
 * implementations.
 */
package app.coroutines;

import cancellation.CancelHandler;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Delay;
import kotlinx.coroutines.DisposableHandle;

import tasks.ActionRunnable;

public final class ExecutorDispatcher extends CoroutineDispatcher implements Delay {
    public final Scheduler executor;

    @Override
    public final void scheduleResumeAfterDelay(long delayMillis, CancellableContinuation<? super Unit> continuation) {
        ActionRunnable resumeAction = new ActionRunnable(1, continuation, this);
        TimeUnit timeUnit = TimeUnit.MILLISECONDS;
        Disposable disposable = this.executor.scheduleDirect(resumeAction, delayMillis, timeUnit);
        // Registered after scheduling, so the handler run on cancellation holds this exact task's
        // Disposable.
        continuation.invokeOnCancellation(new CancelHandler(1, disposable));
    }

    @Override
    public final Object delay(long timeMillis, Continuation<? super Unit> continuation) {
        return Delay.DefaultImpls.delay(this, timeMillis, continuation);
    }

    @Override
    public final DisposableHandle invokeOnTimeout(long timeMillis, Runnable block, CoroutineContext context) {
        return Delay.DefaultImpls.invokeOnTimeout(this, timeMillis, block, context);
    }

    @Override
    public final void dispatch(CoroutineContext context, Runnable runnable) {
        executor.getClass();
        executor.scheduleDirect(runnable, 0L, TimeUnit.NANOSECONDS);
    }

    @Override
    public final boolean equals(Object other) {
        // Two dispatchers are equal when they wrap the same Scheduler instance, which matches
        // hashCode's use of that scheduler's identity hash.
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

    public ExecutorDispatcher(Scheduler executor) {
        this.executor = executor;
    }
}
