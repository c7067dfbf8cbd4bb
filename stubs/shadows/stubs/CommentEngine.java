// A plain stand-in for the comment engine of the missing native library libCollabPDF: keeps, measures, draws and saves the comments.
package stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorvivo.util.Point2D;
import com.velvera.collabpdf.comment.AndroidDrawControllerImp;
import com.velvera.collabpdf.comment.AndroidDrawerImp;
import com.velvera.collabpdf.comment.ProxyComment;
import com.velvera.collabpdf.comment.TextUtils;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Supplier;

/**
 * The comment engine behind CommentModifyBridge, AndroidDrawerImp and AndroidDrawControllerImp.
 * A document is found by the bridge's nativeHandle; it keeps its comments per page with their
 * properties, the page calibrations, the global property, an undo/redo log of whole-state
 * snapshots and a dirty flag, and is saved as JSON (comments.json) in the document's comment
 * folder. Coordinates are page points, origin at the lower left, y up (the controller maps them
 * to the screen). A comment's type is AnnotationShape.getType() minus one (BackButtonListener).
 */
public final class CommentEngine {
    private CommentEngine() {
    }

    // ---- comment types (the engine's numbering: AnnotationShape.getType() - 1) ----
    static final int TYPE_LEADER_TEXT = 0;   // TextTool
    static final int TYPE_TEXT = 1;          // TextDialogTool
    /** CloudRectTool (two corners) and LineCommentTool (start, end, end) both send this type. */
    static final int TYPE_CLOUD_OR_DIMENSION = 2;
    static final int TYPE_AUTO_NUM = 3;      // AutoNumberTool
    static final int TYPE_POLYLINE_MEASURE = 5; // MultiPointTool (PolylineTool shape)
    static final int TYPE_RECT_AREA = 7;     // RectAreaTool (ShapeComment mode 11)
    static final int TYPE_POLYGON_AREA = 8;  // PolygonTool (PolygonComment)
    static final int TYPE_RECT = 13;         // RectTool
    static final int TYPE_ELLIPSE = 14;      // EllipseTool
    static final int TYPE_PEN = 15;          // PenTool
    static final int TYPE_ARROW = 19;        // ArrowTool
    static final int TYPE_LINE = 22;         // LineTool
    static final int TYPE_PHOTO = 25;        // PhotoComment
    /** ProxyComment.commentType of a photo comment (ProxyComment.isPhotoComment). */
    static final int PROXY_PHOTO_TYPE = 901;

    enum Kind { LEADER_TEXT, TEXT, CLOUD, DIMENSION, AUTO_NUM, POLYLINE_MEASURE, RECT_AREA, POLYGON_AREA, RECT, ELLIPSE, PATH, ARROW, PHOTO }

    /** Photos a page may hold in all (getAvailablePhotoCount counts what is left). */
    static final int MAX_PHOTOS_PER_PAGE = 100;
    /** The engine's unit of feet and inches (unit code 7). */
    static final int UNIT_FEET_INCH = 5;
    /** Undo steps kept per document. */
    static final int MAX_UNDO = 100;
    static final String COMMENT_FILE = "comments.json";
    static final String FONT = "sans-serif";
    /** Side of a photo comment's marker, in page points. */
    static final double PHOTO_MARK = 16;
    /** Names of the engine's units (index: unit + 1); "" for none. */
    private static final String[] UNIT_NAMES = {"", "mm", "", "", "cm", "m", "ft-in", "ft", "in", "", "yd"};

    private static final Gson GSON = new GsonBuilder().serializeSpecialFloatingPointValues().create();
    private static final AtomicLong nextObject = new AtomicLong(1);
    private static final Map<Long, Doc> docs = new ConcurrentHashMap<>();
    private static final Map<Long, Temp> temps = new ConcurrentHashMap<>();
    private static final Map<Long, AndroidDrawerImp> drawers = new ConcurrentHashMap<>();
    private static final Map<Long, AndroidDrawControllerImp> controllers = new ConcurrentHashMap<>();
    /** Labels pushed by CommentModifyBridge.updateCommentRes: total length, area, perimeter, ... */
    private static volatile String[] labels = {"", "", "", "", "", "", "", "", "", ""};
    private static final Map<String, JsonObject> installs = new HashMap<>();

    // ---- stored data ----

    static final class Photo {
        String name;
        String desc;

        Photo(String name, String desc) {
            this.name = name;
            this.desc = desc;
        }
    }

    static final class Comment {
        long id;
        int page;
        int type;
        /** x0, y0, x1, y1, ... in page points. */
        double[] points = new double[0];
        int color;
        float lineWidth;
        int textSize;
        String text = "";
        double[] aux = new double[0];
        double zoom = 1;
        /** The factor a measurement was made with; -1 for other comments. */
        double calibrate = -1;
        List<Photo> photos = new ArrayList<>();
    }

    /** Calibration and measure settings of a page. */
    static final class Page {
        /** Length units per page point; -1 when the page is not calibrated. */
        double factor = -1;
        /** The engine's unit: -1 none, 0 mm, 3 cm, 4 m, 5 ft-in, 6 ft, 7 in, 9 yd. */
        int unit = -1;
        /** Decimal places (-1 unused), and the inch subdivision 2^n of ft-in (-1 unused). */
        int precision = 2;
        int subdivision = -1;
        /** -1 unset, 0 off, 1 on. */
        int showUnit = -1;
        int showArea = -1;

        /** The position of the precision spinners: the inch subdivision for feet and inches, else the decimal places. */
        int precisionPos() {
            return Math.max(0, unit == UNIT_FEET_INCH ? subdivision : precision);
        }

        void setPrecisionPos(int position) {
            if (unit == UNIT_FEET_INCH) {
                subdivision = position;
            } else {
                precision = position;
            }
        }
    }

    static final class State {
        int version = 1;
        long nextId = 1;
        int color = 0xFFFF0000;
        float lineWidth = 1.0f;
        int textSize = 12;
        Map<Integer, Page> pages = new TreeMap<>();
        List<Comment> comments = new ArrayList<>();
    }

    static final class Doc {
        final long handle;
        String folder;
        State state = new State();
        final Deque<String> undo = new ArrayDeque<>();
        final Deque<String> redo = new ArrayDeque<>();
        int logDepth;
        String logBefore;
        boolean dirty;
        /** The comment file as last read or written (modified time and size), to see changes made by a sync. */
        String fileStamp = "";
        /** Other members' shared comments by comment file id (folder/shared/ID/comments.json), read-only. */
        Map<String, List<Comment>> others = new TreeMap<>();
        String othersStamp = "";

        Doc(long handle, String folder) {
            this.handle = handle;
            this.folder = folder;
        }

        Page page(int index) {
            Page page = state.pages.get(index);
            if (page == null) {
                page = new Page();
                state.pages.put(index, page);
            }
            return page;
        }

        Page pageOrDefault(int index) {
            Page page = state.pages.get(index);
            return page != null ? page : new Page();
        }

        Comment find(int page, long id) {
            for (Comment c : state.comments) {
                if (c.page == page && c.id == id) return c;
            }
            return null;
        }
    }

    static final class Temp {
        final long handle;
        final Comment comment;

        Temp(long handle, Comment comment) {
            this.handle = handle;
            this.comment = comment;
        }
    }

    // ---- documents ----

    /** The document of a handle, made (and loaded from folder) on first use; null for handle 0. */
    static synchronized Doc doc(long handle, Supplier<String> folder) {
        if (handle == 0) return null;
        Doc doc = docs.get(handle);
        if (doc == null) {
            doc = new Doc(handle, folder == null ? null : folder.get());
            load(doc);
            docs.put(handle, doc);
        } else if (!doc.dirty && doc.logDepth == 0 && doc.folder != null
                && !doc.fileStamp.equals(stamp(new File(doc.folder, COMMENT_FILE)))) {
            // the comment file was replaced (a comment sync pulled it): read it again
            load(doc);
            doc.undo.clear();
            doc.redo.clear();
        }
        return doc;
    }

    /**
     * Names the comment folder of a document (ending in a separator), for the stand-ins that open
     * documents (a cloud document's folder, say); the document is loaded again from there.
     */
    public static synchronized void attach(long handle, String folder) {
        if (handle == 0) return;
        Doc doc = new Doc(handle, folder);
        load(doc);
        docs.put(handle, doc);
    }

    /** The comment folder of a document, or null. */
    public static synchronized String commentFolder(long handle) {
        Doc doc = docs.get(handle);
        return doc == null ? null : doc.folder;
    }

    /**
     * Writes the comments of a document whose PDF was just saved (the handle being the document
     * pointer the bridge holds) and clears its dirty flag. False when no such document is open or
     * the file cannot be written.
     */
    public static synchronized boolean documentSaved(long handle) {
        Doc doc = docs.get(handle);
        if (doc == null || !save(doc)) return false;
        doc.dirty = false;
        return true;
    }

    /**
     * Clears the dirty flag of a document whose comments were just synced with the cloud (the
     * comment file stays as the sync left it, and is read again if the sync changed it).
     */
    public static synchronized void documentSynced(long handle) {
        Doc doc = docs.get(handle);
        if (doc == null) return;
        doc.dirty = false;
        if (doc.folder != null && !doc.fileStamp.equals(stamp(new File(doc.folder, COMMENT_FILE)))) {
            load(doc);
            doc.undo.clear();
            doc.redo.clear();
        }
        loadOthers(doc);
    }

    /** Forgets every document, temp comment, drawer and controller (between tests). */
    public static synchronized void reset() {
        docs.clear();
        temps.clear();
        drawers.clear();
        controllers.clear();
        installs.clear();
    }

    static void load(Doc doc) {
        File file = doc.folder == null ? null : new File(doc.folder, COMMENT_FILE);
        State state = file == null ? null : read(file);
        if (state != null) {
            doc.state = state;
        } else {
            // a document without comments starts from the global property last written on this install
            doc.state = new State();
            JsonObject install = install();
            if (install.has("globalColor")) {
                doc.state.color = install.get("globalColor").getAsInt();
                doc.state.lineWidth = install.get("globalLineWidth").getAsFloat();
                doc.state.textSize = install.get("globalTextSize").getAsInt();
            }
        }
        if (file == null) return;
        doc.fileStamp = stamp(file);
        loadOthers(doc);
    }

    /** Keeps the global property for the documents opened later on this install. */
    static synchronized void rememberGlobal(int color, float lineWidth, int textSize) {
        JsonObject install = install();
        install.addProperty("globalColor", color);
        install.addProperty("globalLineWidth", lineWidth);
        install.addProperty("globalTextSize", textSize);
        writeInstall(install);
    }

    private static State read(File file) {
        if (!file.isFile()) return null;
        try {
            State state = GSON.fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), State.class);
            if (state != null) normalize(state);
            return state;
        } catch (IOException | RuntimeException e) {
            System.err.println("CommentEngine: cannot read " + file + ": " + e);
            return null;
        }
    }

    static String stamp(File file) {
        return file.isFile() ? file.lastModified() + ":" + file.length() : "";
    }

    private static File[] sharedFiles(Doc doc) {
        File[] dirs = doc.folder == null ? null : new File(doc.folder, "shared").listFiles(File::isDirectory);
        if (dirs == null) return new File[0];
        java.util.Arrays.sort(dirs);
        File[] files = new File[dirs.length];
        for (int i = 0; i < dirs.length; i++) files[i] = new File(dirs[i], COMMENT_FILE);
        return files;
    }

    /** Reads the other members' shared comments again when their files changed. */
    static void loadOthers(Doc doc) {
        StringBuilder stamp = new StringBuilder();
        File[] files = sharedFiles(doc);
        for (File file : files) stamp.append(file.getPath()).append('=').append(stamp(file)).append(';');
        if (stamp.toString().equals(doc.othersStamp)) return;
        doc.othersStamp = stamp.toString();
        doc.others = new TreeMap<>();
        for (File file : files) {
            State state = read(file);
            if (state != null) doc.others.put(file.getParentFile().getName(), state.comments);
        }
    }

    private static void normalize(State state) {
        if (state.pages == null) state.pages = new TreeMap<>();
        if (state.comments == null) state.comments = new ArrayList<>();
        for (Comment c : state.comments) {
            if (c.points == null) c.points = new double[0];
            if (c.aux == null) c.aux = new double[0];
            if (c.photos == null) c.photos = new ArrayList<>();
            if (c.text == null) c.text = "";
            state.nextId = Math.max(state.nextId, c.id + 1);
        }
    }

    static synchronized boolean save(Doc doc) {
        if (doc == null || doc.folder == null) return false;
        File dir = new File(doc.folder);
        if (!dir.isDirectory() && !dir.mkdirs()) return false;
        File file = new File(dir, COMMENT_FILE);
        File tmp = new File(dir, COMMENT_FILE + ".tmp");
        try {
            Files.write(tmp.toPath(), GSON.toJson(doc.state).getBytes(StandardCharsets.UTF_8));
            Files.move(tmp.toPath(), file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            doc.fileStamp = stamp(file);
            return true;
        } catch (IOException e) {
            System.err.println("CommentEngine: cannot write " + file + ": " + e);
            return false;
        }
    }

    // ---- undo log ----

    private static String snapshot(Doc doc) {
        return GSON.toJson(doc.state);
    }

    private static void restore(Doc doc, String json) {
        State state = GSON.fromJson(json, State.class);
        normalize(state);
        doc.state = state;
    }

    private static void record(Doc doc, String before) {
        if (before == null || before.equals(snapshot(doc))) return;
        doc.undo.push(before);
        while (doc.undo.size() > MAX_UNDO) doc.undo.removeLast();
        doc.redo.clear();
    }

    /** Runs a change; outside beginLogCommand/endLogCommand it is one undo step of its own. */
    static synchronized void change(Doc doc, Runnable action) {
        if (doc == null) return;
        String before = doc.logDepth == 0 ? snapshot(doc) : null;
        action.run();
        doc.dirty = true;
        if (before != null) record(doc, before);
    }

    static synchronized void beginLog(Doc doc) {
        if (doc == null) return;
        if (doc.logDepth++ == 0) doc.logBefore = snapshot(doc);
    }

    static synchronized void endLog(Doc doc) {
        if (doc == null || doc.logDepth == 0) return;
        if (--doc.logDepth == 0) {
            record(doc, doc.logBefore);
            doc.logBefore = null;
        }
    }

    static synchronized void undo(Doc doc) {
        if (doc == null || doc.undo.isEmpty()) return;
        doc.logDepth = 0;
        doc.logBefore = null;
        doc.redo.push(snapshot(doc));
        restore(doc, doc.undo.pop());
        doc.dirty = true;
    }

    static synchronized void redo(Doc doc) {
        if (doc == null || doc.redo.isEmpty()) return;
        doc.logDepth = 0;
        doc.logBefore = null;
        doc.undo.push(snapshot(doc));
        restore(doc, doc.redo.pop());
        doc.dirty = true;
    }

    // ---- comments ----

    static Kind kind(int type, double[] points) {
        switch (type) {
            case TYPE_LEADER_TEXT:
                return Kind.LEADER_TEXT;
            case TYPE_TEXT:
                return Kind.TEXT;
            case TYPE_CLOUD_OR_DIMENSION:
                return points.length >= 6 ? Kind.DIMENSION : Kind.CLOUD;
            case TYPE_AUTO_NUM:
                return Kind.AUTO_NUM;
            case TYPE_POLYLINE_MEASURE:
                return Kind.POLYLINE_MEASURE;
            case TYPE_RECT_AREA:
                return Kind.RECT_AREA;
            case TYPE_POLYGON_AREA:
                return Kind.POLYGON_AREA;
            case TYPE_RECT:
                return Kind.RECT;
            case TYPE_ELLIPSE:
                return Kind.ELLIPSE;
            case TYPE_ARROW:
                return Kind.ARROW;
            case TYPE_PHOTO:
                return Kind.PHOTO;
            default:
                return Kind.PATH;
        }
    }

    static Kind kind(Comment c) {
        return kind(c.type, c.points);
    }

    static boolean isMeasurement(Comment c) {
        Kind k = kind(c);
        return k == Kind.DIMENSION || k == Kind.POLYLINE_MEASURE || k == Kind.RECT_AREA || k == Kind.POLYGON_AREA;
    }

    static double[] flatten(Point2D[] points) {
        if (points == null) return new double[0];
        int n = 0;
        for (Point2D p : points) {
            if (p != null) n++;
        }
        double[] out = new double[n * 2];
        int i = 0;
        for (Point2D p : points) {
            if (p == null) continue;
            out[i++] = p.x;
            out[i++] = p.y;
        }
        return out;
    }

    /** Fills a comment from a tool's shape: its page, type, points and the properties of comment. */
    static void fill(Comment c, Doc doc, int page, int type, Point2D[] points, ProxyComment props, double zoom, double[] aux) {
        c.page = page;
        c.type = type;
        c.points = flatten(points);
        c.aux = aux == null ? new double[0] : aux.clone();
        if (zoom > 0) c.zoom = zoom;
        if (props != null) {
            c.color = props.color;
            c.lineWidth = props.lineWidth > 0 ? props.lineWidth : 1;
            c.textSize = props.textSize > 0 ? props.textSize : 12;
            // only the text kinds keep a text; the global property's text is not every comment's
            Kind k = kind(c);
            c.text = props.text == null || !(k == Kind.TEXT || k == Kind.LEADER_TEXT || k == Kind.AUTO_NUM) ? "" : props.text;
        } else if (doc != null) {
            c.color = doc.state.color;
            c.lineWidth = doc.state.lineWidth;
            c.textSize = doc.state.textSize;
        }
        if (isMeasurement(c) && doc != null) {
            c.calibrate = doc.pageOrDefault(page).factor;
        }
    }

    static long newTemp(Doc doc, int page, int type, Point2D[] points, ProxyComment props, double zoom, double[] aux) {
        Comment c = new Comment();
        fill(c, doc, page, type, points, props, zoom, aux);
        long id = nextObject.getAndIncrement();
        temps.put(id, new Temp(doc == null ? 0 : doc.handle, c));
        return id;
    }

    static void updateTemp(Doc doc, long tempId, int page, ProxyComment props, Point2D[] points, double[] aux) {
        Temp temp = temps.get(tempId);
        if (temp == null) return;
        Comment c = temp.comment;
        fill(c, doc, page, c.type, points, props, c.zoom, aux);
    }

    static Comment temp(long tempId) {
        Temp temp = temps.get(tempId);
        return temp == null ? null : temp.comment;
    }

    static void deleteTemp(long tempId) {
        temps.remove(tempId);
    }

    /** Moves a temp comment into the document; the new comment's number, or 0. */
    static long commitTemp(Doc doc, long tempId) {
        Temp temp = temps.get(tempId);
        if (doc == null || temp == null) return 0;
        Comment c = temp.comment;
        if (c.points.length == 0) return 0;
        temps.remove(tempId);
        long[] id = new long[1];
        change(doc, () -> {
            c.id = doc.state.nextId++;
            if (isMeasurement(c)) c.calibrate = doc.pageOrDefault(c.page).factor;
            doc.state.comments.add(c);
            id[0] = c.id;
        });
        return id[0];
    }

    static boolean addDirect(Doc doc, int page, int type, Point2D[] points, ProxyComment props, double zoom, double[] aux) {
        if (doc == null || points == null || points.length == 0) return false;
        Comment c = new Comment();
        fill(c, doc, page, type, points, props, zoom, aux);
        change(doc, () -> {
            c.id = doc.state.nextId++;
            doc.state.comments.add(c);
        });
        return true;
    }

    static ProxyComment proxy(Comment c) {
        return proxy(c, "");
    }

    /** The Java side's view of a comment; commentFileId names another member's comment file ("" for one's own). */
    static ProxyComment proxy(Comment c, String commentFileId) {
        double[] b = box(c);
        int type = kind(c) == Kind.PHOTO ? PROXY_PHOTO_TYPE : c.type;
        return new ProxyComment(commentFileId, c.page, c.id, type, c.color, c.lineWidth, c.textSize,
                b[0], b[1], b[2], b[3], c.calibrate, c.text == null ? "" : c.text);
    }

    // ---- geometry ----

    /** {left, top, right, bottom} in page points with top <= bottom (numerically), as BoundingBox takes them. */
    static double[] box(Comment c) {
        double[] b = {Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
        double[] p = c.points;
        Kind kind = kind(c);
        for (int i = 0; i + 1 < p.length; i += 2) {
            grow(b, p[i], p[i + 1]);
        }
        if (p.length >= 2) {
            switch (kind) {
                case TEXT: {
                    double[] size = textBlock(c.text, c.textSize);
                    grow(b, p[0] + size[0], p[1] - size[1]);
                    break;
                }
                case LEADER_TEXT: {
                    double[] size = textBlock(c.text, c.textSize);
                    double x = p[p.length - 2];
                    double y = p[p.length - 1];
                    grow(b, x + size[0], y + size[1]);
                    break;
                }
                case AUTO_NUM: {
                    double[] size = textBlock(c.text, c.textSize);
                    double r = Math.max(size[0], size[1]) / 2 + c.textSize * 0.3;
                    double x = p[p.length - 2];
                    double y = p[p.length - 1];
                    grow(b, x - r, y - r);
                    grow(b, x + r, y + r);
                    break;
                }
                case PHOTO:
                    grow(b, p[0] - PHOTO_MARK / 2, p[1] - PHOTO_MARK / 2);
                    grow(b, p[0] + PHOTO_MARK / 2, p[1] + PHOTO_MARK / 2);
                    break;
                default:
                    break;
            }
        }
        if (b[0] > b[2]) return new double[]{0, 0, 0, 0};
        double pad = c.lineWidth / 2;
        return new double[]{b[0] - pad, b[1] - pad, b[2] + pad, b[3] + pad};
    }

    private static void grow(double[] b, double x, double y) {
        b[0] = Math.min(b[0], x);
        b[1] = Math.min(b[1], y);
        b[2] = Math.max(b[2], x);
        b[3] = Math.max(b[3], y);
    }

    /** Lines of a text as they are drawn. */
    static String[] lines(String text) {
        return (text == null ? "" : text).split("\n", -1);
    }

    /** Width and height of a text block at a text size, in the same units as the size. */
    static double[] textBlock(String text, double size) {
        double width = 0;
        double lineHeight = size * 1.2;
        String[] lines = lines(text);
        for (String line : lines) {
            float[] m = measure(line, (float) size);
            width = Math.max(width, m[0]);
            lineHeight = m[1] + m[2] + m[3];
        }
        return new double[]{width, lineHeight * lines.length};
    }

    /** TextUtils.measureText: width, ascent, descent, leading; an estimate where no text engine runs. */
    static float[] measure(String text, float size) {
        try {
            return TextUtils.measureText(text, size, FONT);
        } catch (Throwable e) {
            return new float[]{0.55f * size * text.length(), 0.9f * size, 0.25f * size, 0};
        }
    }

    static double polylineLength(double[] p) {
        double length = 0;
        for (int i = 0; i + 3 < p.length; i += 2) {
            length += Math.hypot(p[i + 2] - p[i], p[i + 3] - p[i + 1]);
        }
        return length;
    }

    /** The points of a closed outline (a rect area's two corners become four). */
    static double[] outline(Comment c) {
        double[] p = c.points;
        Kind kind = kind(c);
        if ((kind == Kind.RECT_AREA || kind == Kind.RECT || kind == Kind.CLOUD || kind == Kind.ELLIPSE) && p.length >= 4) {
            double x0 = p[0], y0 = p[1], x1 = p[p.length - 2], y1 = p[p.length - 1];
            return new double[]{x0, y0, x1, y0, x1, y1, x0, y1};
        }
        return p;
    }

    static double polygonArea(double[] p) {
        double sum = 0;
        int n = p.length / 2;
        for (int i = 0; i < n; i++) {
            int j = (i + 1) % n;
            sum += p[2 * i] * p[2 * j + 1] - p[2 * j] * p[2 * i + 1];
        }
        return Math.abs(sum) / 2;
    }

    static double perimeter(double[] p) {
        int n = p.length / 2;
        if (n < 2) return 0;
        return polylineLength(p) + Math.hypot(p[0] - p[2 * n - 2], p[1] - p[2 * n - 1]);
    }

    private static double segmentDistance(double px, double py, double ax, double ay, double bx, double by) {
        double dx = bx - ax;
        double dy = by - ay;
        double len2 = dx * dx + dy * dy;
        double t = len2 == 0 ? 0 : Math.max(0, Math.min(1, ((px - ax) * dx + (py - ay) * dy) / len2));
        return Math.hypot(px - (ax + t * dx), py - (ay + t * dy));
    }

    private static double polylineDistance(double[] p, boolean closed, double x, double y) {
        int n = p.length / 2;
        if (n == 0) return Double.MAX_VALUE;
        if (n == 1) return Math.hypot(x - p[0], y - p[1]);
        double best = Double.MAX_VALUE;
        for (int i = 0; i + 1 < n; i++) {
            best = Math.min(best, segmentDistance(x, y, p[2 * i], p[2 * i + 1], p[2 * i + 2], p[2 * i + 3]));
        }
        if (closed) {
            best = Math.min(best, segmentDistance(x, y, p[2 * n - 2], p[2 * n - 1], p[0], p[1]));
        }
        return best;
    }

    static boolean inside(double[] p, double x, double y) {
        int n = p.length / 2;
        boolean in = false;
        for (int i = 0, j = n - 1; i < n; j = i++) {
            double xi = p[2 * i], yi = p[2 * i + 1], xj = p[2 * j], yj = p[2 * j + 1];
            if ((yi > y) != (yj > y) && x < (xj - xi) * (y - yi) / (yj - yi) + xi) in = !in;
        }
        return in;
    }

    /** True when a point lies on or in a comment, within range. */
    static boolean hits(Comment c, double x, double y, double range) {
        Kind kind = kind(c);
        double reach = range + c.lineWidth / 2;
        switch (kind) {
            case TEXT:
            case PHOTO:
            case AUTO_NUM: {
                double[] b = box(c);
                if (x >= b[0] - range && x <= b[2] + range && y >= b[1] - range && y <= b[3] + range) return true;
                return polylineDistance(c.points, false, x, y) <= reach;
            }
            case LEADER_TEXT: {
                double[] size = textBlock(c.text, c.textSize);
                double tx = c.points[c.points.length - 2];
                double ty = c.points[c.points.length - 1];
                if (x >= tx - range && x <= tx + size[0] + range && y >= ty - range && y <= ty + size[1] + range) return true;
                return polylineDistance(c.points, false, x, y) <= reach;
            }
            case ELLIPSE: {
                double[] b = box(c);
                double cx = (b[0] + b[2]) / 2, cy = (b[1] + b[3]) / 2;
                double rx = Math.max((b[2] - b[0]) / 2, 1e-9), ry = Math.max((b[3] - b[1]) / 2, 1e-9);
                double d = Math.hypot((x - cx) / (rx + reach), (y - cy) / (ry + reach));
                return d <= 1;
            }
            case RECT:
            case CLOUD:
            case RECT_AREA:
            case POLYGON_AREA: {
                double[] o = outline(c);
                return inside(o, x, y) || polylineDistance(o, true, x, y) <= reach;
            }
            default:
                return polylineDistance(c.points, false, x, y) <= reach;
        }
    }

    /** A comment of this user (author "") or of another member's shared comment file. */
    static Comment find(Doc doc, String author, int page, long id) {
        if (author == null || author.isEmpty()) return doc.find(page, id);
        loadOthers(doc);
        List<Comment> shared = doc.others.get(author);
        if (shared == null) return null;
        for (Comment c : shared) {
            if (c.page == page && c.id == id) return c;
        }
        return null;
    }

    /** The topmost comment at a point: this user's first, then the other members' shared ones. */
    static ProxyComment snap(Doc doc, int page, double x, double y, double range) {
        List<Comment> comments = doc.state.comments;
        for (int i = comments.size() - 1; i >= 0; i--) {
            Comment c = comments.get(i);
            if (c.page == page && hits(c, x, y, range)) return proxy(c);
        }
        loadOthers(doc);
        for (Map.Entry<String, List<Comment>> e : doc.others.entrySet()) {
            for (int i = e.getValue().size() - 1; i >= 0; i--) {
                Comment c = e.getValue().get(i);
                if (c.page == page && hits(c, x, y, range)) return proxy(c, e.getKey());
            }
        }
        return null;
    }

    /** A polygon (closed by its first point) with three corners or more, some area, and no crossing edges. */
    static boolean checkPolygon(Point2D[] points, Point2D first) {
        double[] p = flatten(points);
        int n = p.length / 2;
        if (first != null && n > 0 && first.x == p[2 * n - 2] && first.y == p[2 * n - 1] && n > 3) {
            n--; // the closing point repeats the first one
            p = java.util.Arrays.copyOf(p, 2 * n);
        }
        if (n < 3 || polygonArea(p) < 1e-6) return false;
        for (int i = 0; i < n; i++) {
            for (int j = i + 1; j < n; j++) {
                if (j == i + 1 || (i == 0 && j == n - 1)) continue; // adjacent edges
                if (segmentsCross(p[2 * i], p[2 * i + 1], p[2 * ((i + 1) % n)], p[2 * ((i + 1) % n) + 1],
                        p[2 * j], p[2 * j + 1], p[2 * ((j + 1) % n)], p[2 * ((j + 1) % n) + 1])) {
                    return false;
                }
            }
        }
        return true;
    }

    private static boolean segmentsCross(double ax, double ay, double bx, double by, double cx, double cy, double dx, double dy) {
        double d1 = cross(cx, cy, dx, dy, ax, ay);
        double d2 = cross(cx, cy, dx, dy, bx, by);
        double d3 = cross(ax, ay, bx, by, cx, cy);
        double d4 = cross(ax, ay, bx, by, dx, dy);
        return ((d1 > 0 && d2 < 0) || (d1 < 0 && d2 > 0)) && ((d3 > 0 && d4 < 0) || (d3 < 0 && d4 > 0));
    }

    private static double cross(double ax, double ay, double bx, double by, double px, double py) {
        return (bx - ax) * (py - ay) - (by - ay) * (px - ax);
    }

    // ---- measurement ----

    /** The measurement texts of a comment: {length} for lines, {area, perimeter} for areas, {} otherwise. */
    static String[] measureTexts(Comment c, Page page, int precisionOverride) {
        double factor = c.calibrate > 0 ? c.calibrate : (page.factor > 0 ? page.factor : 1);
        int precision = page.precision;
        if (precisionOverride >= 0) {
            // a precision position from the property panel (PageSettings.marginBottom)
            page = copy(page);
            page.setPrecisionPos(precisionOverride);
            precision = page.precision;
        }
        switch (kind(c)) {
            case DIMENSION: {
                double[] p = c.points;
                double length = Math.hypot(p[2] - p[0], p[3] - p[1]);
                return new String[]{formatLength(length * factor, page, precision)};
            }
            case POLYLINE_MEASURE:
                return new String[]{formatLength(polylineLength(c.points) * factor, page, precision)};
            case RECT_AREA:
            case POLYGON_AREA: {
                double[] o = outline(c);
                return new String[]{formatArea(polygonArea(o) * factor * factor, page, precision),
                        formatLength(perimeter(o) * factor, page, precision)};
            }
            default:
                return new String[0];
        }
    }

    private static Page copy(Page page) {
        return GSON.fromJson(GSON.toJson(page), Page.class);
    }

    static String unitName(int unit) {
        int index = unit + 1;
        return index >= 0 && index < UNIT_NAMES.length ? UNIT_NAMES[index] : "";
    }

    static String formatNumber(double value, int precision) {
        int places = Math.max(0, Math.min(precision, 6));
        return String.format(Locale.US, "%." + places + "f", value);
    }

    static String formatLength(double value, Page page, int precision) {
        boolean showUnit = page.showUnit != 0;
        if (page.unit == UNIT_FEET_INCH) {
            // feet and inches, inches rounded to 1/2^subdivision
            int denominator = 1 << Math.max(0, Math.min(page.subdivision, 5));
            double totalInches = Math.round(Math.abs(value) * 12 * denominator) / (double) denominator;
            long feet = (long) (totalInches / 12);
            double inches = totalInches - feet * 12;
            long whole = (long) inches;
            long numerator = Math.round((inches - whole) * denominator);
            String text = (value < 0 ? "-" : "") + feet + "'-" + whole;
            if (numerator > 0) {
                long g = BigInteger.valueOf(numerator).gcd(BigInteger.valueOf(denominator)).longValue();
                text += " " + (numerator / g) + "/" + (denominator / g);
            }
            return text + "\"";
        }
        String name = unitName(page.unit);
        return formatNumber(value, precision) + (showUnit && !name.isEmpty() ? " " + name : "");
    }

    static String formatArea(double value, Page page, int precision) {
        String name = page.unit == UNIT_FEET_INCH ? "ft" : unitName(page.unit);
        boolean showUnit = page.showUnit != 0;
        return formatNumber(value, precision) + (showUnit && !name.isEmpty() ? " " + name + "\u00b2" : "");
    }

    static void setLabels(String[] values) {
        labels = values.clone();
    }

    static String label(int index) {
        String[] l = labels;
        return index < l.length && l[index] != null ? l[index] : "";
    }

    /** The text of the auto number nearest to a point within range, or "". */
    static String nearbyNumber(Doc doc, int page, double x, double y, double range) {
        Comment best = null;
        double bestDistance = range;
        for (Comment c : doc.state.comments) {
            if (c.page != page || kind(c) != Kind.AUTO_NUM || c.points.length < 2) continue;
            double d = Math.hypot(c.points[c.points.length - 2] - x, c.points[c.points.length - 1] - y);
            if (d <= bestDistance) {
                best = c;
                bestDistance = d;
            }
        }
        return best == null ? "" : best.text;
    }

    static int photosOnPage(Doc doc, int page) {
        int count = 0;
        for (Comment c : doc.state.comments) {
            if (c.page == page) count += c.photos.size();
        }
        return count;
    }

    /** The media folder of a document: its own photos, or those of another member's comment file (folder/shared/ID/media/). */
    static String mediaPath(Doc doc, String author) {
        if (doc == null || doc.folder == null) return "";
        String base = doc.folder.endsWith(File.separator) ? doc.folder : doc.folder + File.separator;
        String path = author == null || author.isEmpty() ? base + "media" + File.separator
                : base + "shared" + File.separator + author + File.separator + "media" + File.separator;
        new File(path).mkdirs();
        return path;
    }

    // ---- drawers and controllers ----

    static long register(AndroidDrawerImp drawer) {
        long handle = nextObject.getAndIncrement();
        drawers.put(handle, drawer);
        return handle;
    }

    static long register(AndroidDrawControllerImp controller) {
        long handle = nextObject.getAndIncrement();
        controllers.put(handle, controller);
        return handle;
    }

    static void releaseDrawer(long handle) {
        drawers.remove(handle);
    }

    static void releaseController(long handle) {
        controllers.remove(handle);
    }

    static void drawPage(long drawer, long controller, Doc doc, int page) {
        AndroidDrawerImp d = drawers.get(drawer);
        AndroidDrawControllerImp c = controllers.get(controller);
        if (d == null || c == null || doc == null) return;
        List<Comment> comments;
        Page settings;
        synchronized (CommentEngine.class) {
            comments = new ArrayList<>();
            loadOthers(doc);
            for (List<Comment> shared : doc.others.values()) {
                for (Comment comment : shared) {
                    if (comment.page == page) comments.add(comment);
                }
            }
            for (Comment comment : doc.state.comments) {
                if (comment.page == page) comments.add(comment);
            }
            settings = doc.pageOrDefault(page);
        }
        Painter painter = new Painter(d, c, page);
        for (Comment comment : comments) {
            painter.draw(comment, settings, -1);
        }
    }

    static void drawTemp(long drawer, long controller, Doc doc, long tempId, int[] settings) {
        AndroidDrawerImp d = drawers.get(drawer);
        AndroidDrawControllerImp c = controllers.get(controller);
        Comment comment = temp(tempId);
        if (d == null || c == null || comment == null) return;
        Page page = doc == null ? new Page() : doc.pageOrDefault(comment.page);
        // settings holds the global property's precision position and show-unit / show-area
        // flags as the property panel last read them from a page; the page's own settings,
        // which the panel writes back, are the ones measured with
        new Painter(d, c, comment.page).draw(comment, page, -1);
    }

    /** Draws comments through the drawer's canvas callbacks, in screen pixels of the controller. */
    static final class Painter {
        private static final int ALIGN_RIGHT = 1 << 2;
        private static final int ALIGN_HCENTER = 1 << 3;
        private static final int ALIGN_BOTTOM = 1 << 6;
        private static final int ALIGN_VCENTER = 1 << 7;
        private final AndroidDrawerImp d;
        private final AndroidDrawControllerImp c;
        private final int page;
        private final double zoom;

        Painter(AndroidDrawerImp drawer, AndroidDrawControllerImp controller, int page) {
            this.d = drawer;
            this.c = controller;
            this.page = page;
            this.zoom = controller.zoomFactor(page);
        }

        private double[] screen(double x, double y) {
            return c.page2Screen(page, x, y);
        }

        private double[] screen(double[] p) {
            double[] out = new double[p.length - (p.length % 2)];
            for (int i = 0; i + 1 < p.length; i += 2) {
                double[] s = screen(p[i], p[i + 1]);
                out[i] = s[0];
                out[i + 1] = s[1];
            }
            return out;
        }

        void draw(Comment cm, Page settings, int precision) {
            if (cm.points.length < 2) return;
            double width = Math.max(1, cm.lineWidth * zoom);
            double textSize = Math.max(2, cm.textSize * zoom);
            d.save();
            try {
                d.setPenColor(cm.color);
                d.setPenWidth(width);
                d.setPenStyle(1);
                d.setPenCapStyle(2);
                d.setPenJoinStyle(0x80);
                d.setBrushColor(cm.color);
                d.setBrushStyle(0);
                d.setFontName(FONT);
                d.setFontSize(textSize);
                double[] s = screen(cm.points);
                switch (kind(cm)) {
                    case TEXT:
                        drawLines(cm.text, s[0], s[1], textSize, 0);
                        break;
                    case LEADER_TEXT: {
                        int n = s.length;
                        if (n >= 4) {
                            d.drawLine((float) s[0], (float) s[1], (float) s[n - 2], (float) s[n - 1]);
                            arrowHead(s[n - 2], s[n - 1], s[0], s[1], width);
                        }
                        double[] block = drawLines(cm.text, s[n - 2], s[n - 1], textSize, ALIGN_BOTTOM);
                        d.drawRect((float) s[n - 2], (float) (s[n - 1] - block[1]), (float) (s[n - 2] + block[0]), (float) s[n - 1]);
                        break;
                    }
                    case CLOUD:
                        cloud(s, width);
                        break;
                    case DIMENSION:
                        dimension(cm, s, settings, precision, width, textSize);
                        break;
                    case AUTO_NUM:
                        autoNumber(cm, s, width, textSize);
                        break;
                    case POLYLINE_MEASURE: {
                        d.drawPolyline(s);
                        String[] texts = measureTexts(cm, settings, precision);
                        if (texts.length == 1) {
                            drawLabel(label(0) + texts[0], s[s.length - 2], s[s.length - 1] - width, 0);
                        }
                        break;
                    }
                    case RECT_AREA:
                    case POLYGON_AREA: {
                        double[] o = screen(outline(cm));
                        d.setBrushColor((cm.color & 0x00FFFFFF) | 0x33000000);
                        d.setBrushStyle(1);
                        d.drawPolygon(o);
                        d.setBrushStyle(0);
                        String[] texts = measureTexts(cm, settings, precision);
                        if (texts.length == 2) {
                            double cx = 0, cy = 0;
                            for (int i = 0; i + 1 < o.length; i += 2) {
                                cx += o[i];
                                cy += o[i + 1];
                            }
                            cx /= o.length / 2.0;
                            cy /= o.length / 2.0;
                            String text = settings.showArea == 0 ? label(2) + texts[1]
                                    : label(1) + texts[0] + "\n" + label(2) + texts[1];
                            drawLines(text, cx, cy, textSize, ALIGN_HCENTER | ALIGN_VCENTER);
                        }
                        break;
                    }
                    case RECT:
                        if (s.length >= 4) d.drawRect((float) Math.min(s[0], s[2]), (float) Math.min(s[1], s[3]), (float) Math.max(s[0], s[2]), (float) Math.max(s[1], s[3]));
                        break;
                    case ELLIPSE:
                        if (s.length >= 4) d.drawEllipse((float) Math.min(s[0], s[2]), (float) Math.min(s[1], s[3]), (float) Math.max(s[0], s[2]), (float) Math.max(s[1], s[3]));
                        break;
                    case ARROW:
                        if (s.length >= 4) {
                            int n = s.length;
                            d.drawPolyline(s);
                            arrowHead(s[n - 4], s[n - 3], s[n - 2], s[n - 1], width);
                        }
                        break;
                    case PHOTO:
                        photoMark(cm, s[0], s[1]);
                        break;
                    default:
                        if (s.length >= 4) {
                            d.drawPolyline(s);
                        } else {
                            d.drawPoint((float) s[0], (float) s[1]);
                        }
                        break;
                }
            } finally {
                d.restore();
            }
        }

        /** Draws lines of text anchored at x, y; returns the block's width and height. */
        private double[] drawLines(String text, double x, double y, double size, int flags) {
            String value = text == null ? "" : text;
            float[] m = measure("Mg", (float) size);
            double lineHeight = m[1] + m[2] + m[3];
            List<String> lines = breakLines(value, (float) size);
            double width = 0;
            for (String line : lines) {
                width = Math.max(width, measure(line, (float) size)[0]);
            }
            double height = lineHeight * lines.size();
            double top;
            if ((flags & ALIGN_VCENTER) != 0) {
                top = y - height / 2;
            } else if ((flags & ALIGN_BOTTOM) != 0) {
                top = y - height;
            } else {
                top = y;
            }
            int lineFlags = flags & (ALIGN_HCENTER | ALIGN_RIGHT);
            for (int i = 0; i < lines.size(); i++) {
                d.drawText(lines.get(i), (float) x, (float) (top + i * lineHeight), 1f, 0f, lineFlags);
            }
            return new double[]{width, height};
        }

        /** The lines of a text, broken where it has line breaks (TextUtils.breakText). */
        private List<String> breakLines(String text, float size) {
            List<String> out = new ArrayList<>();
            double frame = 1;
            for (String line : lines(text)) {
                frame = Math.max(frame, measure(line, size)[0] + 2);
            }
            try {
                int[] ranges = TextUtils.breakText(FONT, text, size, (float) Math.ceil(frame));
                for (int i = 0; i + 1 < ranges.length; i += 2) {
                    String line = text.substring(ranges[i], ranges[i] + ranges[i + 1]);
                    while (line.endsWith("\n") || line.endsWith("\r")) line = line.substring(0, line.length() - 1);
                    out.add(line);
                }
            } catch (RuntimeException e) {
                out.clear();
            }
            if (out.isEmpty()) {
                for (String line : lines(text)) out.add(line);
            }
            return out;
        }

        private void drawLabel(String text, double x, double y, double rotation) {
            d.drawText(text, (float) x, (float) y, 1f, (float) rotation, ALIGN_HCENTER | ALIGN_BOTTOM);
        }

        /** A filled arrow head with its tip at (tx, ty), pointing away from (bx, by). */
        private void arrowHead(double bx, double by, double tx, double ty, double width) {
            double len = Math.hypot(tx - bx, ty - by);
            if (len < 1e-6) return;
            double ux = (tx - bx) / len, uy = (ty - by) / len;
            double size = Math.max(10, width * 4);
            double baseX = tx - ux * size, baseY = ty - uy * size;
            double nx = -uy * size * 0.4, ny = ux * size * 0.4;
            d.setBrushStyle(1);
            d.drawPolygon(new double[]{tx, ty, baseX + nx, baseY + ny, baseX - nx, baseY - ny});
            d.setBrushStyle(0);
        }

        /** A rectangle drawn as a cloud: half circles bulging out along each edge. */
        private void cloud(double[] s, double width) {
            if (s.length < 4) return;
            double l = Math.min(s[0], s[s.length - 2]), r = Math.max(s[0], s[s.length - 2]);
            double t = Math.min(s[1], s[s.length - 1]), b = Math.max(s[1], s[s.length - 1]);
            double[] corners = {l, t, r, t, r, b, l, b};
            double radius = Math.max(4, 8 * zoom);
            for (int i = 0; i < 4; i++) {
                double ax = corners[2 * i], ay = corners[2 * i + 1];
                double bx = corners[(2 * i + 2) % 8], by = corners[(2 * i + 3) % 8];
                double len = Math.hypot(bx - ax, by - ay);
                if (len < 1e-6) continue;
                int bumps = Math.max(1, (int) Math.round(len / (2 * radius)));
                double step = len / bumps;
                double ux = (bx - ax) / len, uy = (by - ay) / len;
                double angle = Math.toDegrees(Math.atan2(uy, ux));
                for (int k = 0; k < bumps; k++) {
                    double cx = ax + ux * step * (k + 0.5);
                    double cy = ay + uy * step * (k + 0.5);
                    // from the bump's start clockwise over the outer side to its end
                    d.drawArc((float) cx, (float) cy, (float) (step / 2), (float) (angle + 180), 180f);
                }
            }
        }

        private void dimension(Comment cm, double[] s, Page settings, int precision, double width, double textSize) {
            double x0 = s[0], y0 = s[1], x1 = s[2], y1 = s[3];
            d.drawLine((float) x0, (float) y0, (float) x1, (float) y1);
            arrowHead(x1, y1, x0, y0, width);
            arrowHead(x0, y0, x1, y1, width);
            double len = Math.hypot(x1 - x0, y1 - y0);
            if (len > 1e-6) {
                // end ticks across the line
                double nx = -(y1 - y0) / len * textSize * 0.5, ny = (x1 - x0) / len * textSize * 0.5;
                d.drawLine((float) (x0 - nx), (float) (y0 - ny), (float) (x0 + nx), (float) (y0 + ny));
                d.drawLine((float) (x1 - nx), (float) (y1 - ny), (float) (x1 + nx), (float) (y1 + ny));
            }
            String[] texts = measureTexts(cm, settings, precision);
            if (texts.length == 1) {
                double angle = Math.atan2(y1 - y0, x1 - x0);
                if (angle > Math.PI / 2) angle -= Math.PI;
                if (angle < -Math.PI / 2) angle += Math.PI;
                // drawText turns by -rotation, so the text follows the line
                drawLabel(texts[0], (x0 + x1) / 2, (y0 + y1) / 2, -angle);
            }
        }

        private void autoNumber(Comment cm, double[] s, double width, double textSize) {
            int n = s.length;
            double x = s[n - 2], y = s[n - 1];
            int border = cm.aux.length > 0 ? (int) cm.aux[0] : 0;
            int leader = cm.aux.length > 1 ? (int) cm.aux[1] : 0;
            float[] m = measure(cm.text, (float) textSize);
            double half = Math.max(m[0], m[1] + m[2]) / 2 + textSize * 0.3;
            if (n >= 4) {
                // the leader runs from the anchor to the label's edge
                double dx = x - s[0], dy = y - s[1];
                double len = Math.hypot(dx, dy);
                if (len > half) {
                    double ex = x - dx / len * half, ey = y - dy / len * half;
                    d.drawLine((float) s[0], (float) s[1], (float) ex, (float) ey);
                    if (leader == 0) {
                        arrowHead(ex, ey, s[0], s[1], width);
                    } else if (leader == 1) {
                        d.setBrushStyle(1);
                        d.drawEllipse((float) (s[0] - width * 2), (float) (s[1] - width * 2), (float) (s[0] + width * 2), (float) (s[1] + width * 2));
                        d.setBrushStyle(0);
                    }
                }
            }
            if (border == 0) {
                d.drawEllipse((float) (x - half), (float) (y - half), (float) (x + half), (float) (y + half));
            } else if (border == 1) {
                d.drawRect((float) (x - half), (float) (y - half), (float) (x + half), (float) (y + half));
            }
            d.drawText(cm.text, (float) x, (float) y, 1f, 0f, ALIGN_HCENTER | ALIGN_VCENTER);
        }

        /** A camera mark with the number of photos under it. */
        private void photoMark(Comment cm, double x, double y) {
            double half = Math.max(6, PHOTO_MARK * zoom / 2);
            d.setBrushColor(0xFFFFFFFF);
            d.setBrushStyle(1);
            d.drawRoundedRect((float) (x - half), (float) (y - half * 0.75), (float) (x + half), (float) (y + half * 0.75), (float) (half / 4), (float) (half / 4));
            d.setBrushStyle(0);
            d.drawEllipse((float) (x - half * 0.4), (float) (y - half * 0.4), (float) (x + half * 0.4), (float) (y + half * 0.4));
            if (!cm.photos.isEmpty()) {
                d.setFontSize(half);
                d.drawText(String.valueOf(cm.photos.size()), (float) (x + half), (float) (y + half), 1f, 0f, ALIGN_HCENTER);
            }
        }
    }

    // ---- keys (of this stand-in's own making; the real library's keys are not recovered) ----

    /**
     * Key 1: a Base64 AES-256 key; key 2: the decimal RSA modulus, reversed; key 3: the RSA public
     * exponent. All are made once per install (the app's files folder) from random values.
     */
    static String key(int id) {
        JsonObject install = install();
        switch (id) {
            case 1: {
                byte[] digest = sha256((install.get("secret").getAsString() + "|aes").getBytes(StandardCharsets.UTF_8));
                return Base64.getEncoder().withoutPadding().encodeToString(digest);
            }
            case 2:
                return new StringBuilder(install.get("rsaModulus").getAsString()).reverse().toString();
            case 3:
                return install.get("rsaPublicExponent").getAsString();
            default:
                return "";
        }
    }

    /** This install's own RSA private exponent (decimal), for a stand-in server that answers encrypted fields. */
    public static String rsaPrivateExponent() {
        return install().get("rsaPrivateExponent").getAsString();
    }

    /** This install's RSA modulus (decimal, not reversed). */
    public static String rsaModulus() {
        return install().get("rsaModulus").getAsString();
    }

    private static synchronized JsonObject install() {
        File dir = installDir();
        String key = dir.getAbsolutePath();
        JsonObject cached = installs.get(key);
        if (cached != null) return cached;
        File file = new File(dir, "install.json");
        JsonObject install = null;
        if (file.isFile()) {
            try {
                install = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (IOException | RuntimeException e) {
                install = null;
            }
        }
        if (install == null || !install.has("secret") || !install.has("rsaModulus")) {
            install = new JsonObject();
            SecureRandom random = new SecureRandom();
            byte[] secret = new byte[32];
            random.nextBytes(secret);
            install.addProperty("secret", Base64.getEncoder().encodeToString(secret));
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(1024, random);
                KeyPair pair = generator.generateKeyPair();
                RSAPublicKey pub = (RSAPublicKey) pair.getPublic();
                RSAPrivateKey priv = (RSAPrivateKey) pair.getPrivate();
                install.addProperty("rsaModulus", pub.getModulus().toString());
                install.addProperty("rsaPublicExponent", pub.getPublicExponent().toString());
                install.addProperty("rsaPrivateExponent", priv.getPrivateExponent().toString());
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
            writeInstall(install);
        }
        installs.put(key, install);
        return install;
    }

    private static void writeInstall(JsonObject install) {
        File dir = installDir();
        File file = new File(dir, "install.json");
        try {
            dir.mkdirs();
            Files.write(file.toPath(), install.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            System.err.println("CommentEngine: cannot write " + file + ": " + e);
        }
    }

    private static File installDir() {
        File base = null;
        try {
            base = org.robolectric.RuntimeEnvironment.getApplication().getFilesDir();
        } catch (Throwable e) {
            // not under Robolectric
        }
        if (base == null) base = new File(System.getProperty("java.io.tmpdir"), "collabpdf-engine");
        return new File(base, "libCollabPDF");
    }

    static byte[] sha256(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- tool registry numbers ----

    private static long mix(long z) {
        z = (z ^ (z >>> 30)) * 0xbf58476d1ce4e5b9L;
        z = (z ^ (z >>> 27)) * 0x94d049bb133111ebL;
        return z ^ (z >>> 31);
    }

    /** A session number from two values (the process id and an object's hash). */
    static int dFactor(int a, int b) {
        return (int) mix(((long) a << 32) ^ (b & 0xFFFFFFFFL) ^ 0x5DEECE66DL);
    }

    /** A registry key of a tool: the same for (a, b) and (b, a), different per session. */
    static int hash(int a, int b, int c) {
        long lo = Math.min(a, b);
        long hi = Math.max(a, b);
        return (int) mix(mix((hi << 32) ^ (lo & 0xFFFFFFFFL)) ^ c);
    }

    private static final int FACTOR_SHIFT = 24;
    private static final long FACTOR_CHECK = (1L << FACTOR_SHIFT) - 1;

    /**
     * The number a tool is unlocked with, from the server's answer: the answer carries it in its
     * high bits and a check of it in its low 24 bits. With check set, an answer whose check does
     * not match gives 0 (no tool).
     */
    static long factor(long answer, boolean check) {
        long value = answer >>> FACTOR_SHIFT;
        if (check && (answer & FACTOR_CHECK) != (mix(value) & FACTOR_CHECK)) return 0;
        return value;
    }

    /**
     * The server answer that factor() turns into value; for the local server's answer when a test
     * has made the user VIP.
     */
    public static long serverAnswerFor(int value) {
        long v = value & 0xFFFFFFFFL;
        return (v << FACTOR_SHIFT) | (mix(v) & FACTOR_CHECK);
    }
}
