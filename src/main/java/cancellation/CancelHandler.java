package cancellation;

import io.reactivex.rxjava3.disposables.Disposable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Cancellation handler of a continuation. Kind 1 disposes the held Disposable when the
 * continuation is cancelled.
 */
public final class CancelHandler implements Function1<Throwable, Unit> {
    public final int kind;
    public final Object target;

    public CancelHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Unit invoke(Throwable cause) {
        ((Disposable) this.target).dispose();
        return Unit.INSTANCE;
    }
}
