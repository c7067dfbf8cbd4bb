package threads;

import java.util.Random;

/**
 * Thread-local value whose first value on each thread depends on kind: kind 1 gives the thread its
 * own java.util.Random.
 */
public final class IndexedThreadLocal extends ThreadLocal<Object> {
    public final int kind;

    public IndexedThreadLocal(int kind) {
        this.kind = kind;
    }

    @Override
    protected Object initialValue() {
        if (kind == 1) {
            return new Random();
        }
        return super.initialValue();
    }
}
