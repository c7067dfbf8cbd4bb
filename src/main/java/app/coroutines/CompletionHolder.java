/*
 * Wraps one AbstractCoroutine in a final field, set when the holder is constructed.
 */
package app.coroutines;

import kotlinx.coroutines.AbstractCoroutine;

public final class CompletionHolder {
    public final AbstractCoroutine completion;

    public CompletionHolder(AbstractCoroutine completion) {
        this.completion = completion;
    }
}
