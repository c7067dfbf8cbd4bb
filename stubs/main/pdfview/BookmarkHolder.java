// A stand-in for the PDF view library's file model (PdfFile of com.github.barteksc.pdfviewer): one opened document and its page layout.
package pdfview;

import com.lorvivo.PdfDocument;
import com.lorvivo.PdfiumCore;
import com.lorvivo.util.Size;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import layout.FitMode;
import pdfcore.DocumentHolder;

public class BookmarkHolder {

    /** A page size in view pixels at zoom 1: a is the width, b the height. */
    public static final class SizeF {
        public final float a;
        public final float b;

        public SizeF(float width, float height) {
            this.a = width;
            this.b = height;
        }
    }

    public final PdfiumCore pdfiumCore;
    public DocumentHolder document;
    /** Page count. */
    public final int d;
    /** Bookmark titles per page, built on first use by the photo comment code. */
    public Map<Integer, List<String>> pageTitles;

    /** Page sizes in pixels at the core's density, as the core reports them. */
    private final Size[] originalSizes;
    /** Page sizes fitted to the view at zoom 1. */
    private final SizeF[] fittedSizes;
    /** Top of each page along the scroll axis at zoom 1. */
    private final float[] offsets;
    private final float spacing;
    private float maxWidth;
    private float documentLength;
    private ArrayList<PdfDocument.Bookmark> bookmarks;

    public BookmarkHolder(PdfiumCore pdfiumCore, DocumentHolder document, FitMode fitMode, int viewWidth, int viewHeight, float spacing) {
        this.pdfiumCore = pdfiumCore;
        this.document = document;
        this.spacing = spacing;
        this.d = pdfiumCore.getPageCount(document);
        originalSizes = new Size[d];
        fittedSizes = new SizeF[d];
        offsets = new float[d];
        for (int i = 0; i < d; i++) {
            originalSizes[i] = pdfiumCore.getPageSize(document, i);
        }
        fit(fitMode, viewWidth, viewHeight);
    }

    /** Fits every page to the view and lays the pages out one below the other. */
    public void fit(FitMode fitMode, int viewWidth, int viewHeight) {
        maxWidth = 0;
        float top = 0;
        for (int i = 0; i < d; i++) {
            Size size = originalSizes[i];
            float w = Math.max(1, size.getWidth());
            float h = Math.max(1, size.getHeight());
            float scale;
            switch (fitMode) {
                case HEIGHT:
                    scale = viewHeight / h;
                    break;
                case BOTH:
                    scale = Math.min(viewWidth / w, viewHeight / h);
                    break;
                default:
                    scale = viewWidth / w;
                    break;
            }
            if (scale <= 0) scale = 1;
            fittedSizes[i] = new SizeF(w * scale, h * scale);
            maxWidth = Math.max(maxWidth, w * scale);
            offsets[i] = top;
            top += h * scale + spacing;
        }
        documentLength = d > 0 ? top - spacing : 0;
    }

    /** The page whose area (with the gap below it) holds the offset along the scroll axis at zoom 1. */
    public int a(float offset) {
        if (d == 0) return 0;
        int page = 0;
        for (int i = 0; i < d; i++) {
            if (offsets[i] <= offset) {
                page = i;
            } else {
                break;
            }
        }
        return page;
    }

    /** The size of a page at zoom 1. */
    public SizeF g(int page) {
        return fittedSizes[page];
    }

    public float pageOffset(int page) {
        return offsets[page];
    }

    /** Horizontal position of a page at zoom 1: pages are centred on the widest one. */
    public float pageLeft(int page) {
        return (maxWidth - fittedSizes[page].a) / 2f;
    }

    public float getMaxWidth() {
        return maxWidth;
    }

    public float getDocumentLength() {
        return documentLength;
    }

    /** Width of a page in PDF points. */
    public float pointWidth(int page) {
        return originalSizes[page].getWidth() * 72f / pdfiumCore.screenDensity;
    }

    /** Height of a page in PDF points. */
    public float pointHeight(int page) {
        return originalSizes[page].getHeight() * 72f / pdfiumCore.screenDensity;
    }

    public Size originalSize(int page) {
        return originalSizes[page];
    }

    /** The document outline, read once. */
    public List<PdfDocument.Bookmark> getBookmarks() {
        if (bookmarks == null) {
            bookmarks = pdfiumCore.getBookmarks(document);
        }
        return bookmarks;
    }

    /** The native page, loaded on first use. */
    public long pagePointer(int page) {
        Long ptr = document.pageCache.get(page);
        if (ptr != null) return ptr;
        return pdfiumCore.loadPage(document, page);
    }

    /** The native text page, loaded on first use. */
    public long textPagePointer(int page) {
        Long textPage = document.textPages.get(page);
        if (textPage != null) return textPage;
        long pagePtr = pagePointer(page);
        pdfiumCore.pdfiumLock.lock();
        try {
            long ptr = pdfiumCore.nativeLoadTextPage(pagePtr);
            document.textPages.put(page, ptr);
            return ptr;
        } finally {
            pdfiumCore.pdfiumLock.unlock();
        }
    }
}
