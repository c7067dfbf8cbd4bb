package pagesort;

import com.github.barteksc.pdfviewer.PDFView;

import java.util.Comparator;

import pagecache.BitmapCacheEntry;

/**
 * Orders cached page parts of a view by cache order, so a priority queue polls the oldest part
 * first.
 */
public final class PageComparator implements Comparator<BitmapCacheEntry> {
    public final PDFView view;
    public final int kind;

    public PageComparator(PDFView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public int compare(BitmapCacheEntry first, BitmapCacheEntry second) {
        return Integer.compare(first.cacheOrder, second.cacheOrder);
    }
}
