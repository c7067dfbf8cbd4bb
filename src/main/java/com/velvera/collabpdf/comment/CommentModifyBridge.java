/*
 * Wraps a native comment engine behind Java methods that address comments by a native handle and
 * by page and comment numbers. Each public method forwards to a private native method, and the
 * handle usually goes first. Many methods first call hasHandle and return a neutral value (false,
 * null, 1.0 or nothing) when the handle is 0. The property setters and removeComment follow a
 * fixed order: native change, then markDirty, then refreshView. refreshView updates the host's
 * toolbar menu and, for cloud files, saves the comment file. Temporary comments are created,
 * updated, drawn and committed through their own long id, apart from stored comments, which are
 * addressed through a CommentID.
 */
package com.velvera.collabpdf.comment;

import android.content.Context;
import android.util.Log;

import com.velvera.collabpdf.activity.DrawingViewActivity;
import com.lorvivo.util.Point2D;

import app.ids.Strings;
import app.comment.tool.AnnotationShape;
import app.comment.ui.ToolbarMenuController;
import app.handlers.DrawingResultHandler;
import util.DoubleArrays;
import geometry.BoundingBox;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Comment management bridge
 */
public class CommentModifyBridge {
    /**
     * In the shown code, only updateCommentRes reads this, to look up localized labels.
     */
    public final Context context;
    /**
     * Read only by refreshView, which does nothing while this is null.
     */
    public DrawingResultHandler host;// host ref
    /**
     * 0 means no native document, and every hasHandle guard depends on that. Nothing in this class
     * assigns it beyond the initial 0.
     */
    public long nativeHandle = 0;

    static {
        // A failed load is only logged, so the class still initializes. Any later call to a native
        // method then throws UnsatisfiedLinkError.
        try {
            System.loadLibrary("CollabPDF");
        } catch (UnsatisfiedLinkError e) {
            Log.e("CommentModifyBridge", "Native libraries failed to load - " + e);
        }
    }

    public CommentModifyBridge(Context context) {
        this.context = context;
    }

    /**
     * Static and needs no native document, so it can be called before nativeHandle is set.
     */
    public static String getKey(int keyId) {
        return nativeGetKey(keyId);
    }

    public final int getPrecisionPos(int page) {
        return nativeGetPrecisionPos(nativeHandle, page);
    }

    public final String[] getTempCommentInfo(long commentId) {
        return nativeGetTempCommentInfo(nativeHandle, commentId);
    }

    /**
     * Returns false when there is no native document, so callers may ask before one is loaded.
     */
    public final boolean hasCalibrationFactor(int pageNum) {
        if (!hasHandle()) return false;
        return nativeHasCalibrationFactor(nativeHandle, pageNum);
    }

    public final boolean hasMeasurement(int pageNum) {
        return nativeHasMeasurement(nativeHandle, pageNum);
    }

    /**
     * With no native document this reports not dirty rather than asking the native side.
     */
    public final boolean isDirty() {
        if (!hasHandle()) return false;
        return nativeIsDirty(nativeHandle);
    }

    public final boolean hasHandle() {
        return nativeHandle != 0;
    }

    /**
     * The target comes from the comment's id (page index and comment number), and the new position
     * is passed as separate x and y values.
     */
    public final void moveComment(ProxyComment comment, Point2D newPoint) {
        if (!hasHandle()) return;
        nativeMoveComment(nativeHandle, comment.id.pageIndex, comment.id.commentNumber, newPoint.x, newPoint.y);
    }

    public final long newTempComment(AnnotationShape shape, Point2D[] points, double zoomFactor) {
        return nativeNewTempComment(nativeHandle, shape.page, BackButtonListener.toNativeType(shape.getType()), points, shape.comment, zoomFactor, DoubleArrays.toDoubleArray(shape.auxPoints));
    }

    /**
     * Needs host to be set. It refreshes the host activity's toolbar menu if that controller
     * exists. When hasCloudFile is true, it then saves through the bridge of the activity's
     * comment view, which need not be this instance.
     */
    public final void refreshView() {
        if (host != null) {
            // Refresh host view
            int cMode = DrawingViewActivity.DEFAULT_FLAGS;
            DrawingViewActivity v = host.activity;
            ToolbarMenuController dock = v.searchMenuController;
            if (dock != null) {
                dock.refreshMenuState();
            }
            if (v.hasCloudFile()) {
                v.binding.commentView.getCommentBridge()
                        .saveCommentFile();
            }
        }
    }

    public final void readGlobalProperty(ProxyComment comment) {
        if (!hasHandle()) return;
        nativeReadGlobalProperty(nativeHandle, comment);
    }

    public final void redo() {
        if (!hasHandle()) return;
        nativeRedo(nativeHandle);
    }

    /**
     * markDirty runs before refreshView, so the dirty flag is already set when the refresh may
     * save a cloud file.
     */
    public final void removeComment(ProxyComment comment) {
        if (!hasHandle()) return;
        nativeRemoveComment(nativeHandle, comment.id.pageIndex, comment.id.commentNumber);
        markDirty();
        refreshView();
    }

    /**
     * The photo is chosen by its index within the comment's photos, on the comment's page.
     */
    public final void removePhoto(CommentID commentId, int photoIndex) {
        nativeRemovePhoto(nativeHandle, commentId.pageIndex, commentId.commentNumber, photoIndex);
    }

    public final void saveCommentFile() {
        nativeSaveCommentFile(nativeHandle);
    }

    /**
     * Only ever sets the flag to true; nothing in this class clears it.
     */
    public final void markDirty() {
        if (!hasHandle()) return;
        nativeSetIsDirty(nativeHandle, true);
    }

    public final void setOtherMeasureSettings(int p1, int p2, int p3) {
        nativeSetOtherMeasureSettings(nativeHandle, p1, p2, p3);
    }

    public final void setPrecisionPos(int page, int val) {
        nativeSetPrecisionPos(nativeHandle, page, val);
    }

    /**
     * Same sequence as the other property setters: native change, mark dirty, refresh the host.
     */
    public final void setPropertyCalibrate(CommentID commentId, double newCalibrate) {
        if (!hasHandle()) return;
        nativeSetPropertyCalibrate(nativeHandle, commentId.pageIndex, commentId.commentNumber, newCalibrate);
        markDirty();
        refreshView();
    }

    public final void setPropertyColor(CommentID commentId, int color) {
        if (!hasHandle()) return;
        nativeSetPropertyColor(nativeHandle, commentId.pageIndex, commentId.commentNumber, color);
        markDirty();
        refreshView();
    }

    public final void setPropertyLineWidth(CommentID commentId, float newWidth) {
        if (!hasHandle()) return;
        nativeSetPropertyLineWidth(nativeHandle, commentId.pageIndex, commentId.commentNumber, newWidth);
        markDirty();
        refreshView();
    }

    public final void setPropertyTextSize(CommentID commentId, int textSize) {
        if (!hasHandle()) return;
        nativeSetPropertyTextSize(nativeHandle, commentId.pageIndex, commentId.commentNumber, textSize);
        markDirty();
        refreshView();
    }

    public final void setTextContent(CommentID commentId, String content) {
        if (!hasHandle()) return;
        nativeSetTextContent(nativeHandle, commentId.pageIndex, commentId.commentNumber, content);
        markDirty();
        refreshView();
    }

    /**
     * Asks the native side for a comment near pt on the given page within threshold. Returns null
     * without a native document.
     */
    public final ProxyComment snapComment(int pageIndex, Point2D pt, double threshold) {
        if (!hasHandle()) return null;
        return nativeSnapComment(nativeHandle, pageIndex, pt.x, pt.y, threshold);
    }

    public final void undo() {
        if (!hasHandle()) return;
        nativeUndo(nativeHandle);
    }

    /**
     * Sends ten localized labels to the native side without any handle. The order of the getString
     * calls must match the parameter order of nativeUpdateCommentRes, because the values are
     * matched by position.
     */
    public final void updateCommentRes() {
        Context c = context;
        nativeUpdateCommentRes(c.getString(Strings.comment_totalLength),
                c.getString(Strings.comment_area),
                c.getString(Strings.comment_perimeter),
                c.getString(Strings.description),
                c.getString(Strings.quantity),
                c.getString(Strings.unit),
                c.getString(Strings.LegendCount),
                c.getString(Strings.category),
                c.getString(Strings.defaultCategory),
                c.getString(Strings.customProperty)
        );
    }

    /**
     * Pushes new points and the shape's comment for the temporary comment already identified by
     * shape.commentId.
     */
    public final void updateTempComment(AnnotationShape shape, Point2D[] points) {
        nativeUpdateTempComment(nativeHandle, shape.commentId, shape.page, shape.comment, points, DoubleArrays.toDoubleArray(shape.auxPoints));
    }

    /**
     * p3 is translated by BackButtonListener.toNativeCalibrationModel. p4 and p5 are each mapped
     * from 1..7 to -1..5, that is, the value minus 2.
     */
    public final void addCalibration(int p1, double p2, int p3, int p4, int p5) {
        int len = BackButtonListener.toNativeCalibrationModel(p3);

        int b;
        // Example: p4 = 1 gives -1 and p4 = 4 gives 2. Any value outside 1..7 reaches throw null,
        // which throws a NullPointerException before the native call, so nothing is changed.
        switch (p4) {
            case 1:
                b = -1;
                break;
            case 2:
                b = 0;
                break;
            case 3:
                b = 1;
                break;
            case 4:
                b = 2;
                break;
            case 5:
                b = 3;
                break;
            case 6:
                b = 4;
                break;
            case 7:
                b = 5;
                break;
            default:
                throw null;
        }

        int c;
        // Same mapping as p4. Example: p5 = 7 gives 5.
        switch (p5) {
            case 1:
                c = -1;
                break;
            case 2:
                c = 0;
                break;
            case 3:
                c = 1;
                break;
            case 4:
                c = 2;
                break;
            case 5:
                c = 3;
                break;
            case 6:
                c = 4;
                break;
            case 7:
                c = 5;
                break;
            default:
                throw null;
        }
        // Passes page p1, factor p2, then the translated model and the two mapped values, in that
        // order.
        nativeAddCalibration(nativeHandle, p1, p2, len, b, c);
    }

    /**
     * Only color, line width and text size of the given comment are written; its other fields are
     * not sent.
     */
    public final void writeGlobalProperty(ProxyComment comment) {
        if (!hasHandle()) return;
        nativeWriteGlobalProperty(nativeHandle, comment.color, comment.lineWidth, comment.textSize);
    }

    /**
     * Only the file name after the last '/' is sent. Example: "/photos/a.jpg" gives "a.jpg".
     * "a.jpg" (no slash, index -1) or "/photos/" (slash is the last character) gives the empty
     * string.
     */
    public final void addPhoto(CommentID commentId, String localPath, String tag) {
        String obj = "";
        int index = localPath.lastIndexOf('/');
        if (index >= 0 && index < localPath.length() - 1) {
            obj = localPath.substring(index + 1);
        }
        nativeAddPhoto(nativeHandle, commentId.pageIndex, commentId.commentNumber, obj, tag);
    }

    /**
     * Commits the temporary comment into the stored ones, then refreshes the host and returns the
     * native result.
     */
    public final long addTempCommentToComments(long commentId) {
        long result = nativeAddTempCommentToComments(nativeHandle, commentId);
        refreshView();
        return result;
    }

    /**
     * Adds a shape directly to the stored comments without creating a temporary id first. The
     * native boolean result is not used, and refreshView follows either way.
     */
    public final void addTempDrawObjToComments(AnnotationShape shape, Point2D[] points, double zoomFactor) {
        nativeAddTempDrawObjToComments(nativeHandle,
                shape.page, BackButtonListener.toNativeType(shape.getType()), points, shape.comment,
                zoomFactor, DoubleArrays.toDoubleArray(shape.auxPoints));
        refreshView();
    }

    public final void applyCalibration(int page, double factor) {
        nativeApplyCalibration(nativeHandle, page, factor);
    }

    /**
     * Its counterpart, endLogCommand, passes a description and then refreshes the host.
     */
    public final void beginLogCommand() {
        if (!hasHandle()) return;
        nativeBeginLogCommand(nativeHandle);
    }

    /**
     * Without a native document, both canRedo and canUndo report false.
     */
    public final boolean canRedo() {
        if (!hasHandle()) return false;
        return nativeCanRedo(nativeHandle);
    }

    public final boolean canUndo() {
        if (!hasHandle()) return false;
        return nativeCanUndo(nativeHandle);
    }

    /**
     * Needs no native document; the polygon points and the test point go straight to the native
     * side.
     */
    public final boolean checkPolygonData(Point2D[] points, Point2D point) {
        return nativeCheckPolygonData(points, point);
    }

    /**
     * Takes only the temporary id, not the document handle.
     */
    public final void deleteTempComment(long commentId) {
        nativeDeleteTempComment(commentId);
    }

    /**
     * The drawer and controller handles go ahead of the document handle, matching the parameter
     * order of nativeDrawComment.
     */
    public final void drawComment(long drawer, long controller, int pageIndex) {
        if (!hasHandle()) return;
        nativeDrawComment(drawer, controller, nativeHandle, pageIndex);
    }

    /**
     * Ruler margins are packed as an int array in the order bottom, top, right; the native side
     * reads them by position.
     */
    public final void drawTempComment(long drawer, long conroller, long commentId, PageSettings ruler) {
        nativeDrawTempComment(this.nativeHandle, drawer, conroller, commentId, new int[]{ruler.marginBottom, ruler.marginTop, ruler.marginRight});
    }

    public final void endLogCommand(String desc) {
        if (!hasHandle()) return;
        nativeEndLogCommand(nativeHandle, desc);
        refreshView();
    }

    public final ProxyComment findComment(int pageNum, long commentNum) {
        if (!hasHandle()) return null;
        return nativeFindComment(nativeHandle, pageNum, commentNum);
    }

    /**
     * A null native result becomes a new empty list. Otherwise the array is copied into a separate
     * ArrayList that callers may add to or remove from.
     */
    public final ArrayList getAllLocalPhotoPath(CommentID commentID, String desc) {
        String[] paths = nativeGetAllLocalPhotoPath(nativeHandle, desc, commentID.pageIndex, commentID.commentNumber);
        return paths == null ? new ArrayList<>() : new ArrayList(Arrays.asList(paths));
    }

    public final ArrayList getAllPhotoLocalPath(CommentID commentID, String desc) {
        String[] paths = nativeGetAllPhotoLocalPath(nativeHandle, desc, commentID.pageIndex, commentID.commentNumber);
        return paths == null ? new ArrayList<>() : new ArrayList(Arrays.asList(paths));
    }

    public final int getAvailablePhotoCount(int pageNum) {
        return nativeGetAvailablePhotoCount(nativeHandle, pageNum);
    }

    /**
     * Returns 1.0 without a native document, so multiplying by it leaves values unchanged.
     */
    public final double getCalibrationFactor(int pageNum) {
        if (!hasHandle()) return 1.0;
        return nativeGetCalibrationFactor(nativeHandle, pageNum);
    }

    /**
     * The native array must hold exactly four values, which become the BoundingBox constructor
     * arguments in order. Any other length returns null.
     */
    public final BoundingBox getCommentBox(CommentID commentID) {
        double[] box = nativeGetCommentBox(nativeHandle, commentID.pageIndex, commentID.commentNumber);
        return box.length == 4 ? new BoundingBox(box[0], box[1], box[2], box[3]) : null;
    }

    public final int getDFactor(int a, int b) {
        return nativeGetDFactor(a, b);
    }

    /**
     * Forwards its argument in the first native slot, with the flag fixed to true.
     */
    public final long getFactor(long factor) {
        return nativeGetFactor(factor, true);
    }

    public final int getHash(int a, int b, int c) {
        return nativeGetHash(a, b, c);
    }

    public final String getLocalMediaPath() {
        return nativeGetLocalMediaPath(nativeHandle);
    }

    /**
     * The search range is fixed at 100.0 in the same units as point. Returns null without a native
     * document.
     */
    public final String getNearbyNumText(int pageNum, Point2D point) {
        if (!hasHandle()) return null;
        return nativeGetNearbyNumText(nativeHandle, pageNum, point.x, point.y, 100.0);
    }

    public final int[] getOtherMeasureSettings(int page) {
        return nativeGetOtherMeasureSettings(nativeHandle, page);
    }


    //Keys
    private native static String nativeGetKey(int keyId);

    /**
     * Most natives below take the document handle as native_ptr. nativeGetKey,
     * nativeUpdateCommentRes, nativeCheckPolygonData, nativeDeleteTempComment, nativeGetDFactor
     * and nativeGetHash get no handle, and getFactor passes its own argument in the native_ptr
     * slot.
     */
    private native int nativeGetPrecisionPos(long native_ptr, int page_num);

    private native boolean nativeHasCalibrationFactor(long native_ptr, int page_num);

    private native boolean nativeHasMeasurement(long native_ptr, int page_num);

    private native boolean nativeIsDirty(long native_ptr);

    private native void nativeMoveComment(long native_ptr, int page_num, long comment_num, double e, double f);

    private native long nativeNewTempComment(long native_ptr, int page_num, int comment_type, Point2D[] points, ProxyComment comment,
                                               double zoom, double[] matrixValues);

    private native void nativeReadGlobalProperty(long native_ptr, ProxyComment comment);

    private native void nativeRedo(long native_ptr);

    private native void nativeRemoveComment(long native_ptr, int page_num, long comment_num);

    private native void nativeRemovePhoto(long native_ptr, int page_num, long comment_num, int photoIndex);

    private native void nativeSaveCommentFile(long native_ptr);

    private native void nativeSetIsDirty(long native_ptr, boolean isDirty);

    private native int[] nativeGetOtherMeasureSettings(long native_ptr, int page_num);

    private native String[] nativeGetTempCommentInfo(long native_ptr, long comment_temp_num);

    private native void nativeSetOtherMeasureSettings(long native_ptr, int page_num, int i, int i1);

    private native void nativeSetPrecisionPos(long native_ptr, int page_num, int val);

    private native void nativeSetPropertyCalibrate(long native_ptr, int page_num, long comment_num, double newCalibrate);

    private native void nativeSetPropertyColor(long native_ptr, int page_num, long comment_num, int color);

    private native void nativeSetPropertyLineWidth(long native_ptr, int page_num, long comment_num, float newWidth);

    private native void nativeSetPropertyTextSize(long native_ptr, int page_num, long comment_num, int textSize);

    private native void nativeSetTextContent(long native_ptr, int page_num, long comment_num, String textContent);

    private native ProxyComment nativeSnapComment(long native_ptr, int page_num, double e, double f, double range);

    private native void nativeUndo(long native_ptr);

    private native void nativeUpdateCommentRes(String unknownComment, String areaText, String perimeterText,
                                               String measurementText, String offsetText, String adjustmentText,
                                               String blockText, String layerText, String augmentedText, String revisionText);

    private native void nativeUpdateTempComment(long native_ptr, long comment_temp_num, int page_num, ProxyComment comment, Point2D[] points, double[] matrixValues);

    private native void nativeAddCalibration(long native_ptr, int page_num, double factor, int calibrationModel, int precision1, int precision2);

    private native void nativeWriteGlobalProperty(long native_ptr, int color, float lineWidth, int textSize);

    private native void nativeAddPhoto(long native_ptr, int page_num, long comment_num, String originPhotoPath, String desc);

    private native long nativeAddTempCommentToComments(long native_ptr, long commentId);

    private native boolean nativeAddTempDrawObjToComments(long native_ptr, int page_num, int comment_type, Point2D[] points, ProxyComment comment,
                                                          double float_2, double[] matrixValues);

    private native void nativeApplyCalibration(long native_ptr, int page_num, double factor);

    private native void nativeBeginLogCommand(long native_ptr);

    private native boolean nativeCanRedo(long native_ptr);

    private native boolean nativeCanUndo(long native_ptr);

    private native boolean nativeCheckPolygonData(Point2D[] points, Point2D point);

    private native void nativeDeleteTempComment(long commentId);

    private native void nativeDrawComment(long drawer, long controller, long native_ptr, int page_num);

    private native void nativeDrawTempComment(long native_ptr, long simpleDrawer, long simpleController, long commentId, int[] settings);

    private native void nativeEndLogCommand(long native_ptr, String desc);

    private native ProxyComment nativeFindComment(long native_ptr, int page_num, long comment_num);

    private native String[] nativeGetAllLocalPhotoPath(long native_ptr, String localPath, int page_num, long comment_num);

    private native String[] nativeGetAllPhotoLocalPath(long native_ptr, String photoPath, int page_num, long comment_num);

    private native int nativeGetAvailablePhotoCount(long drawing_handler, int pageIndex);

    private native double nativeGetCalibrationFactor(long native_ptr, int page_num);

    /**
     * getCommentBox turns a result of any length other than four into null.
     */
    private native double[] nativeGetCommentBox(long native_ptr, int page_num, long comment_num);

    private native int nativeGetDFactor(int a, int b);

    private native long nativeGetFactor(long native_ptr, boolean b1);

    private native int nativeGetHash(int a, int b, int c);

    private native String nativeGetLocalMediaPath(long native_ptr);

    private native String nativeGetNearbyNumText(long native_ptr, int page_num, double e, double f, double range);

}
