/*
 * Wraps one CancellableContinuation in a final field, set when the holder is constructed.
 */
package app.coroutines;

import kotlinx.coroutines.CancellableContinuation;

public final class ContinuationHolder {
    public final CancellableContinuation continuation;

    public ContinuationHolder(CancellableContinuation continuation) {
        this.continuation = continuation;
    }
}
