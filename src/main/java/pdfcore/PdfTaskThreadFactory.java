package pdfcore;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** Names the core's render threads and keeps them from blocking exit. */
public class PdfTaskThreadFactory implements ThreadFactory {
    private final AtomicInteger count = new AtomicInteger(1);

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "PdfTask-" + count.getAndIncrement());
        thread.setDaemon(true);
        return thread;
    }
}
