package app.coroutines;

/**
 * Holds one completion. The field is final and is set only by the constructor.
 */
public final class CompletionHolder {
    public final y2.a_2 completion;

    public CompletionHolder(y2.a_2 completion) {
        this.completion = completion;
    }
}
