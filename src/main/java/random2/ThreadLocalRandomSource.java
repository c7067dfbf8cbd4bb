/*
 * Random source for the Kotlin random API whose backing java.util.Random is fetched on each call
 * from a thread-local holder.
 */
package random2;

import java.util.Random;

import kotlin.jvm.internal.Intrinsics;
import kotlin.random.AbstractPlatformRandom;

import threads.IndexedThreadLocal;

public final class ThreadLocalRandomSource extends AbstractPlatformRandom {
    public final IndexedThreadLocal randomHolder = new IndexedThreadLocal(1);

    public ThreadLocalRandomSource() {
    }

    @Override
    public final Random getImpl() {
        Object obj = randomHolder.get();
        // Fails if the holder yields null.
        Intrinsics.checkNotNull(obj, "get(...)");
        return (Random) obj;
    }
}
