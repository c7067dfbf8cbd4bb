package app.coroutines;

/**
 * Holds one continuation. The field is final and is set only by the constructor.
 */
public final class ContinuationHolder {
    public final y2.g continuation;

    public ContinuationHolder(y2.g continuation) {
        this.continuation = continuation;
    }
}
