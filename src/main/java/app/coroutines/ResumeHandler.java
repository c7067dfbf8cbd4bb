package app.coroutines;

import a2.t_2;

import b2.D_2;

import d2.i;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Delivers the outcome to the object held in ref. Kind 0 treats ref as R1.a_2, and every other
 * kind treats it as T1.a_2.
 */
public final class ResumeHandler extends y2.a_2 {
    public final int kind;
    public final AtomicReference ref;

    @Override
    public final void V(Throwable th, boolean handled) {
        switch (this.kind) {
            case 0:
                try {
                    // Returns only when the target accepts the failure. If the target throws, that
                    // throwable goes to w.b.f together with th before th is passed on below.
                    if (((R1.a_2) this.ref).a(th)) {
                        return;
                    }
                } catch (Throwable suppressed) {
                    w.b.f(th, suppressed);
                }
                D_2.z(this.c, th);
                return;
            default:
                try {
                    if (((T1.a_2) this.ref).b(th)) {
                        return;
                    }
                } catch (Throwable suppressed) {
                    w.b.f(th, suppressed);
                }
                D_2.z(this.c, th);
                return;
        }
    }

    @Override
    public final void W(Object value) {
        switch (this.kind) {
            case 0:
                t_2 unit = (t_2) value;
                try {
                    R1.a_2 emitter = (R1.a_2) this.ref;
                    // The get() check skips the swap when ref is already DISPOSED. getAndSet then
                    // lets only one caller see a live previous value, so the continuation is
                    // resumed at most once.
                    if (emitter.get() != P1.b.DISPOSED) {
                        M1.b previous = (M1.b) emitter.getAndSet(P1.b.DISPOSED);
                        P1.b disposed = P1.b.DISPOSED;
                        if (previous != disposed) {
                            try {
                                ContinuationHolder holder = emitter.a;
                                t_2 result = t_2.a;
                                holder.continuation.resumeWith(result);
                            } finally {
                                if (previous != null) {
                                    previous.dispose();
                                }
                            }
                        }
                    }
                } catch (Throwable th) {
                    D_2.z(this.c, th);
                }
                return;
            default:
                try {
                    ((T1.a_2) this.ref).a(value);
                } catch (Throwable th) {
                    D_2.z(this.c, th);
                }
                return;
        }
    }

    public ResumeHandler(i context, AtomicReference ref, int kind) {
        this.kind = kind;
        super(context, false, true);
        this.ref = ref;
    }
}
