package threading;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes numbered, named threads for a pool. kind selects the pool the threads are named after
 * (1: BackgroundRunner's executor).
 */
public final class NamedThreadFactory implements ThreadFactory {
    public final int kind;
    private final AtomicInteger count = new AtomicInteger(1);

    public NamedThreadFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        String prefix = kind == 1 ? "BackgroundRunner-" : "pool-" + kind + "-";
        return new Thread(runnable, prefix + count.getAndIncrement());
    }
}
