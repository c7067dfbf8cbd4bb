/*
 * Bridges a coroutine's outcome to an RxJava emitter. AbstractCoroutine calls onCompleted with the
 * block's value or onCancelled with its failure, and each forwards it to the emitter selected by
 * kind. When the emitter declines or throws, the throwable goes to the context's coroutine
 * exception handler so it is not dropped. The coroutine starts active, and kind and ref are fixed
 * at construction.
 */
package app.coroutines;

import io.reactivex.rxjava3.core.CompletableEmitter;
import io.reactivex.rxjava3.core.SingleEmitter;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.ExceptionsKt;
import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.AbstractCoroutine;
import kotlinx.coroutines.CoroutineExceptionHandlerKt;

/**
 * Delivers the outcome to the emitter held in ref. Kind 0 treats ref as a CompletableEmitter, and
 * every other kind treats it as a SingleEmitter.
 */
public final class ResumeHandler extends AbstractCoroutine<Object> {
    public final int kind;
    public final AtomicReference ref;

    @Override
    protected final void onCancelled(Throwable th, boolean handled) {
        switch (this.kind) {
            case 0:
                // tryOnError returns false once the downstream is disposed, and the error then
                // goes to the coroutine exception handler. A throwable raised by tryOnError itself
                // is attached as suppressed to the original before that.
                try {
                    if (((CompletableEmitter) this.ref).tryOnError(th)) {
                        return;
                    }
                } catch (Throwable suppressed) {
                    ExceptionsKt.addSuppressed(th, suppressed);
                }
                CoroutineExceptionHandlerKt.handleCoroutineException(getContext(), th);
                return;
            default:
                // Same delivery for a Single emitter.
                try {
                    if (((SingleEmitter) this.ref).tryOnError(th)) {
                        return;
                    }
                } catch (Throwable suppressed) {
                    ExceptionsKt.addSuppressed(th, suppressed);
                }
                CoroutineExceptionHandlerKt.handleCoroutineException(getContext(), th);
                return;
        }
    }

    @Override
    protected final void onCompleted(Object value) {
        switch (this.kind) {
            case 0:
                Unit unit = (Unit) value;
                try {
                    // The emitter completes at most once: a disposed emitter ignores the call, and
                    // completing disposes it, so the downstream continuation resumes once.
                    ((CompletableEmitter) this.ref).onComplete();
                } catch (Throwable th) {
                    CoroutineExceptionHandlerKt.handleCoroutineException(getContext(), th);
                }
                return;
            default:
                // onSuccess on a disposed Single emitter is ignored, and a throwable from the call
                // goes to the coroutine exception handler.
                try {
                    ((SingleEmitter) this.ref).onSuccess(value);
                } catch (Throwable th) {
                    CoroutineExceptionHandlerKt.handleCoroutineException(getContext(), th);
                }
                return;
        }
    }

    public ResumeHandler(CoroutineContext context, AtomicReference ref, int kind) {
        super(context, false, true);
        this.kind = kind;
        this.ref = ref;
    }
}
