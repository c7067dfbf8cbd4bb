/*
 * Wraps a native PDF library behind one shared lock: documents are opened from file descriptors,
 * pages are loaded into the holder's page cache, and pages are then rendered, queried for links,
 * coordinates and snap points, and finally released and closed. Each page load also queues a
 * background task on a two-thread executor and records it in pendingTasks under the page index.
 * onNativePageRemoved undoes that: it drops queued work, waits briefly for a running task, and
 * only then frees the page. Most methods return 0, null or an empty result when the document is
 * not open instead of calling into native code.
 */
package com.lorvivo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.Surface;

import androidx.camera.core.processing.util.CommonUtils;

import com.velvera.collabpdf.command.ui.FeaturePoint;
import com.lorvivo.util.Size;

import app.cloud.ui.CloudSyncHelper;

import java.io.FileDescriptor;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

import pdfcore.CloudDocumentException;
import pdfcore.ContentCacheCallback;
import pdfcore.DocumentHolder;
import pdfcore.DocumentMeta;
import pdfcore.PageLink;
import pdfcore.PageLoadTask;
import pdfcore.PageTaskFilter;
import pdfcore.PdfTaskThreadFactory;

public class PdfiumCore {

    private static final String TAG = "com.lorvivo.PdfiumCore";
    /**
     * Lazily filled by getNativeFd with the private int field of FileDescriptor, so the reflective
     * lookup runs once and later calls only read the field.
     */
    public static Field descriptorField = null;
    /** Serializes calls into the native library. */
    public final ReentrantLock pdfiumLock = new ReentrantLock();
    /**
     * Density in dpi, taken once from the context; it is the dpi passed to native page sizing and
     * bitmap rendering.
     */
    public final int screenDensity;
    /**
     * Background executor for the PageLoadTask queued by loadPage.
     */
    public final ThreadPoolExecutor renderExecutor;
    /**
     * Keyed by page index alone, so a later loadPage for the same index replaces the earlier
     * entry.
     */
    public final ConcurrentHashMap<Integer, PageLoadTask> pendingTasks = new ConcurrentHashMap<>();

    static {
        // A failed load is only logged, so the class still initialises; any native method called
        // afterwards would then throw UnsatisfiedLinkError.
        try {
            System.loadLibrary("CollabPDF");
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "Native libraries failed to load - " + e);
        }
    }

    public PdfiumCore(Context context) {
        screenDensity = context.getResources().getDisplayMetrics().densityDpi;
        // Two fixed threads and a queue bounded at 10. When both threads are busy and 10 tasks are
        // already waiting, DiscardOldestPolicy drops the oldest waiting task and queues the new
        // one, so execute does not throw on a full queue.
        renderExecutor = new ThreadPoolExecutor(2, 2, 1,
                TimeUnit.SECONDS, new LinkedBlockingQueue<>(10), new PdfTaskThreadFactory(),
                new ThreadPoolExecutor.DiscardOldestPolicy());

    }

    /**
     * Static bridge that lets code holding a PdfiumCore reference call the private native
     * content-cache loader.
     */
    public static void loadContentCache(PdfiumCore core, long docPtr, int pageIndex, long pagePtr) {
        core.nativeLoadContentCache(docPtr, pageIndex, pagePtr);
    }

    private native long nativeOpenDocument(int fd, String password);

    private native long nativeOpenMemDocument(byte[] data, String password);

    private native long nativeOpenCloudDocument(int fd, String metadata, String processorId, String schemaId, long pageCount);

    private native long nativeLoadPage(long docPtr, int pageIndex);

    /**
     * Loads a range of pages in a single native call.
     */
    private native long[] nativeLoadPages(long docPtr, int fromIndex, int toIndex);

    public native long nativeLoadTextPage(long pagePtr);

    private native void nativeClosePage(long pagePtr);

    /**
     * Closes several pages in a single native call.
     */
    private native void nativeClosePages(long[] pagesPtr);

    private native void nativeCloseDocument(long docPtr);

    private native int nativeGetPageWidthPixel(long pagePtr, int dpi);

    private native int nativeGetPageHeightPixel(long pagePtr, int dpi);

    private native int nativeGetPageWidthPoint(long pagePtr);

    private native int nativeGetPageHeightPoint(long pagePtr);

    private native void nativeRenderPageBitmap(long pagePtr, Bitmap bitmap, int dpi,
                                               int startX, int startY, int drawSizeHor, int drawSizeVer,
                                               boolean renderAnnot);

    private native void nativeRenderPageBitmap(long pagePtr, long textPagePtr, Bitmap bitmap,
                                               int dpi, int startX, int startY, int drawSizeHor,
                                               int drawSizeVer, boolean renderAnnot);

    private native void nativeRenderPage(long pagePtr, Surface surface, int dpi,
                                         int startX, int startY, int drawSizeHor, int drawSizeVer,
                                         boolean renderAnnot);

    public native String nativeGetText(long textPagePtr);

    public native String nativeGetTextPart(long textPagePtr, int sourceStartIndex, int length);

    public native int nativeGetTotalCount(long textPagePtr);

    public native long nativeFindTextPageStart(long textPagePtr, long lpFindWhatPtr, int flags, int startIndex);

    public native boolean nativeFindTextPageNext(long searchHandlePtr);

    public native void nativeFindTextPageEnd(long searchHandlePtr);

    public native int nativeGetFindIdx(long searchHandlePtr);

    public native int nativeGetFindLength(long searchHandlePtr);

    public native int nativeFindTextPage(final long ptr, final String query, final int flags);

    public native static long nativeGetStringChars(String string);

    public native static void nativeReleaseStringChars(long keyStringPtr);

    public native boolean nativeGetRect(long pagePtr, long textPagePtr, RectF rect, int i);

    public native int nativeCountRects(long textPagePtr, int startIndex, int count);
    private native int nativeCountAndGetRects(long textPagePtr, int startIndex, int count,
                                              int width, int height, ArrayList<RectF> rects,
                                              long pagePtr, int destOff_x, int destOff_y);

    public native long nativeGetLinkAtCoord(long pagePtr, double width, double height,
                                            double posX, double posY);

    private native long[] nativeGetPageLinks(long pagePtr);

    private native RectF nativeGetLinkRect(final long linkPtr);

    private native String nativeGetLinkURI(long docPtr, long linkPtr);

    private native Integer nativeGetDestPageIndex(long docPtr, long linkPtr);

    public native int nativeGetCharAtIndex(long textPagePtr, int index);

    public native int nativeGetCharIndexAtCoord(long pagePtr, double width, double height, long textPagePtr, double posX, double posY, double tolX, double tolY);

    public native int nativeGetCharPos(long pagePtr, int left, int top, int width, int height,
                                       RectF rectF, long textPagePtr, int charIndex, boolean looseByte);

    public native int nativeGetMixedLooseCharPos(long pagePtr, int left, int top, int width, int height,
                                                  RectF rectF, long textPagePtr, int charIndex, boolean looseByte);

    public native String nativeGetLinkTarget(long docPtr, long linkPtr);

    private native long nativeGetBookmarkDestIndex(long docPtr, long bookmarkPtr);

    private native void nativeSetBookmarkCoordinates(long docPtr, long bookmarkPtr, PdfDocument.Bookmark bookmark);

    private native Long nativeGetFirstChildBookmark(long docPtr, Long bookmarkPtr);

    private native String nativeGetBookmarkTitle(long bookmarkPtr);

    private native Long nativeGetSiblingBookmark(long docPtr, long bookmarkPtr);

    private native String nativeGetDocumentMetaText(long docPtr, String tag);

    private native Size nativeGetPageSizeByIndex(long docPtr, int index, int dpi);

    private native void nativeLoadContentCache(long page, int image, long file);

    private native void nativeReleaseContent(long document, int page);

    private native boolean nativeSavePdf(String fileName, long docPtr);

    private native boolean nativeSavePdfByStream(FileChannel fileStream, long docPtr);

    private native Point nativePageCoordsToDevice(long pagePtr, int startX, int startY,
                                                  int sizeX, int sizeY, int rotate, double pageX,
                                                  double pageY);

    private native FeaturePoint nativeSnapPoint(long docPtr, int pageIndex,
                                                long pagePtr, double xPdf, double yPdf, double maxDistPdf);

    public native boolean closeTextPage(long textPage);

    public DocumentHolder openCloudDocument(ParcelFileDescriptor fd, String metadata, String processorJobId, String schemaId, long pageCount, CloudSyncHelper cloudHelper) throws IOException {

        // The holder gets its callback and descriptor before the native open, so both are set even
        // if the open fails and an exception is thrown.
        DocumentHolder document = new DocumentHolder();
        document.callback = new ContentCacheCallback(this, document, 1);
        document.descriptor = fd;

        pdfiumLock.lock();
        try {
            int mFileDescriptor = getNativeFd(fd);
            // A descriptor that could not be read arrives here as -1 from getNativeFd.
            document.nativeDoc = nativeOpenCloudDocument(mFileDescriptor, metadata, processorJobId, schemaId, pageCount);

            // -1000 is the native error code for a cloud document that could not be opened
            if (document.nativeDoc == -1000) {
                // Thrown inside the try, so the finally block still releases pdfiumLock.
                throw new CloudDocumentException();
            }

        } finally {
            pdfiumLock.unlock();
        }

        // Checked after the lock is released. Any failure other than the -1000 code ends up here
        // as an IOException.
        if (!document.isOpen()) {
            throw new IOException("Cannot open document");
        }

        return document;
    }

    public DocumentHolder openDocument(ParcelFileDescriptor fd, String password) throws IOException {
        DocumentHolder document = new DocumentHolder();
        // Same flow as openCloudDocument but without the special error code: any failed open is
        // reported only through the isOpen check below.
        document.callback = new ContentCacheCallback(this, document, 0);
        document.descriptor = fd;

        pdfiumLock.lock();
        try {
            int mFileDescriptor = getNativeFd(fd);
            document.nativeDoc = nativeOpenDocument(mFileDescriptor, password);
        } finally {
            pdfiumLock.unlock();
        }

        if (!document.isOpen()) {
            throw new IOException("Cannot open document");
        }

        return document;
    }

    /**
     * Tears down everything tied to one page, in an order that keeps the page alive while work may
     * still use it. It closes the text page first and removes queued tasks for the index. It then
     * waits up to 3000 ms for a running task's latch before releasing native content and finally
     * closing the page pointer. A timeout or interrupt is only logged, and teardown continues
     * anyway. A null value skips the final close.
     */
    public void onNativePageRemoved(DocumentHolder document, int pageIndex, Long value) {
        Long textPage = document.textPages.get(pageIndex);

        if (textPage != null) {
            closeTextPage(textPage);
            document.textPages.remove(pageIndex);
        }

        // Removes tasks for this page that have not started yet, so none of them begins after the
        // page is released.
        renderExecutor.getQueue().removeIf(new PageTaskFilter(pageIndex));

        PageLoadTask task = pendingTasks.get(pageIndex);
        if (task != null) {
            // Only a task already marked running is waited for; a task that has not started is
            // simply removed from pendingTasks.
            if (task.running.get()) {
                try {
                    if (!task.latch.await(3000L, TimeUnit.MILLISECONDS)) {
                        Log.i(TAG, "onNativePageRemoved.task.latch.await: timeout...");
                    }
                } catch (InterruptedException e) {
                    Log.e(TAG, "onNativePageRemoved.task.latch.await: " + e);
                }
            }
            pendingTasks.remove(pageIndex);
        }

        document.contentFlags.remove(pageIndex);

        // Content is released only while the native document handle is still open.
        if (document.isOpen()) {
            nativeReleaseContent(document.nativeDoc, pageIndex);
        }

        if (value != null) {
            nativeClosePage(value);
        }
    }

    /**
     * Returns the native page pointer, or 0 when the document is not open. As a side effect it
     * caches the pointer under pageIndex and queues a PageLoadTask for that page, all while
     * holding pdfiumLock.
     */
    public long loadPage(DocumentHolder document, int pageIndex) {
        long nativePagePtr;

        pdfiumLock.lock();
        try {
            if (!isOpen(document)) {
                return 0;
            }

            nativePagePtr = nativeLoadPage(document.nativeDoc, pageIndex);
            document.pageCache.put(pageIndex, nativePagePtr);

            // The task is registered in pendingTasks before it is submitted, so
            // onNativePageRemoved can find it even if it starts at once.
            PageLoadTask task = new PageLoadTask(this, document, pageIndex);
            pendingTasks.put(pageIndex, task);
            renderExecutor.execute(task);

        } finally {
            pdfiumLock.unlock();
        }

        return nativePagePtr;
    }

    public int getPageCount(DocumentHolder document) {
        pdfiumLock.lock();
        try {
            if (!isOpen(document)) return 0;
            return nativeGetPageCount(document.nativeDoc);
        } finally {
            pdfiumLock.unlock();
        }
    }

    private native int nativeGetPageCount(final long docPtr);

    public Size getPageSize(DocumentHolder document, int index) {
        pdfiumLock.lock();
        try {
            // A closed or null document yields a 0 by 0 size rather than null.
            if (!isOpen(document)) return new Size(0, 0);
            return nativeGetPageSizeByIndex(document.nativeDoc, index, screenDensity);
        } finally {
            pdfiumLock.unlock();
        }
    }

    /**
     * Works only on a page already in pageCache; otherwise it returns an empty list.
     */
    public ArrayList<PageLink> getPageLinks(DocumentHolder document, int pageIndex) {
        ArrayList<PageLink> links = new ArrayList<>();
        if (!isOpen(document)) return links;
        // Uses tryLock rather than lock, so while another thread holds pdfiumLock this returns an
        // empty list at once instead of waiting.
        if (!pdfiumLock.tryLock()) return links;
        try {
            Long pagePtr = document.pageCache.get(pageIndex);
            if (pagePtr == null) return links;
            long[] nativeLinks = nativeGetPageLinks(pagePtr);
            for (long link : nativeLinks) {
                Integer pageIdx = nativeGetDestPageIndex(document.nativeDoc, link);
                String uri = nativeGetLinkURI(document.nativeDoc, link);
                RectF rect = nativeGetLinkRect(link);
                // A link is kept only if it has a rectangle and at least one of a destination page
                // or a URI. For example, a link with a rectangle but neither target is dropped.
                if (rect != null && (pageIdx != null || uri != null)) {
                    links.add(new PageLink(rect, pageIdx, uri));
                }
            }
        } finally {
            pdfiumLock.unlock();
        }
        return links;
    }

    /**
     * Takes no lock, and throws NullPointerException if the page is not in pageCache. The rotation
     * passed to native code is always 0.
     */
    public Point pageCoordsToDevice(DocumentHolder document, int pageIndex, int start_x, int start_y, int size_x, int size_y, double pageX, double pageY) {
        Long pagePtr = document.pageCache.get(pageIndex);
        Objects.requireNonNull(pagePtr);
        return nativePageCoordsToDevice(pagePtr, start_x, start_y, size_x, size_y, 0, pageX, pageY);
    }

    public int countAndGetRects(long textPagePtr, Size size, ArrayList<RectF> rects, long pagePtr, int offsetX, int offsetY) {
        pdfiumLock.lock();
        try {
            // Passes the literal values 0 and 0 as start index and count; only the size and
            // offsets come from the caller.
            return nativeCountAndGetRects(textPagePtr, 0, 0, size.getWidth(), size.getHeight(), rects, pagePtr, offsetX, offsetY);
        } finally {
            pdfiumLock.unlock();
        }
    }

    public ArrayList<PdfDocument.Bookmark> getBookmarks(DocumentHolder document) {
        pdfiumLock.lock();
        try {
            ArrayList<PdfDocument.Bookmark> topLevel = new ArrayList<>();
            if (!isOpen(document)) return topLevel;
            // A null parent asks native code for the first top-level bookmark; a document without
            // bookmarks returns an empty list.
            Long first = nativeGetFirstChildBookmark(document.nativeDoc, null);
            if (first != null)
                addBookmark(topLevel, document, first, 0);
            return topLevel;
        } finally {
            pdfiumLock.unlock();
        }
    }

    /**
     * Recursively add the bookmark and its children to the bookmarks list.
     */
    public void addBookmark(ArrayList<PdfDocument.Bookmark> bookmarks, DocumentHolder document, long bookmarkPtr, int level) {
        PdfDocument.Bookmark bookmark = new PdfDocument.Bookmark();
        bookmark.title = nativeGetBookmarkTitle(bookmarkPtr);
        bookmark.level = level;
        bookmark.expanded = false;
        nativeSetBookmarkCoordinates(document.nativeDoc, bookmarkPtr, bookmark);
        bookmarks.add(bookmark);

        Long child = nativeGetFirstChildBookmark(document.nativeDoc, bookmarkPtr);
        // Children go into the new bookmark's own list at level + 1, while siblings stay in the
        // current list at the same level.
        if (child != null)
            addBookmark(bookmark.children, document, child, level + 1);

        Long sibling = nativeGetSiblingBookmark(document.nativeDoc, bookmarkPtr);
        if (sibling != null)
            addBookmark(bookmarks, document, sibling, level);
    }


    public void renderPageBitmap(DocumentHolder document, Bitmap bitmap, int pageIndex,
                                 int startX, int startY, int drawSizeX, int drawSizeY, boolean renderAnnot) {
        pdfiumLock.lock();
        try {
            // A closed document returns silently and leaves the bitmap unchanged.
            if (!isOpen(document)) return;
            try {
                // A null bitmap or an uncached page raises NullPointerException. The catch below
                // logs it, so the method returns normally without drawing.
                Objects.requireNonNull(bitmap);
                Long pagePtr = document.pageCache.get(pageIndex);
                Objects.requireNonNull(pagePtr);
                nativeRenderPageBitmap(pagePtr, bitmap, screenDensity, startX, startY, drawSizeX, drawSizeY, renderAnnot);
            } catch (NullPointerException e) {
                Log.e(TAG, "renderPageBitmap: ", e);
            } catch (Exception e) {
                Log.e(TAG, "Exception throw from native", e);
            }
        } finally {
            pdfiumLock.unlock();
        }
    }

    public void closeDocument(DocumentHolder document) {
        pdfiumLock.lock();
        try {
            // Text pages are closed before the document, while the native document they belong to
            // still exists.
            for (Integer index : document.textPages.keySet()) {
                Long textPage = document.textPages.get(index);
                if (textPage != null) {
                    closeTextPage(textPage);
                }
            }
            document.textPages.clear();
            // Clears the page pointer cache before the native document is closed.
            document.pageCache.evictAll();
            nativeCloseDocument(document.nativeDoc);
            // Resetting the handle to 0 marks the holder as closed for later calls made on it.
            document.nativeDoc = 0L;
            if (document.descriptor != null) {
                try {
                    // The descriptor is closed only after the native document is closed, and a
                    // close failure is ignored so the reference is still cleared.
                    document.descriptor.close();
                } catch (IOException e) {
                    // ignore close error
                }
                document.descriptor = null;
            }
        } finally {
            pdfiumLock.unlock();
        }
    }

    public static boolean isOpen(DocumentHolder document) {
        if (document == null) {
            return false;
        }
        return document.isOpen();
    }

    /**
     * Reads the raw int descriptor from the ParcelFileDescriptor's FileDescriptor through
     * reflection. It returns -1 when the field cannot be found or read, and the error is only
     * logged.
     */
    public static int getNativeFd(ParcelFileDescriptor fd) {
        try {
            if (descriptorField == null) {
                descriptorField = FileDescriptor.class.getDeclaredField("descriptor");
                descriptorField.setAccessible(true);
            }
            return descriptorField.getInt(fd.getFileDescriptor());
        } catch (NoSuchFieldException | IllegalAccessException e) {
            Log.e(TAG, "getNumFd: Failed to get FileDescriptor (int)", e);
            return -1;
        }
    }

    /**
     * Returns null for a closed document. Otherwise it fills each field by asking native code for
     * the matching standard PDF document information key.
     */
    public DocumentMeta getDocumentMeta(DocumentHolder doc) {
        pdfiumLock.lock();
        try {
            if (!isOpen(doc)) return null;
            DocumentMeta meta = new DocumentMeta();
            meta.title = nativeGetDocumentMetaText(doc.nativeDoc, "Title");
            meta.author = nativeGetDocumentMetaText(doc.nativeDoc, "Author");
            meta.subject = nativeGetDocumentMetaText(doc.nativeDoc, "Subject");
            meta.keywords = nativeGetDocumentMetaText(doc.nativeDoc, "Keywords");
            meta.creator = nativeGetDocumentMetaText(doc.nativeDoc, "Creator");
            meta.producer = nativeGetDocumentMetaText(doc.nativeDoc, "Producer");
            meta.creationDate = nativeGetDocumentMetaText(doc.nativeDoc, "CreationDate");
            meta.modDate = nativeGetDocumentMetaText(doc.nativeDoc, "ModDate");
            return meta;
        } finally {
            pdfiumLock.unlock();
        }
    }

    /**
     * The caller's argument order is reversed for the native call, which takes the path first and
     * the document pointer second.
     */
    public boolean savePdf(long document, String pathName) {
        pdfiumLock.lock();
        try {
            return nativeSavePdf(pathName, document);
        } finally {
            pdfiumLock.unlock();
        }
    }

    /**
     * Writes through the given FileChannel under pdfiumLock; the caller keeps ownership of the
     * channel.
     */
    public boolean savePdfByStream(FileChannel channel, long document) {
        pdfiumLock.lock();
        try {
            return nativeSavePdfByStream(channel, document);
        } finally {
            pdfiumLock.unlock();
        }
    }

    /**
     * Snaps a point in PDF coordinates to nearby page content.
     * Returns null while the page content is not ready or the page is not loaded.
     */
    public FeaturePoint snapPoint(DocumentHolder doc, int pageIndex, double xPdf, double yPdf, double maxDistPdf) {
        // Runs under pdfiumLock. It reaches native code only after the page's content flag is
        // set to true and its pointer is cached.
        pdfiumLock.lock();
        try {
            if (!isOpen(doc)) return null;
            AtomicBoolean flag = doc.contentFlags.get(pageIndex);
            // A page with no flag, or with a flag still false, returns null without touching
            // native code.
            if (flag == null || !flag.get()) return null;

            try {
                Long pagePtr = doc.pageCache.get(pageIndex);
                if (pagePtr != null)
                    return nativeSnapPoint(doc.nativeDoc, pageIndex, pagePtr, xPdf, yPdf, maxDistPdf);
            } catch (Exception e) {
                // Native failures are logged and turn into a null result, the same as an uncached
                // page.
                CommonUtils.logError("SnapPoint: ", e, TAG);
            }
            return null;
        } finally {
            pdfiumLock.unlock();
        }
    }
}
