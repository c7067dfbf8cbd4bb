package random2;

import java.util.Random;

import runtime.KotlinIntrinsics;
import threads.IndexedThreadLocal;

/**
 * Returns the calling thread's Random from a thread-local holder; a null value fails the non-null
 * check.
 */
public final class ThreadLocalRandomSource extends RandomSource {
    public final IndexedThreadLocal randomHolder = new IndexedThreadLocal(1);

    public ThreadLocalRandomSource() {
    }

    @Override
    public final Random random() {
        Object obj = randomHolder.get();
        KotlinIntrinsics.checkNotNull(obj, "get(...)");
        return (Random) obj;
    }
}
