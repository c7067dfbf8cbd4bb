// A plain stand-in for the comment engine of the missing native library libCollabPDF: the natives of CommentModifyBridge, on stubs.CommentEngine.
package stubs;

import android.content.Context;
import android.content.ContextWrapper;

import com.lorvivo.util.Point2D;
import com.velvera.collabpdf.activity.DrawingViewActivity;
import com.velvera.collabpdf.comment.CommentModifyBridge;
import com.velvera.collabpdf.comment.ProxyComment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.List;

import app.cloud.CloudFileInfo;
import cloud.CloudHashing;

/**
 * Each native of CommentModifyBridge on the engine. native_ptr is the bridge's nativeHandle: the
 * document is made on first use of a handle, loaded from its comment folder, which is that of the
 * viewer's file (CloudHashing.hash of its path) unless a stand-in named another one
 * (CommentEngine.attach). Handle 0 is no document: changes are dropped, questions get defaults.
 */
@Implements(CommentModifyBridge.class)
public class ShadowCommentModifyBridge {
    @RealObject
    private CommentModifyBridge realBridge;

    @Resetter
    public static void reset() {
        CommentEngine.reset();
    }

    private CommentEngine.Doc doc(long handle) {
        return CommentEngine.doc(handle, this::commentFolder);
    }

    /** The comment folder of the document the bridge's viewer shows, or null. */
    private String commentFolder() {
        Context context = realBridge == null ? null : realBridge.context;
        while (context instanceof ContextWrapper && !(context instanceof DrawingViewActivity)) {
            Context base = ((ContextWrapper) context).getBaseContext();
            if (base == context) break;
            context = base;
        }
        if (!(context instanceof DrawingViewActivity)) return null;
        DrawingViewActivity activity = (DrawingViewActivity) context;
        if (activity.localFile != null) {
            return CloudHashing.hash(activity.localFile.getAbsolutePath());
        }
        CloudFileInfo info = activity.fileInfo;
        if (info != null) {
            String key = info.filePath != null && !info.filePath.isEmpty() ? info.filePath
                    : "cloud/" + info.projectId + "/" + info.fileId;
            return CloudHashing.hash(key);
        }
        return null;
    }

    @Implementation
    protected static String nativeGetKey(int keyId) {
        return CommentEngine.key(keyId);
    }

    @Implementation
    protected int nativeGetPrecisionPos(long native_ptr, int page_num) {
        CommentEngine.Doc doc = doc(native_ptr);
        return (doc == null ? new CommentEngine.Page() : doc.pageOrDefault(page_num)).precisionPos();
    }

    @Implementation
    protected boolean nativeHasCalibrationFactor(long native_ptr, int page_num) {
        CommentEngine.Doc doc = doc(native_ptr);
        return doc != null && doc.pageOrDefault(page_num).factor > 0;
    }

    @Implementation
    protected boolean nativeHasMeasurement(long native_ptr, int page_num) {
        CommentEngine.Doc doc = doc(native_ptr);
        if (doc == null) return false;
        synchronized (CommentEngine.class) {
            for (CommentEngine.Comment c : doc.state.comments) {
                if (c.page == page_num && CommentEngine.isMeasurement(c)) return true;
            }
        }
        return false;
    }

    @Implementation
    protected boolean nativeIsDirty(long native_ptr) {
        CommentEngine.Doc doc = doc(native_ptr);
        return doc != null && doc.dirty;
    }

    @Implementation
    protected void nativeMoveComment(long native_ptr, int page_num, long comment_num, double e, double f) {
        CommentEngine.Doc doc = doc(native_ptr);
        if (doc == null) return;
        CommentEngine.Comment c = doc.find(page_num, comment_num);
        if (c == null) return;
        // (e, f) is the offset to move by, in page points
        CommentEngine.change(doc, () -> {
            for (int i = 0; i + 1 < c.points.length; i += 2) {
                c.points[i] += e;
                c.points[i + 1] += f;
            }
        });
    }

    @Implementation
    protected long nativeNewTempComment(long native_ptr, int page_num, int comment_type, Point2D[] points, ProxyComment comment,
                                        double zoom, double[] matrixValues) {
        return CommentEngine.newTemp(doc(native_ptr), page_num, comment_type, points, comment, zoom, matrixValues);
    }

    @Implementation
    protected void nativeReadGlobalProperty(long native_ptr, ProxyComment comment) {
        CommentEngine.Doc doc = doc(native_ptr);
        if (doc == null || comment == null) return;
        synchronized (CommentEngine.class) {
            comment.color = doc.state.color;
            comment.lineWidth = doc.state.lineWidth;
            comment.textSize = doc.state.textSize;
        }
    }

    @Implementation
    protected void nativeRedo(long native_ptr) {
        CommentEngine.redo(doc(native_ptr));
    }

    @Implementation
    protected void nativeRemoveComment(long native_ptr, int page_num, long comment_num) {
        CommentEngine.Doc doc = doc(native_ptr);
        if (doc == null) return;
        CommentEngine.Comment c = doc.find(page_num, comment_num);
        if (c == null) return;
        CommentEngine.change(doc, () -> doc.state.comments.remove(c));
    }

    @Implementation
    protected void nativeRemovePhoto(long native_ptr, int page_num, long comment_num, int photoIndex) {
        CommentEngine.Doc doc = doc(native_ptr);
        if (doc == null) return;
        CommentEngine.Comment c = doc.find(page_num, comment_num);
        if (c == null || photoIndex < 0 || photoIndex >= c.photos.size()) return;
        CommentEngine.change(doc, () -> c.photos.remove(photoIndex));
    }

    @Implementation
    protected void nativeSaveCommentFile(long native_ptr) {
        CommentEngine.save(doc(native_ptr));
    }

    @Implementation
    protected void nativeSetIsDirty(long native_ptr, boolean isDirty) {
        CommentEngine.Doc doc = doc(native_ptr);
        if (doc != null) doc.dirty = isDirty;
    }

    @Implementation
    protected int[] nativeGetOtherMeasureSettings(long native_ptr, int page_num) {
        CommentEngine.Doc doc = doc(native_ptr);
        CommentEngine.Page page = doc == null ? new CommentEngine.Page() : doc.pageOrDefault(page_num);
        return new int[]{page.unit, page.showUnit, page.showArea};
    }

    @Implementation
    protected String[] nativeGetTempCommentInfo(long native_ptr, long comment_temp_num) {
        CommentEngine.Comment c = CommentEngine.temp(comment_temp_num);
        if (c == null) return new String[0];
        CommentEngine.Doc doc = doc(native_ptr);
        CommentEngine.Page page = doc == null ? new CommentEngine.Page() : doc.pageOrDefault(c.page);
        return CommentEngine.measureTexts(c, page, -1);
    }

    @Implementation
    protected void nativeSetOtherMeasureSettings(long native_ptr, int page_num, int i, int i1) {
        CommentEngine.Doc doc = doc(native_ptr);
        if (doc == null) return;
        CommentEngine.change(doc, () -> {
            CommentEngine.Page page = doc.page(page_num);
            page.showUnit = i;
            page.showArea = i1;
        });
    }

    @Implementation
    protected void nativeSetPrecisionPos(long native_ptr, int page_num, int val) {
        CommentEngine.Doc doc = doc(native_ptr);
        if (doc == null) return;
        CommentEngine.change(doc, () -> doc.page(page_num).setPrecisionPos(val));
    }

    @Implementation
    protected void nativeSetPropertyCalibrate(long native_ptr, int page_num, long comment_num, double newCalibrate) {
        CommentEngine.Doc doc = doc(native_ptr);
        if (doc == null) return;
        CommentEngine.Comment c = doc.find(page_num, comment_num);
        if (c == null) return;
        CommentEngine.change(doc, () -> c.calibrate = newCalibrate);
    }

    @Implementation
    protected void nativeSetPropertyColor(long native_ptr, int page_num, long comment_num, int color) {
        CommentEngine.Doc doc = doc(native_ptr);
        if (doc == null) return;
        CommentEngine.Comment c = doc.find(page_num, comment_num);
        if (c == null) return;
        CommentEngine.change(doc, () -> c.color = color);
    }

    @Implementation
    protected void nativeSetPropertyLineWidth(long native_ptr, int page_num, long comment_num, float newWidth) {
        CommentEngine.Doc doc = doc(native_ptr);
        if (doc == null) return;
        CommentEngine.Comment c = doc.find(page_num, comment_num);
        if (c == null) return;
        CommentEngine.change(doc, () -> c.lineWidth = newWidth);
    }

    @Implementation
    protected void nativeSetPropertyTextSize(long native_ptr, int page_num, long comment_num, int textSize) {
        CommentEngine.Doc doc = doc(native_ptr);
        if (doc == null) return;
        CommentEngine.Comment c = doc.find(page_num, comment_num);
        if (c == null) return;
        CommentEngine.change(doc, () -> c.textSize = textSize);
    }

    @Implementation
    protected void nativeSetTextContent(long native_ptr, int page_num, long comment_num, String textContent) {
        CommentEngine.Doc doc = doc(native_ptr);
        if (doc == null) return;
        CommentEngine.Comment c = doc.find(page_num, comment_num);
        if (c == null) return;
        CommentEngine.change(doc, () -> c.text = textContent == null ? "" : textContent);
    }

    @Implementation
    protected ProxyComment nativeSnapComment(long native_ptr, int page_num, double e, double f, double range) {
        CommentEngine.Doc doc = doc(native_ptr);
        if (doc == null) return null;
        synchronized (CommentEngine.class) {
            return CommentEngine.snap(doc, page_num, e, f, range);
        }
    }

    @Implementation
    protected void nativeUndo(long native_ptr) {
        CommentEngine.undo(doc(native_ptr));
    }

    @Implementation
    protected void nativeUpdateCommentRes(String unknownComment, String areaText, String perimeterText,
                                          String measurementText, String offsetText, String adjustmentText,
                                          String blockText, String layerText, String augmentedText, String revisionText) {
        // In the order CommentModifyBridge.updateCommentRes sends them: total length, area,
        // perimeter, description, quantity, unit, legend count, category, default category,
        // custom property.
        CommentEngine.setLabels(new String[]{unknownComment, areaText, perimeterText, measurementText, offsetText,
                adjustmentText, blockText, layerText, augmentedText, revisionText});
    }

    @Implementation
    protected void nativeUpdateTempComment(long native_ptr, long comment_temp_num, int page_num, ProxyComment comment, Point2D[] points, double[] matrixValues) {
        CommentEngine.updateTemp(doc(native_ptr), comment_temp_num, page_num, comment, points, matrixValues);
    }

    @Implementation
    protected void nativeAddCalibration(long native_ptr, int page_num, double factor, int calibrationModel, int precision1, int precision2) {
        CommentEngine.Doc doc = doc(native_ptr);
        if (doc == null || !(factor > 0)) return;
        // factor: length units per page point; the model is the unit; then the decimal places
        // and the inch subdivision (-1 where unused)
        CommentEngine.change(doc, () -> {
            CommentEngine.Page page = doc.page(page_num);
            page.factor = factor;
            page.unit = calibrationModel;
            page.precision = precision1;
            page.subdivision = precision2;
            // a page with a unit shows it (and the area) until the property panel turns them off
            if (calibrationModel >= 0 && page.showUnit == -1) page.showUnit = 1;
            if (calibrationModel >= 0 && page.showArea == -1) page.showArea = 1;
        });
    }

    @Implementation
    protected void nativeWriteGlobalProperty(long native_ptr, int color, float lineWidth, int textSize) {
        CommentEngine.Doc doc = doc(native_ptr);
        if (doc == null) return;
        CommentEngine.change(doc, () -> {
            doc.state.color = color;
            doc.state.lineWidth = lineWidth;
            doc.state.textSize = textSize;
        });
        CommentEngine.rememberGlobal(color, lineWidth, textSize);
    }

    @Implementation
    protected void nativeAddPhoto(long native_ptr, int page_num, long comment_num, String originPhotoPath, String desc) {
        CommentEngine.Doc doc = doc(native_ptr);
        if (doc == null || originPhotoPath == null || originPhotoPath.isEmpty()) return;
        CommentEngine.Comment c = doc.find(page_num, comment_num);
        if (c == null || CommentEngine.photosOnPage(doc, page_num) >= CommentEngine.MAX_PHOTOS_PER_PAGE) return;
        CommentEngine.change(doc, () -> c.photos.add(new CommentEngine.Photo(originPhotoPath, desc == null ? "" : desc)));
    }

    @Implementation
    protected long nativeAddTempCommentToComments(long native_ptr, long commentId) {
        return CommentEngine.commitTemp(doc(native_ptr), commentId);
    }

    @Implementation
    protected boolean nativeAddTempDrawObjToComments(long native_ptr, int page_num, int comment_type, Point2D[] points, ProxyComment comment,
                                                     double float_2, double[] matrixValues) {
        return CommentEngine.addDirect(doc(native_ptr), page_num, comment_type, points, comment, float_2, matrixValues);
    }

    @Implementation
    protected void nativeApplyCalibration(long native_ptr, int page_num, double factor) {
        CommentEngine.Doc doc = doc(native_ptr);
        if (doc == null || !(factor > 0)) return;
        // measurements already on the page take the new factor
        CommentEngine.change(doc, () -> {
            doc.page(page_num).factor = factor;
            for (CommentEngine.Comment c : doc.state.comments) {
                if (c.page == page_num && CommentEngine.isMeasurement(c)) c.calibrate = factor;
            }
        });
    }

    @Implementation
    protected void nativeBeginLogCommand(long native_ptr) {
        CommentEngine.beginLog(doc(native_ptr));
    }

    @Implementation
    protected boolean nativeCanRedo(long native_ptr) {
        CommentEngine.Doc doc = doc(native_ptr);
        return doc != null && !doc.redo.isEmpty();
    }

    @Implementation
    protected boolean nativeCanUndo(long native_ptr) {
        CommentEngine.Doc doc = doc(native_ptr);
        return doc != null && !doc.undo.isEmpty();
    }

    @Implementation
    protected boolean nativeCheckPolygonData(Point2D[] points, Point2D point) {
        return CommentEngine.checkPolygon(points, point);
    }

    @Implementation
    protected void nativeDeleteTempComment(long commentId) {
        CommentEngine.deleteTemp(commentId);
    }

    @Implementation
    protected void nativeDrawComment(long drawer, long controller, long native_ptr, int page_num) {
        CommentEngine.drawPage(drawer, controller, doc(native_ptr), page_num);
    }

    @Implementation
    protected void nativeDrawTempComment(long native_ptr, long simpleDrawer, long simpleController, long commentId, int[] settings) {
        CommentEngine.drawTemp(simpleDrawer, simpleController, doc(native_ptr), commentId, settings);
    }

    @Implementation
    protected void nativeEndLogCommand(long native_ptr, String desc) {
        CommentEngine.endLog(doc(native_ptr));
    }

    @Implementation
    protected ProxyComment nativeFindComment(long native_ptr, int page_num, long comment_num) {
        CommentEngine.Doc doc = doc(native_ptr);
        if (doc == null) return null;
        synchronized (CommentEngine.class) {
            CommentEngine.Comment c = doc.find(page_num, comment_num);
            return c == null ? null : CommentEngine.proxy(c);
        }
    }

    /** The photos of a comment as files under localPath's media folder (a local document's comment folder). */
    @Implementation
    protected String[] nativeGetAllLocalPhotoPath(long native_ptr, String localPath, int page_num, long comment_num) {
        CommentEngine.Doc doc = doc(native_ptr);
        if (doc == null) return new String[0];
        String base = localPath == null || localPath.isEmpty() ? CommentEngine.mediaPath(doc, "")
                : (localPath.endsWith("/") ? localPath : localPath + "/") + "media/";
        return photoPaths(doc, base, page_num, comment_num, "");
    }

    /** The photos of a comment in the engine's media folder; photoPath names another member's comment file ("" for one's own). */
    @Implementation
    protected String[] nativeGetAllPhotoLocalPath(long native_ptr, String photoPath, int page_num, long comment_num) {
        CommentEngine.Doc doc = doc(native_ptr);
        if (doc == null) return new String[0];
        return photoPaths(doc, CommentEngine.mediaPath(doc, photoPath), page_num, comment_num, photoPath);
    }

    private static String[] photoPaths(CommentEngine.Doc doc, String base, int page, long number, String author) {
        List<String> paths = new ArrayList<>();
        synchronized (CommentEngine.class) {
            CommentEngine.Comment c = CommentEngine.find(doc, author, page, number);
            if (c != null) {
                for (CommentEngine.Photo photo : c.photos) {
                    paths.add(base + photo.name);
                }
            }
        }
        return paths.toArray(new String[0]);
    }

    @Implementation
    protected int nativeGetAvailablePhotoCount(long drawing_handler, int pageIndex) {
        CommentEngine.Doc doc = doc(drawing_handler);
        if (doc == null) return 0;
        return Math.max(0, CommentEngine.MAX_PHOTOS_PER_PAGE - CommentEngine.photosOnPage(doc, pageIndex));
    }

    @Implementation
    protected double nativeGetCalibrationFactor(long native_ptr, int page_num) {
        CommentEngine.Doc doc = doc(native_ptr);
        return doc == null ? -1 : doc.pageOrDefault(page_num).factor;
    }

    @Implementation
    protected double[] nativeGetCommentBox(long native_ptr, int page_num, long comment_num) {
        CommentEngine.Doc doc = doc(native_ptr);
        if (doc == null) return new double[0];
        synchronized (CommentEngine.class) {
            CommentEngine.Comment c = doc.find(page_num, comment_num);
            return c == null ? new double[0] : CommentEngine.box(c);
        }
    }

    @Implementation
    protected int nativeGetDFactor(int a, int b) {
        return CommentEngine.dFactor(a, b);
    }

    @Implementation
    protected long nativeGetFactor(long native_ptr, boolean b1) {
        return CommentEngine.factor(native_ptr, b1);
    }

    @Implementation
    protected int nativeGetHash(int a, int b, int c) {
        return CommentEngine.hash(a, b, c);
    }

    @Implementation
    protected String nativeGetLocalMediaPath(long native_ptr) {
        return CommentEngine.mediaPath(doc(native_ptr), "");
    }

    @Implementation
    protected String nativeGetNearbyNumText(long native_ptr, int page_num, double e, double f, double range) {
        CommentEngine.Doc doc = doc(native_ptr);
        if (doc == null) return "";
        synchronized (CommentEngine.class) {
            return CommentEngine.nearbyNumber(doc, page_num, e, f, range);
        }
    }
}
