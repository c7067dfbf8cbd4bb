/*
 * Runnable with two unrelated behaviours picked by mode, sharing three Object slots and a boolean.
 * Mode 0 is the timeout action used by DelayedTimeoutResolver: it completes a
 * CallbackToFutureAdapter completer with a fallback value and can cancel the input future. Any
 * other mode fires the shared-element end callbacks for the fragments of two
 * SpecialEffectsController operations.
 */
package androidx.camera.core.impl.utils.futures;

import androidx.collection.ArrayMap;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.fragment.app.DefaultSpecialEffectsController;
import androidx.fragment.app.FragmentTransition;
import androidx.fragment.app.SpecialEffectsController;

import com.google.common.util.concurrent.ListenableFuture;

import n2.j_2;

public final class CompleterRunnable implements Runnable
{
    public final int mode;

    public final Object first;
    public final Object second;
    public final boolean cancelFuture;
    public final Object third;

    public CompleterRunnable(Object first, Object second, boolean cancelFuture, Object third, int mode)
    {
        this.mode = mode;
        this.first = first;
        this.second = second;
        this.cancelFuture = cancelFuture;
        this.third = third;
    }

    @Override
    public final void run()
    {
        Object value = this.second;
        Object third = this.third;
        Object first = this.first;
        boolean cancelFuture = this.cancelFuture;

        switch (this.mode)
        {
            case 0:
            {
                ((CallbackToFutureAdapter.Completer) first).set(value);
                // Cancel runs after set, so the output already holds the fallback value when the
                // input is cancelled. cancel(true) also allows the input to interrupt work that is
                // running.
                if (cancelFuture)
                {
                    ((ListenableFuture) third).cancel(true);
                }
                return;
            }

            default:
            {
                int i = DefaultSpecialEffectsController.f;

                ArrayMap map = (ArrayMap) third;
                j_2.f(map, "$lastInViews");
                // Here first and second supply the entering and exiting fragments, and
                // cancelFuture is reused as the pop flag. The trailing false selects the end
                // callbacks rather than the start ones.
                FragmentTransition.callSharedElementStartEnd(((SpecialEffectsController.Operation) first).getFragment(), ((SpecialEffectsController.Operation) value).getFragment(), cancelFuture, map, false);
            }
        }
    }
}
