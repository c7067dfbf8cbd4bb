package pdfcore;

import com.lorvivo.PdfiumCore;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

/** Loads the content cache of one page on the core's render executor. */
public class PageLoadTask implements Runnable {
    public final PdfiumCore core;
    public final DocumentHolder document;
    public final int pageIndex;
    public final AtomicBoolean running = new AtomicBoolean(false);
    /** Counted down when the task has finished, so a page release can wait for it. */
    public final CountDownLatch latch = new CountDownLatch(1);

    public PageLoadTask(PdfiumCore core, DocumentHolder document, int pageIndex) {
        this.core = core;
        this.document = document;
        this.pageIndex = pageIndex;
    }

    @Override
    public void run() {
        running.set(true);
        try {
            Long pagePtr = document.pageCache.get(pageIndex);
            if (pagePtr == null || !document.isOpen()) return;
            PdfiumCore.loadContentCache(core, document.nativeDoc, pageIndex, pagePtr);
            AtomicBoolean flag = document.contentFlags.get(pageIndex);
            if (flag == null) {
                document.contentFlags.put(pageIndex, new AtomicBoolean(true));
            } else {
                flag.set(true);
            }
        } finally {
            core.pendingTasks.remove(pageIndex, this);
            running.set(false);
            latch.countDown();
        }
    }
}
