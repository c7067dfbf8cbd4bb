/*
 * Passes only a PageLoadTask whose pageIndex equals this one; any other Runnable, or a load task
 * for another page, fails.
 */
package pdfcore;

import java.util.function.Predicate;

/** Matches the queued load tasks of one page. */
public class PageTaskFilter implements Predicate<Runnable> {
    public final int pageIndex;

    public PageTaskFilter(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    @Override
    public boolean test(Runnable runnable) {
        return runnable instanceof PageLoadTask && ((PageLoadTask) runnable).pageIndex == pageIndex;
    }
}
