// A stand-in for the PDFView of the com.github.barteksc.pdfviewer fork: shows pages that com.lorvivo.PdfiumCore renders into Bitmaps, with scroll, zoom, search and text selection.
package com.github.barteksc.pdfviewer;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.util.LruCache;
import android.widget.RelativeLayout;

import androidx.camera.core.processing.ProcessingRunnable;
import androidx.fragment.app.FragmentActivity;

import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.lorvivo.PdfiumCore;
import com.lorvivo.util.Point2D;
import com.velvera.collabpdf.comment.PDFCommentView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import app.cloud.CloudFileInfo;
import app.comment.tool.AnnotationTool;
import app.ids.Strings;
import app.pdf.TextSearchTask;
import app.viewer.DrawTool;
import app.watermark2.DeferredAction;
import bookmarks.SearchJob;
import layout.FitMode;
import pdfcore.DocumentHolder;
import pdfcore.PageLink;
import pdfcore.PdfPasswordException;
import pdfgesture.PageTouchHandler;
import pdfgesture.ScrollAnimator;
import pdfview.BookmarkHolder;
import search.PageMatches;
import search.SearchMatch;
import ui.dialog.EditTextDialogFragment;

public class PDFView extends RelativeLayout {
    private static final String TAG = "PDFView";
    /** Largest zoom the view allows. */
    public static final float MAX_ZOOM = 10f;
    public static final float MIN_ZOOM = 1f;
    /** Number of documents loaded by PDFView instances in this process. */
    public static int y0;

    /** The loaded document, null until a load succeeds. */
    public BookmarkHolder G_3;
    /** The load options and callbacks of the current document. */
    public DrawTool Q;
    /** Horizontal and vertical offset of the document in view pixels (0 or negative). */
    public float I;
    public float J;
    /** Zoom. */
    public float K = 1f;
    /** Continuous mode: all pages flow one below the other; otherwise only the current page shows. */
    public boolean V = true;
    /** The current page is locked: scrolling stays inside it. */
    public boolean v0;
    /** The orientation changed: pages are fitted again at the next size change. */
    public boolean B;
    public final ScrollAnimator E;
    public DefaultScrollHandle e0_3;

    /** Search state: matches per page, current match and its index, pages searched, task and token. */
    public final Map<Integer, PageMatches> u = new ConcurrentHashMap<>();
    public SearchMatch v;
    public int w = -1;
    public volatile int x;
    public TextSearchTask d;
    public final AtomicLong e = new AtomicLong();

    public PdfiumCore pdfiumCore;
    public PDocSelection selectionView;
    public PageTouchHandler dragPinchManager;
    public boolean enableComputeScroll = true;
    private int currentPage;
    private FitMode fitMode = FitMode.WIDTH;
    private float spacingPx;
    private final Paint pagePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint backgroundPaint = new Paint();
    /** Rendered pages keyed by page and render width. */
    private final LruCache<String, Bitmap> renderCache = new LruCache<String, Bitmap>(24 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    /** The current text selection: page, char range, text and its boxes in page coordinates. */
    public int selectionPage = -1;
    public int selectionStart;
    public int selectionLength;
    public String selectionText;
    public final ArrayList<RectF> selectionRects = new ArrayList<>();

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        E = new ScrollAnimator(this);
        backgroundPaint.setColor(Color.WHITE);
    }

    // ---- loading ----

    public void load(DrawTool configurator) {
        O();
        Q = configurator;
        fitMode = configurator.pageFitMode != null ? configurator.pageFitMode : FitMode.WIDTH;
        spacingPx = configurator.pageSpacing * getResources().getDisplayMetrics().density;
        pagePaint.setAntiAlias(configurator.enableAntialias);
        if (e0_3 != null && e0_3 != configurator.scrollHandle) {
            // Each load brings its own handle; the previous one leaves the view.
            removeView(e0_3);
            e0_3 = null;
        }
        if (configurator.scrollHandle != null) {
            e0_3 = configurator.scrollHandle;
            e0_3.setupLayout(this);
        }
        // The host gives the scroll handle its dual-page layout in continuous mode (row 2); row 1
        // shows one page at a time.
        V = configurator.scrollHandle != null && configurator.scrollHandle.dualPage;
        if (getWidth() == 0 || getHeight() == 0) {
            // Wait for the first layout so pages can be fitted to the view.
            post(() -> load(configurator));
            return;
        }
        File file = configurator.source != null ? configurator.source.localFile : null;
        if (file == null && configurator.source != null && configurator.source.target instanceof CloudFileInfo) {
            // A cloud file is read from the copy downloaded to its full path.
            String path = ((CloudFileInfo) configurator.source.target).filePath;
            file = path != null && !path.isEmpty() ? new File(path) : null;
        }
        if (pdfiumCore == null) {
            pdfiumCore = new PdfiumCore(getContext());
        }
        try {
            if (file == null) {
                throw new IOException("No local file to open");
            }
            ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            DocumentHolder document = pdfiumCore.openDocument(fd, configurator.password);
            G_3 = new BookmarkHolder(pdfiumCore, document, fitMode, getWidth(), getHeight(), spacingPx);
            y0++;
        } catch (PdfPasswordException e) {
            G_3 = null;
            askPassword(configurator, file);
            return;
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "load: " + e);
            G_3 = null;
            if (configurator.drawingCallbacks != null) {
                configurator.drawingCallbacks.clearValue();
            }
            return;
        }
        int page = Math.max(0, Math.min(configurator.defaultPage, G_3.d - 1));
        G(page);
        invalidate();
        if (configurator.onLoadCallback != null) {
            // The library's load-complete listener gets the page count.
            configurator.onLoadCallback.accept(G_3.d);
        }
    }

    /** Asks for the document's password; the answer goes to the host's callbacks, which load again. */
    private void askPassword(DrawTool configurator, File file) {
        if (configurator.drawingCallbacks == null || !(getContext() instanceof FragmentActivity)) return;
        Bundle args = new Bundle();
        args.putString("arg_title", file.getName() + getContext().getString(Strings.file_input_password));
        // A masked text field (TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD); the dialog cannot be cancelled.
        args.putInt("arg_input_type", 129);
        args.putBoolean("arg_cancelable", false);
        EditTextDialogFragment dialog = new EditTextDialogFragment();
        dialog.setArguments(args);
        dialog.listener = configurator.drawingCallbacks;
        dialog.show(((FragmentActivity) getContext()).getSupportFragmentManager(), "input_password");
    }

    /** Recycles the document and everything drawn from it. */
    public void O() {
        l();
        renderCache.evictAll();
        k();
        u.clear();
        v = null;
        w = -1;
        if (G_3 != null) {
            // The document is closed off the UI thread.
            new Thread(new DeferredAction(7, G_3), "recycle-pdf").start();
        }
        G_3 = null;
        currentPage = 0;
        invalidate();
    }

    // ---- geometry ----

    public int getCurrentPage() {
        return currentPage;
    }

    public float getZoom() {
        return K;
    }

    /** Document offset along the scroll axis at zoom 1 of a view point. */
    public float v(float x, float y) {
        return (y - J) / K;
    }

    /** The page under a view point, or -1 when the point is on no page. */
    public int pageAt(float x, float y) {
        if (G_3 == null || G_3.d == 0) return -1;
        int page = G_3.a(v(x, y));
        return containsPoint(x, page, y) ? page : -1;
    }

    public boolean containsPoint(float x, int page, float y) {
        if (G_3 == null || page < 0 || page >= G_3.d) return false;
        if (!V && page != currentPage) return false;
        float[] t = w(page);
        BookmarkHolder.SizeF size = G_3.g(page);
        return x >= t[0] && x <= t[0] + size.a * K && y >= t[1] && y <= t[1] + size.b * K;
    }

    /** Left and top of a page in view pixels. */
    public float[] w(int page) {
        return new float[]{I + G_3.pageLeft(page) * K, J + G_3.pageOffset(page) * K};
    }

    /** View pixels per PDF point, across. */
    public double U(int page) {
        return G_3.g(page).a * K / G_3.pointWidth(page);
    }

    /** View pixels per PDF point, down. */
    public double V(int page) {
        return G_3.g(page).b * K / G_3.pointHeight(page);
    }

    /** A point of the page (PDF points, y up) in view pixels. */
    public double[] M(int page, double x, double y) {
        float[] t = w(page);
        double sx = t[0] + x * U(page);
        double sy = t[1] + G_3.g(page).b * K - y * V(page);
        return new double[]{sx, sy};
    }

    public PointF L(int page, Point2D point) {
        double[] p = M(page, point.x, point.y);
        return new PointF((float) p[0], (float) p[1]);
    }

    /** A view point in PDF points of the page. */
    public Point2D toPagePoint(int page, float x, float y) {
        float[] t = w(page);
        return new Point2D((x - t[0]) / U(page), (t[1] + G_3.g(page).b * K - y) / V(page));
    }

    /** True when the whole document fits in the view along the scroll axis. */
    public boolean m() {
        if (G_3 == null) return true;
        return contentLength() <= getHeight();
    }

    private float contentLength() {
        if (G_3 == null) return 0;
        if (!V) return G_3.g(currentPage).b * K;
        return G_3.getDocumentLength() * K;
    }

    // ---- moving ----

    /** Moves to an offset without touching the scroll handle. */
    public void K(float offsetX, float offsetY) {
        J(offsetX, offsetY, false);
    }

    /** Moves to an offset, clamped to the document (or to the locked page). */
    public void J(float offsetX, float offsetY, boolean moveHandle) {
        if (G_3 == null) {
            I = offsetX;
            J = offsetY;
            invalidate();
            return;
        }
        float contentWidth = G_3.getMaxWidth() * K;
        if (contentWidth <= getWidth()) {
            offsetX = (getWidth() - contentWidth) / 2f;
        } else {
            offsetX = Math.min(0, Math.max(offsetX, getWidth() - contentWidth));
        }
        float top;
        float length;
        if (v0 || !V) {
            top = G_3.pageOffset(currentPage) * K;
            length = G_3.g(currentPage).b * K;
        } else {
            top = 0;
            length = G_3.getDocumentLength() * K;
        }
        if (length <= getHeight()) {
            offsetY = -top + (getHeight() - length) / 2f;
        } else {
            offsetY = Math.min(-top, Math.max(offsetY, -top - length + getHeight()));
        }
        I = offsetX;
        J = offsetY;
        if (V && !v0) {
            updateCurrentPage();
        }
        if (moveHandle && e0_3 != null) {
            e0_3.setScroll(positionOffset());
        }
        if (Q != null && Q.deferredRunner != null) {
            // A move hides the text selection popup.
            Q.deferredRunner.run();
        }
        invalidate();
    }

    /** Position in the document from 0 (top) to 1 (end). */
    public float positionOffset() {
        if (G_3 == null) return 0;
        float range = contentLength() - getHeight();
        if (range <= 0) return 0;
        return Math.min(1f, Math.max(0f, -J / range));
    }

    /** Moves to a position from 0 to 1, as the scroll handle does. */
    public void setPositionOffset(float progress) {
        float range = contentLength() - getHeight();
        J(I, -Math.max(0, range) * progress, false);
        I();
    }

    /** Takes the page at the middle of the view as current and redraws. */
    public void I() {
        if (G_3 == null) return;
        if (V && !v0) {
            updateCurrentPage();
        }
        invalidate();
    }

    private void updateCurrentPage() {
        int page = G_3.a(v(getWidth() / 2f, getHeight() / 2f));
        if (page != currentPage) {
            currentPage = page;
            if (e0_3 != null) {
                e0_3.setPageNum(page + 1);
            }
        }
    }

    /** Jumps to a page. */
    public void G(int page) {
        if (G_3 == null || G_3.d == 0) return;
        page = Math.max(0, Math.min(page, G_3.d - 1));
        currentPage = page;
        if (e0_3 != null) {
            e0_3.setPageNum(page + 1);
        }
        J(I, -G_3.pageOffset(page) * K, true);
    }

    public void zoomCenteredTo(float zoom, float pivotX, float pivotY) {
        zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        float factor = zoom / K;
        K = zoom;
        J(pivotX - (pivotX - I) * factor, pivotY - (pivotY - J) * factor, false);
        I();
    }

    public void setLockCurrentPage(boolean lock) {
        v0 = lock;
        if (!lock) {
            I();
        }
    }

    public void setEnableComputeScroll(boolean enable) {
        enableComputeScroll = enable;
    }

    public void setDragPinchManager(PageTouchHandler manager) {
        dragPinchManager = manager;
        setOnTouchListener(manager);
    }

    public void setSelectionPaintView(PDocSelection selection) {
        selectionView = selection;
        selection.pdfView = this;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (enableComputeScroll && !isInEditMode()) {
            E.computeFling();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (G_3 != null && w > 0 && h > 0 && (B || oldw != w)) {
            B = false;
            int page = currentPage;
            G_3.fit(fitMode, w, h);
            renderCache.evictAll();
            G(page);
        }
    }

    /** Single page mode: moves to the next (1) or previous (-1) page. */
    public boolean turnPage(int direction) {
        if (G_3 == null || V || v0) return false;
        int page = currentPage + direction;
        if (page < 0 || page >= G_3.d) return false;
        G(page);
        return true;
    }

    /** Follows a link under a view point: a page of this document or a URI. */
    public boolean handleLinkAt(float x, float y) {
        int page = pageAt(x, y);
        if (page < 0 || pdfiumCore == null) return false;
        for (PageLink link : pdfiumCore.getPageLinks(G_3.document, page)) {
            if (!toViewRect(page, link.bounds).contains(x, y)) continue;
            if (link.destPageIdx != null) {
                G(link.destPageIdx);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link.uri));
                try {
                    getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.w(TAG, "No activity for link " + link.uri);
                }
            }
            return true;
        }
        return false;
    }

    // ---- drawing ----

    /** Redraws the pages and the overlays. */
    public void P() {
        invalidate();
        if (selectionView != null) {
            selectionView.invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (G_3 == null) return;
        int first = V ? G_3.a(v(0, 0)) : currentPage;
        int last = V ? G_3.a(v(0, getHeight())) : currentPage;
        for (int page = first; page <= last && page < G_3.d; page++) {
            float[] t = w(page);
            BookmarkHolder.SizeF size = G_3.g(page);
            RectF dst = new RectF(t[0], t[1], t[0] + size.a * K, t[1] + size.b * K);
            canvas.drawRect(dst, backgroundPaint);
            Bitmap bitmap = pageBitmap(page);
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, null, dst, pagePaint);
            }
        }
        drawComments(canvas, first, last);
    }

    /** The comments of the shown pages and the shape of the current tool, drawn over the pages. */
    private void drawComments(Canvas canvas, int first, int last) {
        PDFCommentView commentView = Q != null ? Q.commentView : null;
        if (commentView == null) return;
        if (commentView.visible && commentView.drawer != null && commentView.drawController != null) {
            commentView.drawer.updateCanvas(canvas);
            long drawer = commentView.drawer.getNativeDrawer();
            long controller = commentView.drawController.getNativeController();
            for (int page = first; page <= last && page < G_3.d; page++) {
                commentView.commentBridge.drawComment(drawer, controller, page);
            }
        }
        if (commentView.controller != null && commentView.controller.tool instanceof AnnotationTool) {
            ((AnnotationTool) commentView.controller.tool).draw(canvas);
        }
    }

    /** The page rendered at the view's size, capped at twice the fitted size. */
    private Bitmap pageBitmap(int page) {
        BookmarkHolder.SizeF size = G_3.g(page);
        float renderZoom = Math.min(K, 2f);
        int width = Math.max(1, Math.round(size.a * renderZoom));
        int height = Math.max(1, Math.round(size.b * renderZoom));
        String key = page + ":" + width;
        Bitmap bitmap = renderCache.get(key);
        if (bitmap != null) return bitmap;
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        boolean annotations = Q != null && Q.enableAnnotations;
        // Held across load and render, so a search on another thread cannot evict the page between.
        pdfiumCore.pdfiumLock.lock();
        try {
            G_3.pagePointer(page);
            pdfiumCore.renderPageBitmap(G_3.document, bitmap, page, 0, 0, width, height, annotations);
        } finally {
            pdfiumCore.pdfiumLock.unlock();
        }
        renderCache.put(key, bitmap);
        return bitmap;
    }

    // ---- search ----

    /** Cancels the running search task. */
    public void l() {
        TextSearchTask task = d;
        if (task != null) {
            task.cancel();
            d = null;
        }
    }

    /** True when a job no longer belongs to the current search and its results are dropped. */
    public boolean D(SearchJob job) {
        return job.getToken() != e.get();
    }

    /** Scrolls so that the current search match shows. */
    public void r() {
        SearchMatch match = v;
        if (match == null || G_3 == null || match.rects.isEmpty()) return;
        RectF box = match.rects.get(0);
        double[] p = M(match.page, box.left, box.top);
        float dx = 0;
        float dy = 0;
        if (p[0] < 0 || p[0] > getWidth()) dx = (float) (getWidth() / 2f - p[0]);
        if (p[1] < 0 || p[1] > getHeight()) dy = (float) (getHeight() / 2f - p[1]);
        if (dx != 0 || dy != 0) {
            J(I + dx, J + dy, true);
        }
    }

    // ---- text selection ----

    public boolean getHasSelection() {
        return selectionPage >= 0 && selectionLength > 0;
    }

    /** Clears the text selection. */
    public void k() {
        selectionPage = -1;
        selectionStart = 0;
        selectionLength = 0;
        selectionText = null;
        selectionRects.clear();
        if (selectionView != null) {
            selectionView.invalidate();
        }
    }

    /** Selects the word under a view point; the host is told through its selection popup. */
    public boolean selectWordAt(float x, float y) {
        int page = pageAt(x, y);
        if (page < 0 || pdfiumCore == null) return false;
        Point2D point = toPagePoint(page, x, y);
        String text;
        int index;
        pdfiumCore.pdfiumLock.lock();
        try {
            long pagePtr = G_3.pagePointer(page);
            long textPage = G_3.textPagePointer(page);
            double tolerance = 10 / U(page);
            index = pdfiumCore.nativeGetCharIndexAtCoord(pagePtr, G_3.pointWidth(page), G_3.pointHeight(page),
                    textPage, point.x, point.y, tolerance, tolerance);
            text = pdfiumCore.nativeGetText(textPage);
        } finally {
            pdfiumCore.pdfiumLock.unlock();
        }
        if (index < 0 || text == null || index >= text.length()) return false;
        int start = index;
        int end = index;
        while (start > 0 && Character.isLetterOrDigit(text.charAt(start - 1))) start--;
        while (end < text.length() && Character.isLetterOrDigit(text.charAt(end))) end++;
        if (end == start) end = start + 1;
        select(page, start, end - start);
        return true;
    }

    /** Selects a char range of a page and shows the selection popup above it. */
    public void select(int page, int start, int length) {
        k();
        String text;
        pdfiumCore.pdfiumLock.lock();
        try {
            long pagePtr = G_3.pagePointer(page);
            long textPage = G_3.textPagePointer(page);
            selectionRects.addAll(charRects(pagePtr, textPage, start, length));
            text = textOf(textPage, start, length);
        } finally {
            pdfiumCore.pdfiumLock.unlock();
        }
        selectionPage = page;
        selectionStart = start;
        selectionLength = length;
        selectionText = text;
        if (selectionView != null) {
            selectionView.invalidate();
        }
        if (!selectionRects.isEmpty()) {
            RectF area = null;
            for (RectF box : selectionRects) {
                RectF onView = toViewRect(page, box);
                if (area == null) area = onView; else area.union(onView);
            }
            post(new ProcessingRunnable(getContext(), text, area, 7));
        }
    }

    private String textOf(long textPage, int start, int length) {
        pdfiumCore.pdfiumLock.lock();
        try {
            return pdfiumCore.nativeGetTextPart(textPage, start, length);
        } finally {
            pdfiumCore.pdfiumLock.unlock();
        }
    }

    /** Boxes of a char range in page coordinates. */
    public ArrayList<RectF> charRects(long pagePtr, long textPage, int start, int length) {
        ArrayList<RectF> rects = new ArrayList<>();
        pdfiumCore.pdfiumLock.lock();
        try {
            int count = pdfiumCore.nativeCountRects(textPage, start, length);
            for (int i = 0; i < count; i++) {
                RectF rect = new RectF();
                if (pdfiumCore.nativeGetRect(pagePtr, textPage, rect, i)) {
                    rects.add(rect);
                }
            }
        } finally {
            pdfiumCore.pdfiumLock.unlock();
        }
        return rects;
    }

    /** A box in page coordinates (y up) as a view rectangle. */
    public RectF toViewRect(int page, RectF box) {
        double[] a = M(page, box.left, box.top);
        double[] b = M(page, box.right, box.bottom);
        return new RectF((float) Math.min(a[0], b[0]), (float) Math.min(a[1], b[1]),
                (float) Math.max(a[0], b[0]), (float) Math.max(a[1], b[1]));
    }
}
