// A stand-in for the natives of libCollabPDF's PDF part (com.lorvivo.PdfiumCore), handing on to Apache PDFBox 3.0.8.
package stubs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.Log;
import android.view.Surface;

import com.lorvivo.PdfDocument;
import com.lorvivo.PdfiumCore;
import com.lorvivo.util.Size;
import com.velvera.collabpdf.command.ui.FeaturePoint;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.contentstream.PDFGraphicsStreamEngine;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDFontDescriptor;
import org.apache.pdfbox.pdmodel.font.PDType3Font;
import org.apache.pdfbox.pdmodel.graphics.image.PDImage;
import org.apache.pdfbox.pdmodel.interactive.action.PDAction;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionGoTo;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionURI;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDNamedDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageFitHeightDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageFitRectangleDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageFitWidthDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageXYZDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineNode;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.rendering.RenderDestination;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;
import org.apache.pdfbox.util.Matrix;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import pdfcore.PdfPasswordException;

/**
 * The natives of {@link PdfiumCore} on PDFBox. Every native handle (document, page, text page,
 * link, bookmark, search, string) is a counter of this class mapped to its object; 0 means failure.
 * Page coordinates are PDF points of the page as shown (crop box, page rotation applied), origin at
 * the lower left, y up, as pdfium's page space. A rect in page coordinates has top above bottom.
 */
@Implements(PdfiumCore.class)
public class ShadowPdfiumCore {
    private static final String TAG = "ShadowPdfiumCore";
    /** nativeOpenCloudDocument's answer for a cloud document that cannot be opened. */
    private static final long CLOUD_OPEN_FAILED = -1000;
    /** pdfium's search flags. */
    private static final int FIND_MATCH_CASE = 1;
    private static final int FIND_WHOLE_WORD = 2;
    /** Kinds of FeaturePoint, in the order its comment names them. */
    private static final int FEATURE_END_POINT = 0;
    private static final int FEATURE_CORNER = 1;
    private static final int FEATURE_CROSSING = 2;

    private static final AtomicLong nextHandle = new AtomicLong(1);
    private static final Map<Long, Object> handles = new ConcurrentHashMap<>();
    /**
     * Descriptors already taken by an open (bound to a document, or failed on), with the file each
     * stood for then; a closed document gives its descriptor back.
     */
    private static final Map<Integer, Object> takenDescriptors = new ConcurrentHashMap<>();

    static {
        System.setProperty("java.awt.headless", "true");
    }

    // ---- native objects ----

    private static final class Doc {
        final PDDocument pdf;
        /** The descriptor the document was read from, -1 for one opened from memory. */
        final int fd;
        final PDFRenderer renderer;
        /** Drawing features per page index, filled by nativeLoadContentCache. */
        final Map<Integer, Content> content = new ConcurrentHashMap<>();
        final Map<COSDictionary, Long> outlineHandles = new IdentityHashMap<>();

        Doc(PDDocument pdf, int fd) {
            this.pdf = pdf;
            this.fd = fd;
            this.renderer = new PDFRenderer(pdf);
        }
    }

    private static final class Page {
        final Doc doc;
        final int index;
        final PDPage page;
        long[] links;

        Page(Doc doc, int index, PDPage page) {
            this.doc = doc;
            this.index = index;
            this.page = page;
        }
    }

    private static final class TextPage {
        final Page page;
        final String text;
        /** Per char {left, top, right, bottom}: loose (font ascent to descent) and tight boxes; null for chars without a place. */
        final float[][] loose;
        final float[][] tight;
        /** The rects of the last nativeCountRects, read by nativeGetRect. */
        List<float[]> rects = new ArrayList<>();

        TextPage(Page page, String text, float[][] loose, float[][] tight) {
            this.page = page;
            this.text = text;
            this.loose = loose;
            this.tight = tight;
        }
    }

    private static final class Link {
        final Page page;
        final PDAnnotationLink annotation;

        Link(Page page, PDAnnotationLink annotation) {
            this.page = page;
            this.annotation = annotation;
        }
    }

    private static final class Outline {
        final Doc doc;
        final PDOutlineItem item;

        Outline(Doc doc, PDOutlineItem item) {
            this.doc = doc;
            this.item = item;
        }
    }

    private static final class Search {
        final TextPage textPage;
        final String query;
        final int flags;
        int from;
        int index = -1;
        int length;

        Search(TextPage textPage, String query, int flags, int from) {
            this.textPage = textPage;
            this.query = query;
            this.flags = flags;
            this.from = from;
        }
    }

    /** The drawing of a page: points to snap to and the straight segments between them. */
    private static final class Content {
        final List<FeaturePoint> points = new ArrayList<>();
        final List<double[]> segments = new ArrayList<>();
    }

    private static long register(Object object) {
        long handle = nextHandle.getAndIncrement();
        handles.put(handle, object);
        return handle;
    }

    private static <T> T get(long handle, Class<T> type) {
        Object object = handles.get(handle);
        return type.isInstance(object) ? type.cast(object) : null;
    }

    private static Doc ownerOf(Object object) {
        if (object instanceof Doc) return (Doc) object;
        if (object instanceof Page) return ((Page) object).doc;
        if (object instanceof TextPage) return ((TextPage) object).page.doc;
        if (object instanceof Link) return ((Link) object).page.doc;
        if (object instanceof Outline) return ((Outline) object).doc;
        if (object instanceof Search) return ((Search) object).textPage.page.doc;
        return null;
    }

    /** The PDFBox document behind a document handle, for the other stand-ins; null when not open. */
    public static PDDocument pdfDocument(long docPtr) {
        Doc doc = get(docPtr, Doc.class);
        return doc == null ? null : doc.pdf;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    // ---- opening ----

    /**
     * The file behind a descriptor. On a device fd is the descriptor of the document's
     * ParcelFileDescriptor and the file is /proc/self/fd/fd. Under Robolectric (a JVM)
     * PdfiumCore.getNativeFd cannot read the Android-only FileDescriptor.descriptor field and passes
     * -1; then the file is found among this process's open descriptors: Robolectric's
     * ParcelFileDescriptor.open keeps a RandomAccessFile open on it, so it is the highest-numbered
     * descriptor on a regular file that starts with "%PDF" and that no document opened here is
     * already bound to. A descriptor that an earlier open failed on (a wrong password: the caller
     * drops that ParcelFileDescriptor unclosed and opens the file again) is passed over too. A
     * taken descriptor counts again once its document is closed, or once it no longer stands for
     * the same file (closed, or its number reused for another file). Returns the descriptor, or -1.
     */
    private static int resolveDescriptor(int fd) {
        if (fd >= 0) return fd;
        takenDescriptors.entrySet().removeIf(e -> !e.getValue().equals(fileKey(e.getKey())));
        File[] entries = new File("/proc/self/fd").listFiles();
        if (entries == null) return -1;
        int best = -1;
        for (File entry : entries) {
            int number;
            try {
                number = Integer.parseInt(entry.getName());
            } catch (NumberFormatException e) {
                continue;
            }
            if (number <= best || takenDescriptors.containsKey(number)) continue;
            Path path = entry.toPath();
            if (!Files.isRegularFile(path)) continue;
            byte[] head = new byte[4];
            try (InputStream in = Files.newInputStream(path)) {
                if (in.readNBytes(head, 0, 4) == 4 && head[0] == '%' && head[1] == 'P' && head[2] == 'D' && head[3] == 'F') {
                    best = number;
                }
            } catch (IOException e) {
                // not readable: not a candidate
            }
        }
        return best;
    }

    /** The identity (device and inode) of the file an open descriptor stands for, "" when it is not open. */
    private static Object fileKey(int fd) {
        try {
            Object key = Files.readAttributes(new File("/proc/self/fd/" + fd).toPath(), BasicFileAttributes.class).fileKey();
            return key == null ? "" : key;
        } catch (IOException e) {
            return "";
        }
    }

    private static void markTaken(int fd) {
        if (fd >= 0) takenDescriptors.put(fd, fileKey(fd));
    }

    private static byte[] readDescriptor(int fd) throws IOException {
        return Files.readAllBytes(new File("/proc/self/fd/" + fd).toPath());
    }

    /** Loads a document from its bytes; a missing or wrong password throws PdfPasswordException. */
    private static long open(byte[] data, String password, int fd) {
        try {
            PDDocument pdf = Loader.loadPDF(data, password == null ? "" : password);
            markTaken(fd);
            return register(new Doc(pdf, fd));
        } catch (InvalidPasswordException e) {
            markTaken(fd);
            sneakyThrow(new PdfPasswordException());
            return 0;
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "open: " + e);
            markTaken(fd);
            return 0;
        }
    }

    @Implementation
    protected long nativeOpenDocument(int fd, String password) {
        int file = resolveDescriptor(fd);
        if (file < 0) return 0;
        byte[] data;
        try {
            data = readDescriptor(file);
        } catch (IOException e) {
            Log.e(TAG, "nativeOpenDocument: " + e);
            return 0;
        }
        return open(data, password, file);
    }

    @Implementation
    protected long nativeOpenMemDocument(byte[] data, String password) {
        if (data == null) return 0;
        return open(data, password, -1);
    }

    /**
     * A cloud document is the PDF file of the descriptor, opened without a password; the cloud
     * arguments (metadata, processor, schema, page count) serve the cloud side, not the PDF.
     */
    @Implementation
    protected long nativeOpenCloudDocument(int fd, String metadata, String processorId, String schemaId, long pageCount) {
        int file = resolveDescriptor(fd);
        if (file < 0) return CLOUD_OPEN_FAILED;
        try {
            PDDocument pdf = Loader.loadPDF(readDescriptor(file));
            markTaken(file);
            return register(new Doc(pdf, file));
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "nativeOpenCloudDocument: " + e);
            markTaken(file);
            return CLOUD_OPEN_FAILED;
        }
    }

    @Implementation
    protected void nativeCloseDocument(long docPtr) {
        Object object = handles.remove(docPtr);
        if (!(object instanceof Doc)) return;
        Doc doc = (Doc) object;
        handles.values().removeIf(o -> ownerOf(o) == doc);
        // The caller closes the descriptor next.
        takenDescriptors.remove(doc.fd);
        synchronized (doc) {
            try {
                doc.pdf.close();
            } catch (IOException e) {
                Log.w(TAG, "nativeCloseDocument: " + e);
            }
        }
    }

    @Implementation
    protected int nativeGetPageCount(long docPtr) {
        Doc doc = get(docPtr, Doc.class);
        if (doc == null) return 0;
        synchronized (doc) {
            return doc.pdf.getNumberOfPages();
        }
    }

    // ---- pages ----

    private static long loadPage(Doc doc, int pageIndex) {
        if (doc == null) return 0;
        synchronized (doc) {
            if (pageIndex < 0 || pageIndex >= doc.pdf.getNumberOfPages()) return 0;
            return register(new Page(doc, pageIndex, doc.pdf.getPage(pageIndex)));
        }
    }

    @Implementation
    protected long nativeLoadPage(long docPtr, int pageIndex) {
        return loadPage(get(docPtr, Doc.class), pageIndex);
    }

    @Implementation
    protected long[] nativeLoadPages(long docPtr, int fromIndex, int toIndex) {
        Doc doc = get(docPtr, Doc.class);
        long[] pages = new long[Math.max(0, toIndex - fromIndex + 1)];
        for (int i = 0; i < pages.length; i++) {
            pages[i] = loadPage(doc, fromIndex + i);
        }
        return pages;
    }

    @Implementation
    protected void nativeClosePage(long pagePtr) {
        Object object = handles.remove(pagePtr);
        if (object instanceof Page && ((Page) object).links != null) {
            for (long link : ((Page) object).links) {
                handles.remove(link);
            }
        }
    }

    @Implementation
    protected void nativeClosePages(long[] pagesPtr) {
        if (pagesPtr == null) return;
        for (long page : pagesPtr) {
            nativeClosePage(page);
        }
    }

    private static int rotation(PDPage page) {
        return ((page.getRotation() % 360) + 360) % 360;
    }

    /** Width and height in points of the page as shown. */
    private static float[] pageSize(PDPage page) {
        PDRectangle box = page.getCropBox();
        int rotation = rotation(page);
        if (rotation == 90 || rotation == 270) {
            return new float[]{box.getHeight(), box.getWidth()};
        }
        return new float[]{box.getWidth(), box.getHeight()};
    }

    /** A point of the page's user space in page coordinates (as shown, y up). */
    private static double[] toPageCoords(PDPage page, double x, double y) {
        PDRectangle box = page.getCropBox();
        return cropToPageCoords(page, x - box.getLowerLeftX(), y - box.getLowerLeftY());
    }

    /** A point of user space taken from the crop box's lower left in page coordinates. */
    private static double[] cropToPageCoords(PDPage page, double u, double v) {
        PDRectangle box = page.getCropBox();
        double w = box.getWidth();
        double h = box.getHeight();
        switch (rotation(page)) {
            case 90:
                return new double[]{v, w - u};
            case 180:
                return new double[]{w - u, h - v};
            case 270:
                return new double[]{h - v, u};
            default:
                return new double[]{u, v};
        }
    }

    private static int toPixels(float points, int dpi) {
        return (int) (points * dpi / 72f);
    }

    @Implementation
    protected int nativeGetPageWidthPixel(long pagePtr, int dpi) {
        Page page = get(pagePtr, Page.class);
        return page == null ? 0 : toPixels(pageSize(page.page)[0], dpi);
    }

    @Implementation
    protected int nativeGetPageHeightPixel(long pagePtr, int dpi) {
        Page page = get(pagePtr, Page.class);
        return page == null ? 0 : toPixels(pageSize(page.page)[1], dpi);
    }

    @Implementation
    protected int nativeGetPageWidthPoint(long pagePtr) {
        Page page = get(pagePtr, Page.class);
        return page == null ? 0 : (int) pageSize(page.page)[0];
    }

    @Implementation
    protected int nativeGetPageHeightPoint(long pagePtr) {
        Page page = get(pagePtr, Page.class);
        return page == null ? 0 : (int) pageSize(page.page)[1];
    }

    @Implementation
    protected Size nativeGetPageSizeByIndex(long docPtr, int index, int dpi) {
        Doc doc = get(docPtr, Doc.class);
        if (doc == null) return new Size(0, 0);
        synchronized (doc) {
            if (index < 0 || index >= doc.pdf.getNumberOfPages()) return new Size(0, 0);
            float[] size = pageSize(doc.pdf.getPage(index));
            return new Size(toPixels(size[0], dpi), toPixels(size[1], dpi));
        }
    }

    // ---- rendering ----

    /**
     * Renders the page scaled to sizeX x sizeY with its top left at (startX, startY) of the bitmap,
     * as FPDF_RenderPageBitmap does; only the part inside the bitmap is drawn, on white.
     */
    private static void render(Page page, Bitmap bitmap, int startX, int startY, int sizeX, int sizeY, boolean renderAnnot) {
        if (page == null || bitmap == null || sizeX <= 0 || sizeY <= 0) return;
        int left = Math.max(0, startX);
        int top = Math.max(0, startY);
        int right = Math.min(bitmap.getWidth(), startX + sizeX);
        int bottom = Math.min(bitmap.getHeight(), startY + sizeY);
        if (right <= left || bottom <= top) return;
        int width = right - left;
        int height = bottom - top;
        float[] size = pageSize(page.page);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = image.createGraphics();
        try {
            graphics.setBackground(java.awt.Color.WHITE);
            graphics.clearRect(0, 0, width, height);
            graphics.translate(startX - left, startY - top);
            synchronized (page.doc) {
                page.doc.renderer.setAnnotationsFilter(annotation -> renderAnnot);
                page.doc.renderer.renderPageToGraphics(page.index, graphics, sizeX / size[0], sizeY / size[1], RenderDestination.VIEW);
            }
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "render page " + page.index + ": " + e);
            return;
        } finally {
            graphics.dispose();
        }
        int[] pixels = new int[width * height];
        image.getRGB(0, 0, width, height, pixels, 0, width);
        bitmap.setPixels(pixels, 0, width, left, top, width, height);
    }

    @Implementation
    protected void nativeRenderPageBitmap(long pagePtr, Bitmap bitmap, int dpi,
                                         int startX, int startY, int drawSizeHor, int drawSizeVer,
                                         boolean renderAnnot) {
        render(get(pagePtr, Page.class), bitmap, startX, startY, drawSizeHor, drawSizeVer, renderAnnot);
    }

    @Implementation
    protected void nativeRenderPageBitmap(long pagePtr, long textPagePtr, Bitmap bitmap,
                                         int dpi, int startX, int startY, int drawSizeHor,
                                         int drawSizeVer, boolean renderAnnot) {
        render(get(pagePtr, Page.class), bitmap, startX, startY, drawSizeHor, drawSizeVer, renderAnnot);
    }

    @Implementation
    protected void nativeRenderPage(long pagePtr, Surface surface, int dpi,
                                   int startX, int startY, int drawSizeHor, int drawSizeVer,
                                   boolean renderAnnot) {
        Page page = get(pagePtr, Page.class);
        if (page == null || surface == null) return;
        Canvas canvas;
        try {
            canvas = surface.lockCanvas(null);
        } catch (RuntimeException e) {
            Log.e(TAG, "nativeRenderPage: " + e);
            return;
        }
        try {
            Bitmap bitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
            render(page, bitmap, startX, startY, drawSizeHor, drawSizeVer, renderAnnot);
            canvas.drawBitmap(bitmap, 0, 0, null);
            bitmap.recycle();
        } finally {
            surface.unlockCanvasAndPost(canvas);
        }
    }

    @Implementation
    protected Point nativePageCoordsToDevice(long pagePtr, int startX, int startY,
                                            int sizeX, int sizeY, int rotate, double pageX,
                                            double pageY) {
        Page page = get(pagePtr, Page.class);
        if (page == null) return null;
        double[] p = toDevice(pageSize(page.page), startX, startY, sizeX, sizeY, rotate, pageX, pageY);
        return new Point((int) Math.round(p[0]), (int) Math.round(p[1]));
    }

    /** A page point on a device area, as FPDF_PageToDevice; rotate counts quarter turns clockwise. */
    private static double[] toDevice(float[] pageSize, int startX, int startY, int sizeX, int sizeY, int rotate, double pageX, double pageY) {
        double a = pageX / pageSize[0];
        double b = 1 - pageY / pageSize[1];
        double x;
        double y;
        switch (((rotate % 4) + 4) % 4) {
            case 1:
                x = 1 - b;
                y = a;
                break;
            case 2:
                x = 1 - a;
                y = 1 - b;
                break;
            case 3:
                x = b;
                y = 1 - a;
                break;
            default:
                x = a;
                y = b;
                break;
        }
        return new double[]{startX + x * sizeX, startY + y * sizeY};
    }

    /** A box in page coordinates as a device rect (top below bottom's y, as Android's). */
    private static RectF toDeviceRect(float[] pageSize, int startX, int startY, int sizeX, int sizeY, float[] box) {
        double[] a = toDevice(pageSize, startX, startY, sizeX, sizeY, 0, box[0], box[1]);
        double[] b = toDevice(pageSize, startX, startY, sizeX, sizeY, 0, box[2], box[3]);
        return new RectF((float) Math.min(a[0], b[0]), (float) Math.min(a[1], b[1]),
                (float) Math.max(a[0], b[0]), (float) Math.max(a[1], b[1]));
    }

    // ---- text ----

    /**
     * Ascent (above the baseline, positive) and descent (below, negative) of a char's font, in
     * units of the font size (the text rendering matrix scales them to user space).
     */
    private static float[] verticalExtent(TextPosition position, float fontSize) {
        PDFont font = position.getFont();
        float ascent = 0;
        float descent = 0;
        float unit = 0.001f;
        if (font != null) {
            PDFontDescriptor descriptor = font.getFontDescriptor();
            if (descriptor != null) {
                ascent = descriptor.getAscent();
                descent = descriptor.getDescent();
            }
            if (ascent <= 0) {
                try {
                    ascent = font.getBoundingBox().getUpperRightY();
                    descent = font.getBoundingBox().getLowerLeftY();
                } catch (IOException e) {
                    ascent = 0;
                }
            }
            // Font metrics are in 1/1000 of the font size, but in a Type 3 font's own glyph space.
            if (font instanceof PDType3Font) unit = font.getFontMatrix().getScaleY();
        }
        float up = ascent * unit;
        float down = -Math.abs(descent * unit);
        if (!(up > 0) || up > 3) {
            // No usable font metrics: PDFBox's own height estimate, all above the baseline.
            up = fontSize > 0 ? position.getHeightDir() / fontSize : 1;
            down = 0;
        }
        return new float[]{up, down};
    }

    /**
     * The box in page coordinates of a piece of a glyph (from x0 to x1 along the baseline) that
     * reaches from bottom to top, all in units of the font size: the text rendering matrix takes it
     * to user space (from the crop box's lower left), then the page rotation as shown.
     */
    private static float[] glyphBox(PDPage page, Matrix matrix, float x0, float x1, float bottom, float top) {
        float[] box = {Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE, Float.MAX_VALUE};
        float[][] corners = {{x0, bottom}, {x1, bottom}, {x1, top}, {x0, top}};
        for (float[] corner : corners) {
            Point2D.Float user = matrix.transformPoint(corner[0], corner[1]);
            double[] p = cropToPageCoords(page, user.x, user.y);
            box[0] = (float) Math.min(box[0], p[0]);
            box[1] = (float) Math.max(box[1], p[1]);
            box[2] = (float) Math.max(box[2], p[0]);
            box[3] = (float) Math.min(box[3], p[1]);
        }
        return box;
    }

    private static TextPage loadText(Page page) throws IOException {
        StringBuilder text = new StringBuilder();
        List<float[]> loose = new ArrayList<>();
        List<float[]> tight = new ArrayList<>();
        PDFTextStripper stripper = new PDFTextStripper() {
            @Override
            protected void writeString(String string, List<TextPosition> positions) {
                for (TextPosition position : positions) {
                    String unicode = position.getUnicode();
                    if (unicode == null || unicode.isEmpty()) continue;
                    Matrix matrix = position.getTextMatrix();
                    float fontSize = matrix.getScalingFactorY();
                    float[] extent = verticalExtent(position, fontSize);
                    float scaleX = matrix.getScalingFactorX();
                    float advance = scaleX > 0 ? position.getWidthDirAdj() / scaleX : 0;
                    float height = fontSize > 0 ? position.getHeightDir() / fontSize : extent[0];
                    // A glyph that stands for several chars (a ligature) shares its width among them.
                    float step = advance / unicode.length();
                    for (int i = 0; i < unicode.length(); i++) {
                        text.append(unicode.charAt(i));
                        loose.add(glyphBox(page.page, matrix, step * i, step * (i + 1), extent[1], extent[0]));
                        tight.add(glyphBox(page.page, matrix, step * i, step * (i + 1), 0, height));
                    }
                }
            }
        };
        stripper.setSortByPosition(true);
        stripper.setLineSeparator("\r\n");
        stripper.setPageEnd("");
        stripper.setStartPage(page.index + 1);
        stripper.setEndPage(page.index + 1);
        // Separators the stripper generates (spaces, line breaks) come through the writer without a place.
        Writer generated = new Writer() {
            @Override
            public void write(char[] chars, int offset, int length) {
                for (int i = 0; i < length; i++) {
                    text.append(chars[offset + i]);
                    loose.add(null);
                    tight.add(null);
                }
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        synchronized (page.doc) {
            stripper.writeText(page.doc.pdf, generated);
        }
        float[][] looseBoxes = loose.toArray(new float[0][]);
        float[][] tightBoxes = tight.toArray(new float[0][]);
        // A generated space between two chars of one line takes the gap between them.
        for (int i = 1; i < looseBoxes.length - 1; i++) {
            float[] before = looseBoxes[i - 1];
            float[] after = looseBoxes[i + 1];
            if (looseBoxes[i] != null || text.charAt(i) != ' ' || before == null || after == null) continue;
            if (sameLine(before, after)) {
                looseBoxes[i] = new float[]{Math.min(before[2], after[2]), Math.max(before[1], after[1]),
                        Math.max(before[0], after[0]), Math.min(before[3], after[3])};
            } else if (sameColumn(before, after)) {
                looseBoxes[i] = new float[]{Math.min(before[0], after[0]), Math.max(before[3], after[3]),
                        Math.max(before[2], after[2]), Math.min(before[1], after[1])};
            }
            float[] gap = looseBoxes[i];
            if (gap == null) continue;
            looseBoxes[i] = new float[]{Math.min(gap[0], gap[2]), Math.max(gap[1], gap[3]), Math.max(gap[0], gap[2]), Math.min(gap[1], gap[3])};
            tightBoxes[i] = looseBoxes[i].clone();
        }
        return new TextPage(page, text.toString(), looseBoxes, tightBoxes);
    }

    /** Two boxes side by side on one line: they overlap vertically by at least half of the lower one. */
    private static boolean sameLine(float[] a, float[] b) {
        float overlap = Math.min(a[1], b[1]) - Math.max(a[3], b[3]);
        float height = Math.min(a[1] - a[3], b[1] - b[3]);
        return overlap > 0.5f * height;
    }

    /** Two boxes one above the other in a column (text running down or up the page as shown). */
    private static boolean sameColumn(float[] a, float[] b) {
        float overlap = Math.min(a[2], b[2]) - Math.max(a[0], b[0]);
        float width = Math.min(a[2] - a[0], b[2] - b[0]);
        return overlap > 0.5f * width && !sameLine(a, b);
    }

    private static boolean isLineBreak(char c) {
        return c == '\r' || c == '\n';
    }

    /** The boxes of a char range merged along each line, as FPDFText_CountRects; count < 0 runs to the end. */
    private static List<float[]> rects(TextPage textPage, int startIndex, int count) {
        List<float[]> rects = new ArrayList<>();
        int length = textPage.text.length();
        int start = Math.max(0, startIndex);
        int end = count < 0 ? length : (int) Math.min(length, (long) start + count);
        float[] current = null;
        float[] previous = null;
        for (int i = start; i < end; i++) {
            float[] box = textPage.loose[i];
            if (box == null) {
                if (isLineBreak(textPage.text.charAt(i))) current = null;
                continue;
            }
            if (current != null && (sameLine(previous, box) || sameColumn(previous, box))) {
                current[0] = Math.min(current[0], box[0]);
                current[1] = Math.max(current[1], box[1]);
                current[2] = Math.max(current[2], box[2]);
                current[3] = Math.min(current[3], box[3]);
            } else {
                current = box.clone();
                rects.add(current);
            }
            previous = box;
        }
        return rects;
    }

    @Implementation
    protected long nativeLoadTextPage(long pagePtr) {
        Page page = get(pagePtr, Page.class);
        if (page == null) return 0;
        try {
            return register(loadText(page));
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "nativeLoadTextPage: " + e);
            return 0;
        }
    }

    @Implementation
    protected boolean closeTextPage(long textPage) {
        Object object = handles.remove(textPage);
        if (!(object instanceof TextPage)) return false;
        handles.values().removeIf(o -> o instanceof Search && ((Search) o).textPage == object);
        return true;
    }

    @Implementation
    protected String nativeGetText(long textPagePtr) {
        TextPage textPage = get(textPagePtr, TextPage.class);
        return textPage == null ? null : textPage.text;
    }

    @Implementation
    protected String nativeGetTextPart(long textPagePtr, int sourceStartIndex, int length) {
        TextPage textPage = get(textPagePtr, TextPage.class);
        if (textPage == null) return null;
        int start = Math.max(0, Math.min(sourceStartIndex, textPage.text.length()));
        int end = (int) Math.max(start, Math.min(textPage.text.length(), (long) start + length));
        return textPage.text.substring(start, end);
    }

    @Implementation
    protected int nativeGetTotalCount(long textPagePtr) {
        TextPage textPage = get(textPagePtr, TextPage.class);
        return textPage == null ? -1 : textPage.text.length();
    }

    @Implementation
    protected int nativeGetCharAtIndex(long textPagePtr, int index) {
        TextPage textPage = get(textPagePtr, TextPage.class);
        if (textPage == null || index < 0 || index >= textPage.text.length()) return 0;
        return textPage.text.charAt(index);
    }

    @Implementation
    protected int nativeCountRects(long textPagePtr, int startIndex, int count) {
        TextPage textPage = get(textPagePtr, TextPage.class);
        if (textPage == null) return 0;
        textPage.rects = rects(textPage, startIndex, count);
        return textPage.rects.size();
    }

    @Implementation
    protected boolean nativeGetRect(long pagePtr, long textPagePtr, RectF rect, int i) {
        TextPage textPage = get(textPagePtr, TextPage.class);
        if (textPage == null || rect == null || i < 0 || i >= textPage.rects.size()) return false;
        float[] box = textPage.rects.get(i);
        rect.set(box[0], box[1], box[2], box[3]);
        return true;
    }

    /** The rects of a char range on a page shown at (destOffX, destOffY) in width x height; count <= 0 runs to the end. */
    @Implementation
    protected int nativeCountAndGetRects(long textPagePtr, int startIndex, int count,
                                         int width, int height, ArrayList<RectF> rects,
                                         long pagePtr, int destOffX, int destOffY) {
        TextPage textPage = get(textPagePtr, TextPage.class);
        if (textPage == null) return 0;
        Page page = get(pagePtr, Page.class);
        float[] size = pageSize(page != null ? page.page : textPage.page.page);
        List<float[]> boxes = rects(textPage, startIndex, count <= 0 ? -1 : count);
        for (float[] box : boxes) {
            rects.add(toDeviceRect(size, destOffX, destOffY, width, height, box));
        }
        return boxes.size();
    }

    @Implementation
    protected int nativeGetCharIndexAtCoord(long pagePtr, double width, double height, long textPagePtr,
                                            double posX, double posY, double tolX, double tolY) {
        TextPage textPage = get(textPagePtr, TextPage.class);
        if (textPage == null) return -1;
        int nearest = -1;
        double nearestDistance = Double.MAX_VALUE;
        for (int i = 0; i < textPage.loose.length; i++) {
            float[] box = textPage.loose[i];
            if (box == null) continue;
            double dx = Math.max(0, Math.max(box[0] - posX, posX - box[2]));
            double dy = Math.max(0, Math.max(box[3] - posY, posY - box[1]));
            if (dx == 0 && dy == 0) return i;
            if (dx <= tolX && dy <= tolY && dx * dx + dy * dy < nearestDistance) {
                nearestDistance = dx * dx + dy * dy;
                nearest = i;
            }
        }
        return nearest;
    }

    /** A char's box on a page shown at (left, top) in width x height: tight, or loose when looseByte; 1 when found. */
    @Implementation
    protected int nativeGetCharPos(long pagePtr, int left, int top, int width, int height,
                                   RectF rectF, long textPagePtr, int charIndex, boolean looseByte) {
        TextPage textPage = get(textPagePtr, TextPage.class);
        if (textPage == null || rectF == null || charIndex < 0 || charIndex >= textPage.text.length()) return 0;
        float[] box = looseByte ? textPage.loose[charIndex] : textPage.tight[charIndex];
        if (box == null) return 0;
        rectF.set(toDeviceRect(pageSize(textPage.page.page), left, top, width, height, box));
        return 1;
    }

    /**
     * As nativeGetCharPos with the loose box; when looseByte it reaches across the whole line (or
     * column) of its run, so boxes along a line line up.
     */
    @Implementation
    protected int nativeGetMixedLooseCharPos(long pagePtr, int left, int top, int width, int height,
                                             RectF rectF, long textPagePtr, int charIndex, boolean looseByte) {
        TextPage textPage = get(textPagePtr, TextPage.class);
        if (textPage == null || rectF == null || charIndex < 0 || charIndex >= textPage.text.length()) return 0;
        float[] charBox = textPage.loose[charIndex];
        if (charBox == null) return 0;
        float[] box = charBox.clone();
        if (looseByte) {
            for (int step = -1; step <= 1; step += 2) {
                for (int i = charIndex + step; i >= 0 && i < textPage.text.length(); i += step) {
                    float[] other = textPage.loose[i];
                    if (other == null) {
                        if (isLineBreak(textPage.text.charAt(i))) break;
                        continue;
                    }
                    if (sameLine(charBox, other)) {
                        box[1] = Math.max(box[1], other[1]);
                        box[3] = Math.min(box[3], other[3]);
                    } else if (sameColumn(charBox, other)) {
                        box[0] = Math.min(box[0], other[0]);
                        box[2] = Math.max(box[2], other[2]);
                    } else {
                        break;
                    }
                }
            }
        }
        rectF.set(toDeviceRect(pageSize(textPage.page.page), left, top, width, height, box));
        return 1;
    }

    // ---- search ----

    @Implementation
    protected static long nativeGetStringChars(String string) {
        return string == null ? 0 : register(string);
    }

    @Implementation
    protected static void nativeReleaseStringChars(long keyStringPtr) {
        if (handles.get(keyStringPtr) instanceof String) {
            handles.remove(keyStringPtr);
        }
    }

    /** The first match of query in text at or after from, or -1. */
    private static int find(String text, String query, int flags, int from) {
        if (query.isEmpty()) return -1;
        boolean matchCase = (flags & FIND_MATCH_CASE) != 0;
        boolean wholeWord = (flags & FIND_WHOLE_WORD) != 0;
        for (int i = Math.max(0, from); i + query.length() <= text.length(); i++) {
            if (!text.regionMatches(!matchCase, i, query, 0, query.length())) continue;
            if (wholeWord) {
                int end = i + query.length();
                if (i > 0 && Character.isLetterOrDigit(text.charAt(i - 1))) continue;
                if (end < text.length() && Character.isLetterOrDigit(text.charAt(end))) continue;
            }
            return i;
        }
        return -1;
    }

    @Implementation
    protected long nativeFindTextPageStart(long textPagePtr, long lpFindWhatPtr, int flags, int startIndex) {
        TextPage textPage = get(textPagePtr, TextPage.class);
        String query = get(lpFindWhatPtr, String.class);
        if (textPage == null || query == null || query.isEmpty()) return 0;
        // A negative start index starts the search at the first char in this stub. In pdfium's
        // FPDFText_FindStart, a start index of -1 means the end of the page.
        return register(new Search(textPage, query, flags, Math.max(0, startIndex)));
    }

    @Implementation
    protected boolean nativeFindTextPageNext(long searchHandlePtr) {
        Search search = get(searchHandlePtr, Search.class);
        if (search == null) return false;
        int index = find(search.textPage.text, search.query, search.flags, search.from);
        if (index < 0) return false;
        search.index = index;
        search.length = search.query.length();
        // This stub always looks for the next match after the end of the current one, whatever the
        // flags are. Pdfium's consecutive flag (4) has no effect here. In pdfium, that flag makes
        // the next search start one char after the current match's start.
        search.from = index + search.length;
        return true;
    }

    @Implementation
    protected void nativeFindTextPageEnd(long searchHandlePtr) {
        if (handles.get(searchHandlePtr) instanceof Search) {
            handles.remove(searchHandlePtr);
        }
    }

    @Implementation
    protected int nativeGetFindIdx(long searchHandlePtr) {
        Search search = get(searchHandlePtr, Search.class);
        return search == null ? -1 : search.index;
    }

    @Implementation
    protected int nativeGetFindLength(long searchHandlePtr) {
        Search search = get(searchHandlePtr, Search.class);
        return search == null ? 0 : search.length;
    }

    /** The index of the first match of query on a text page (or a page), or -1. */
    @Implementation
    protected int nativeFindTextPage(long ptr, String query, int flags) {
        if (query == null) return -1;
        TextPage textPage = get(ptr, TextPage.class);
        if (textPage == null) {
            Page page = get(ptr, Page.class);
            if (page == null) return -1;
            try {
                textPage = loadText(page);
            } catch (IOException | RuntimeException e) {
                Log.e(TAG, "nativeFindTextPage: " + e);
                return -1;
            }
        }
        return find(textPage.text, query, flags, 0);
    }

    // ---- links ----

    private static long[] pageLinks(Page page) {
        synchronized (page.doc) {
            if (page.links == null) {
                List<Long> links = new ArrayList<>();
                try {
                    for (PDAnnotation annotation : page.page.getAnnotations()) {
                        if (annotation instanceof PDAnnotationLink) {
                            links.add(register(new Link(page, (PDAnnotationLink) annotation)));
                        }
                    }
                } catch (IOException e) {
                    Log.e(TAG, "page links: " + e);
                }
                page.links = links.stream().mapToLong(Long::longValue).toArray();
            }
            return page.links;
        }
    }

    /** A link's area in page coordinates: {left, top, right, bottom}, top above bottom. */
    private static float[] linkBox(Link link) {
        PDRectangle r = link.annotation.getRectangle();
        if (r == null) return null;
        double[] a = toPageCoords(link.page.page, r.getLowerLeftX(), r.getLowerLeftY());
        double[] b = toPageCoords(link.page.page, r.getUpperRightX(), r.getUpperRightY());
        return new float[]{(float) Math.min(a[0], b[0]), (float) Math.max(a[1], b[1]),
                (float) Math.max(a[0], b[0]), (float) Math.min(a[1], b[1])};
    }

    private static PDDestination destination(PDDestination direct, PDAction action) {
        if (direct != null) return direct;
        if (action instanceof PDActionGoTo) {
            try {
                return ((PDActionGoTo) action).getDestination();
            } catch (IOException e) {
                return null;
            }
        }
        return null;
    }

    /** The page destination, named ones looked up in the document; null when there is none. */
    private static PDPageDestination pageDestination(Doc doc, PDDestination destination) {
        try {
            if (destination instanceof PDNamedDestination) {
                return doc.pdf.getDocumentCatalog().findNamedDestinationPage((PDNamedDestination) destination);
            }
        } catch (IOException e) {
            return null;
        }
        return destination instanceof PDPageDestination ? (PDPageDestination) destination : null;
    }

    private static int pageIndex(Doc doc, PDDestination destination) {
        PDPageDestination pageDestination = pageDestination(doc, destination);
        return pageDestination == null ? -1 : pageDestination.retrievePageNumber();
    }

    private static PDDestination linkDestination(Link link) {
        try {
            return destination(link.annotation.getDestination(), link.annotation.getAction());
        } catch (IOException e) {
            return null;
        }
    }

    @Implementation
    protected long[] nativeGetPageLinks(long pagePtr) {
        Page page = get(pagePtr, Page.class);
        return page == null ? new long[0] : pageLinks(page).clone();
    }

    @Implementation
    protected RectF nativeGetLinkRect(long linkPtr) {
        Link link = get(linkPtr, Link.class);
        if (link == null) return null;
        float[] box;
        synchronized (link.page.doc) {
            box = linkBox(link);
        }
        return box == null ? null : new RectF(box[0], box[1], box[2], box[3]);
    }

    @Implementation
    protected String nativeGetLinkURI(long docPtr, long linkPtr) {
        Link link = get(linkPtr, Link.class);
        if (link == null) return null;
        synchronized (link.page.doc) {
            PDAction action = link.annotation.getAction();
            return action instanceof PDActionURI ? ((PDActionURI) action).getURI() : null;
        }
    }

    @Implementation
    protected Integer nativeGetDestPageIndex(long docPtr, long linkPtr) {
        Link link = get(linkPtr, Link.class);
        if (link == null) return null;
        synchronized (link.page.doc) {
            int index = pageIndex(link.page.doc, linkDestination(link));
            return index < 0 ? null : index;
        }
    }

    /** The link's URI, else the name of its named destination, else null. */
    @Implementation
    protected String nativeGetLinkTarget(long docPtr, long linkPtr) {
        Link link = get(linkPtr, Link.class);
        if (link == null) return null;
        synchronized (link.page.doc) {
            PDAction action = link.annotation.getAction();
            if (action instanceof PDActionURI) return ((PDActionURI) action).getURI();
            PDDestination destination = linkDestination(link);
            return destination instanceof PDNamedDestination ? ((PDNamedDestination) destination).getNamedDestination() : null;
        }
    }

    @Implementation
    protected long nativeGetLinkAtCoord(long pagePtr, double width, double height, double posX, double posY) {
        Page page = get(pagePtr, Page.class);
        if (page == null) return 0;
        synchronized (page.doc) {
            // Where links overlap, this stub returns the first link in annotation order that
            // contains the point. Pdfium's FPDFLink_GetLinkAtPoint checks the page's links from
            // the last one back, so it returns the topmost.
            for (long handle : pageLinks(page)) {
                Link link = get(handle, Link.class);
                float[] box = link == null ? null : linkBox(link);
                if (box != null && posX >= box[0] && posX <= box[2] && posY >= box[3] && posY <= box[1]) {
                    return handle;
                }
            }
        }
        return 0;
    }

    // ---- outline ----

    private static Long outlineHandle(Doc doc, PDOutlineItem item) {
        if (item == null) return null;
        synchronized (doc.outlineHandles) {
            Long handle = doc.outlineHandles.get(item.getCOSObject());
            if (handle == null || !handles.containsKey(handle)) {
                handle = register(new Outline(doc, item));
                doc.outlineHandles.put(item.getCOSObject(), handle);
            }
            return handle;
        }
    }

    private static PDDestination outlineDestination(PDOutlineItem item) {
        try {
            return destination(item.getDestination(), item.getAction());
        } catch (IOException e) {
            return null;
        }
    }

    @Implementation
    protected Long nativeGetFirstChildBookmark(long docPtr, Long bookmarkPtr) {
        Doc doc = get(docPtr, Doc.class);
        if (doc == null) return null;
        synchronized (doc) {
            PDOutlineNode parent;
            if (bookmarkPtr == null) {
                parent = doc.pdf.getDocumentCatalog().getDocumentOutline();
            } else {
                Outline outline = get(bookmarkPtr, Outline.class);
                parent = outline == null ? null : outline.item;
            }
            return parent == null ? null : outlineHandle(doc, parent.getFirstChild());
        }
    }

    @Implementation
    protected Long nativeGetSiblingBookmark(long docPtr, long bookmarkPtr) {
        Outline outline = get(bookmarkPtr, Outline.class);
        if (outline == null) return null;
        synchronized (outline.doc) {
            return outlineHandle(outline.doc, outline.item.getNextSibling());
        }
    }

    @Implementation
    protected String nativeGetBookmarkTitle(long bookmarkPtr) {
        Outline outline = get(bookmarkPtr, Outline.class);
        if (outline == null) return null;
        synchronized (outline.doc) {
            String title = outline.item.getTitle();
            return title == null ? "" : title;
        }
    }

    @Implementation
    protected long nativeGetBookmarkDestIndex(long docPtr, long bookmarkPtr) {
        Outline outline = get(bookmarkPtr, Outline.class);
        if (outline == null) return -1;
        synchronized (outline.doc) {
            return pageIndex(outline.doc, outlineDestination(outline.item));
        }
    }

    /** Gives the bookmark its destination page and the raw left, top and zoom of the destination. */
    @Implementation
    protected void nativeSetBookmarkCoordinates(long docPtr, long bookmarkPtr, PdfDocument.Bookmark bookmark) {
        Outline outline = get(bookmarkPtr, Outline.class);
        if (outline == null || bookmark == null) return;
        synchronized (outline.doc) {
            PDPageDestination destination = pageDestination(outline.doc, outlineDestination(outline.item));
            if (destination == null) return;
            int page = destination.retrievePageNumber();
            if (page < 0) return;
            float x = 0;
            float y = 0;
            float zoom = 0;
            if (destination instanceof PDPageXYZDestination) {
                PDPageXYZDestination xyz = (PDPageXYZDestination) destination;
                x = Math.max(0, xyz.getLeft());
                y = Math.max(0, xyz.getTop());
                zoom = xyz.getZoom();
            } else if (destination instanceof PDPageFitWidthDestination) {
                y = Math.max(0, ((PDPageFitWidthDestination) destination).getTop());
            } else if (destination instanceof PDPageFitHeightDestination) {
                x = Math.max(0, ((PDPageFitHeightDestination) destination).getLeft());
            } else if (destination instanceof PDPageFitRectangleDestination) {
                x = ((PDPageFitRectangleDestination) destination).getLeft();
                y = ((PDPageFitRectangleDestination) destination).getTop();
            }
            bookmark.setValue(page, x, y, zoom);
        }
    }

    // ---- document ----

    /** An entry of the information dictionary (Title, Author, ..., ModDate), "" when absent. */
    @Implementation
    protected String nativeGetDocumentMetaText(long docPtr, String tag) {
        Doc doc = get(docPtr, Doc.class);
        if (doc == null || tag == null) return "";
        synchronized (doc) {
            PDDocumentInformation info = doc.pdf.getDocumentInformation();
            String value = info.getCOSObject().getString(COSName.getPDFName(tag));
            return value == null ? "" : value;
        }
    }

    /**
     * Writes the whole document; an encrypted one is saved incrementally after its original bytes,
     * so it keeps its encryption and passwords as pdfium's save does (PDFBox cannot write it again
     * encrypted without both passwords).
     */
    private static void save(Doc doc, OutputStream out) throws IOException {
        if (doc.pdf.isEncrypted()) {
            doc.pdf.saveIncremental(out);
        } else {
            doc.pdf.save(out);
        }
    }

    @Implementation
    protected boolean nativeSavePdf(String fileName, long docPtr) {
        Doc doc = get(docPtr, Doc.class);
        if (doc == null || fileName == null) return false;
        synchronized (doc) {
            try (OutputStream out = new FileOutputStream(fileName)) {
                save(doc, out);
                // the comments are saved with the PDF
                CommentEngine.documentSaved(docPtr);
                return true;
            } catch (IOException | RuntimeException e) {
                Log.e(TAG, "nativeSavePdf: " + e);
                return false;
            }
        }
    }

    @Implementation
    protected boolean nativeSavePdfByStream(FileChannel fileStream, long docPtr) {
        Doc doc = get(docPtr, Doc.class);
        if (doc == null || fileStream == null) return false;
        // The channel belongs to the caller: it is written and flushed, never closed here.
        OutputStream out = new FilterOutputStream(Channels.newOutputStream(fileStream)) {
            @Override
            public void write(byte[] bytes, int offset, int length) throws IOException {
                this.out.write(bytes, offset, length);
            }

            @Override
            public void close() throws IOException {
                flush();
            }
        };
        synchronized (doc) {
            try {
                save(doc, out);
                out.flush();
                CommentEngine.documentSaved(docPtr);
                return true;
            } catch (IOException | RuntimeException e) {
                Log.e(TAG, "nativeSavePdfByStream: " + e);
                return false;
            }
        }
    }

    // ---- page content for snapping ----

    /** Collects the painted paths of a page: their end points, corners and straight segments. */
    private static final class PathCollector extends PDFGraphicsStreamEngine {
        private final Content content;
        private final List<List<double[]>> subpaths = new ArrayList<>();
        private final List<Boolean> closed = new ArrayList<>();
        /** Per subpath, which of its steps are curves (left out of the crossing test). */
        private final List<List<Boolean>> curves = new ArrayList<>();
        private Point2D.Float current;

        PathCollector(PDPage page, Content content) {
            super(page);
            this.content = content;
        }

        private double[] point(float x, float y) {
            return toPageCoords(getPage(), x, y);
        }

        private void startSubpath(float x, float y) {
            subpaths.add(new ArrayList<>());
            closed.add(false);
            curves.add(new ArrayList<>());
            subpaths.get(subpaths.size() - 1).add(point(x, y));
            curves.get(curves.size() - 1).add(false);
        }

        private void addVertex(float x, float y, boolean curve) {
            if (subpaths.isEmpty()) {
                startSubpath(current != null ? current.x : x, current != null ? current.y : y);
            }
            subpaths.get(subpaths.size() - 1).add(point(x, y));
            curves.get(curves.size() - 1).add(curve);
            current = new Point2D.Float(x, y);
        }

        @Override
        public void appendRectangle(Point2D p0, Point2D p1, Point2D p2, Point2D p3) {
            moveTo((float) p0.getX(), (float) p0.getY());
            lineTo((float) p1.getX(), (float) p1.getY());
            lineTo((float) p2.getX(), (float) p2.getY());
            lineTo((float) p3.getX(), (float) p3.getY());
            closePath();
        }

        @Override
        public void moveTo(float x, float y) {
            startSubpath(x, y);
            current = new Point2D.Float(x, y);
        }

        @Override
        public void lineTo(float x, float y) {
            addVertex(x, y, false);
        }

        @Override
        public void curveTo(float x1, float y1, float x2, float y2, float x3, float y3) {
            addVertex(x3, y3, true);
        }

        @Override
        public Point2D getCurrentPoint() {
            return current;
        }

        @Override
        public void closePath() {
            if (!closed.isEmpty()) closed.set(closed.size() - 1, true);
        }

        @Override
        public void endPath() {
            clear();
        }

        @Override
        public void strokePath() {
            commit();
        }

        @Override
        public void fillPath(int windingRule) {
            commit();
        }

        @Override
        public void fillAndStrokePath(int windingRule) {
            commit();
        }

        @Override
        public void drawImage(PDImage pdImage) {
        }

        @Override
        public void clip(int windingRule) {
        }

        @Override
        public void shadingFill(COSName shadingName) {
        }

        private void clear() {
            subpaths.clear();
            closed.clear();
            curves.clear();
        }

        private void commit() {
            for (int s = 0; s < subpaths.size(); s++) {
                List<double[]> points = subpaths.get(s);
                boolean isClosed = closed.get(s);
                int n = points.size();
                if (n < 2) continue;
                for (int i = 0; i < n; i++) {
                    double[] p = points.get(i);
                    boolean end = !isClosed && (i == 0 || i == n - 1);
                    content.points.add(new FeaturePoint(p[0], p[1], end ? FEATURE_END_POINT : FEATURE_CORNER));
                    if (i > 0 && !curves.get(s).get(i)) {
                        double[] q = points.get(i - 1);
                        content.segments.add(new double[]{q[0], q[1], p[0], p[1]});
                    }
                }
                if (isClosed) {
                    double[] first = points.get(0);
                    double[] last = points.get(n - 1);
                    content.segments.add(new double[]{last[0], last[1], first[0], first[1]});
                }
            }
            clear();
        }
    }

    @Implementation
    protected void nativeLoadContentCache(long page, int image, long file) {
        // Called as (docPtr, pageIndex, pagePtr).
        Doc doc = get(page, Doc.class);
        Page loaded = get(file, Page.class);
        if (doc == null) return;
        Content content = new Content();
        synchronized (doc) {
            if (image < 0 || image >= doc.pdf.getNumberOfPages()) return;
            PDPage pdPage = loaded != null ? loaded.page : doc.pdf.getPage(image);
            try {
                new PathCollector(pdPage, content).processPage(pdPage);
            } catch (IOException | RuntimeException e) {
                Log.e(TAG, "nativeLoadContentCache: " + e);
            }
        }
        doc.content.put(image, content);
    }

    @Implementation
    protected void nativeReleaseContent(long document, int page) {
        Doc doc = get(document, Doc.class);
        if (doc != null) {
            doc.content.remove(page);
        }
    }

    /** The nearest end point, corner or crossing of the page drawing within maxDistPdf, or null. */
    @Implementation
    protected FeaturePoint nativeSnapPoint(long docPtr, int pageIndex,
                                           long pagePtr, double xPdf, double yPdf, double maxDistPdf) {
        Doc doc = get(docPtr, Doc.class);
        Content content = doc == null ? null : doc.content.get(pageIndex);
        if (content == null) return null;
        FeaturePoint best = null;
        double bestDistance = maxDistPdf;
        for (FeaturePoint point : content.points) {
            double distance = Math.hypot(point.x - xPdf, point.y - yPdf);
            if (distance <= bestDistance) {
                bestDistance = distance;
                best = point;
            }
        }
        List<double[]> near = new ArrayList<>();
        for (double[] s : content.segments) {
            if (Math.min(s[0], s[2]) - maxDistPdf <= xPdf && Math.max(s[0], s[2]) + maxDistPdf >= xPdf
                    && Math.min(s[1], s[3]) - maxDistPdf <= yPdf && Math.max(s[1], s[3]) + maxDistPdf >= yPdf) {
                near.add(s);
            }
        }
        for (int i = 0; i < near.size(); i++) {
            for (int j = i + 1; j < near.size(); j++) {
                double[] c = crossing(near.get(i), near.get(j));
                if (c == null) continue;
                double distance = Math.hypot(c[0] - xPdf, c[1] - yPdf);
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = new FeaturePoint(c[0], c[1], FEATURE_CROSSING);
                }
            }
        }
        return best == null ? null : new FeaturePoint(best.x, best.y, best.type);
    }

    /** Where two segments cross inside both (not at a shared end), or null. */
    private static double[] crossing(double[] a, double[] b) {
        double rx = a[2] - a[0];
        double ry = a[3] - a[1];
        double sx = b[2] - b[0];
        double sy = b[3] - b[1];
        double denominator = rx * sy - ry * sx;
        if (Math.abs(denominator) < 1e-9) return null;
        double t = ((b[0] - a[0]) * sy - (b[1] - a[1]) * sx) / denominator;
        double u = ((b[0] - a[0]) * ry - (b[1] - a[1]) * rx) / denominator;
        double eps = 1e-6;
        if (t <= eps || t >= 1 - eps || u <= eps || u >= 1 - eps) return null;
        return new double[]{a[0] + t * rx, a[1] + t * ry};
    }
}
