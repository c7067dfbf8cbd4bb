// A stand-in for the PDF view fork's text search task: searches every page's text through com.lorvivo.PdfiumCore and posts the matches page by page.
package app.pdf;

import android.graphics.RectF;
import android.view.View;

import androidx.camera.core.processing.ProcessingRunnable;

import com.github.barteksc.pdfviewer.PDFView;
import com.velvera.collabpdf.activity.DrawingViewActivity;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import app.ids.ViewIds;
import app.search.SearchPanelController;
import bookmarks.SearchJob;
import pdfview.BookmarkHolder;
import search.PageMatches;
import search.SearchMatch;

public class TextSearchTask implements Runnable, SearchJob {
    private static final AtomicLong TOKENS = new AtomicLong();
    /** Chars of context shown on each side of a match. */
    private static final int CONTEXT_CHARS = 20;

    public final PDFView pdfView;
    public final String text;
    public final long token = TOKENS.incrementAndGet();
    public final AtomicBoolean cancelled = new AtomicBoolean(false);
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public TextSearchTask(PDFView pdfView, String text) {
        this.pdfView = pdfView;
        this.text = text;
    }

    @Override
    public long getToken() {
        return token;
    }

    public void cancel() {
        cancelled.set(true);
        executor.shutdownNow();
    }

    @Override
    public void run() {
        BookmarkHolder file = pdfView.G_3;
        try {
            if (file == null || text.isEmpty()) return;
            String needle = text.toLowerCase(Locale.ROOT);
            for (int page = 0; page < file.d && !cancelled.get(); page++) {
                PageMatches matches = searchPage(file, page, needle);
                if (cancelled.get()) return;
                pdfView.x++;
                if (!matches.matches.isEmpty()) {
                    pdfView.u.put(page, matches);
                }
                pdfView.post(new ProcessingRunnable(pdfView, this, page, matches, text));
            }
            pdfView.post(this::finished);
        } finally {
            executor.shutdown();
        }
    }

    /** All pages searched: the pages are redrawn and the result panel stops showing progress. */
    private void finished() {
        pdfView.P();
        if (cancelled.get() || !(pdfView.getContext() instanceof DrawingViewActivity)) return;
        SearchPanelController panel = ((DrawingViewActivity) pdfView.getContext()).layoutController;
        View view = panel != null ? panel.searchFragment.getView() : null;
        if (view != null) {
            view.findViewById(ViewIds.searchingProgressBar).setVisibility(View.GONE);
        }
    }

    /** Holds the core's lock throughout, so the page and its text page stay loaded meanwhile. */
    private PageMatches searchPage(BookmarkHolder file, int page, String needle) {
        file.pdfiumCore.pdfiumLock.lock();
        try {
            return searchLoadedPage(file, page, needle);
        } finally {
            file.pdfiumCore.pdfiumLock.unlock();
        }
    }

    private PageMatches searchLoadedPage(BookmarkHolder file, int page, String needle) {
        ArrayList<SearchMatch> found = new ArrayList<>();
        long pagePtr = file.pagePointer(page);
        long textPage = file.textPagePointer(page);
        String pageText = file.pdfiumCore.nativeGetText(textPage);
        if (pageText == null) return new PageMatches(page, found);
        String haystack = pageText.toLowerCase(Locale.ROOT);
        int from = 0;
        while (!cancelled.get()) {
            int index = haystack.indexOf(needle, from);
            if (index < 0) break;
            int start = Math.max(0, index - CONTEXT_CHARS);
            int end = Math.min(pageText.length(), index + needle.length() + CONTEXT_CHARS);
            String context = pageText.substring(start, end).replace('\n', ' ').replace('\r', ' ');
            ArrayList<RectF> rects = pdfView.charRects(pagePtr, textPage, index, needle.length());
            found.add(new SearchMatch(page, index, needle.length(), context, index - start, rects));
            from = index + needle.length();
        }
        return new PageMatches(page, found);
    }
}
