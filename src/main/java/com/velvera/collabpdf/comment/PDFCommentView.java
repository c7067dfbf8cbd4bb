/*
 * A ConstraintLayout that hosts the comment panel and command toolbar over a PDFView, and owns one
 * CommentModifyBridge per view. Shape points from the active annotation tool go through toPoints,
 * which converts screen points to PDF points in one mode, and on into the bridge as temporary
 * comments. drawOverlay renders those with the view's native drawer and controller. showToolbar
 * and hideToolbar share collapsedByToolbar, so a comment panel hidden for the toolbar comes back
 * afterwards. pdfView, drawer, drawController, controller and activity are public fields set
 * outside this class, and they must be set before the methods that use them run.
 */
package com.velvera.collabpdf.comment;

import cloud.CloudHashing;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.ids.Layout2;
import app.cloud.ui.CloudSyncHelper;
import app.comment.tool.AnnotationShape;
import app.comment.tool.AnnotationTool;
import app.comment.tool.CommentToolManager;
import app.core.SharedHolder;
import app.pay.NumberUtil;
import callback.CommentCallback;

import com.velvera.collabpdf.activity.DrawingViewActivity;
import com.velvera.collabpdf.command.ui.CommandToolbar;
import com.velvera.collabpdf.command.ui.MouseToolView;
import com.github.barteksc.pdfviewer.PDFView;
import com.lorvivo.util.Point2D;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class PDFCommentView extends ConstraintLayout implements CommentCallback {
    public static final int NONE;
    public CommentToolManager controller;
    public LinearLayout contentLayout;
    public FrameLayout commentPanel;
    public FrameLayout toolbarContainer;
    public MouseToolView mouseToolView;
    /**
     * True only while showToolbar has hidden the comment panel. hideToolbar reads it and clears
     * it.
     */
    public boolean collapsedByToolbar;
    public boolean visible;
    public PDFView pdfView;
    public final CommandToolbar commandToolbar;
    public final SharedHolder cache;
    public final CommentModifyBridge commentBridge;
    public final CloudSyncHelper touchTracker;
    public final ProxyComment globalProperty;
    public AndroidDrawerImp drawer;
    public AndroidDrawControllerImp drawController;
    public DrawingViewActivity activity;

    static {
        NONE = 0;
    }

    /**
     * Every constructor sets the final fields before calling initView, because initView uses
     * commandToolbar and commentBridge. The three differ only in how the CommandToolbar is built.
     */
    public PDFCommentView(@NonNull Context context) {
        super(context);
        visible = true;
        cache = new SharedHolder(20);
        touchTracker = new CloudSyncHelper();
        globalProperty = new ProxyComment();
        collapsedByToolbar = false;
        commentBridge = new CommentModifyBridge(context);
        commandToolbar = new CommandToolbar(context);
        initView(context);
    }

    public PDFCommentView(@NonNull Context context, @Nullable AttributeSet set) {
        super(context, set);
        visible = true;
        cache = new SharedHolder(20);
        touchTracker = new CloudSyncHelper();
        globalProperty = new ProxyComment();
        collapsedByToolbar = false;
        commentBridge = new CommentModifyBridge(context);
        commandToolbar = new CommandToolbar(context, set);
        initView(context);
    }

    public PDFCommentView(@NonNull Context context, @Nullable AttributeSet set, int defStyleAttr) {
        super(context, set, defStyleAttr);
        visible = true;
        cache = new SharedHolder(20);
        touchTracker = new CloudSyncHelper();
        globalProperty = new ProxyComment();
        collapsedByToolbar = false;
        commentBridge = new CommentModifyBridge(context);
        commandToolbar = new CommandToolbar(context, set, defStyleAttr);
        initView(context);
    }

    public CommandToolbar getCommandToolbar() {
        return commandToolbar;
    }

    public CommentModifyBridge getCommentBridge() {
        return commentBridge;
    }

    /**
     * The toolbar starts hidden and is attached to toolbarContainer later by showToolbar. The
     * layout is inflated with attachToRoot false and then added by hand. Finally, the localized
     * labels are sent to the native side once per view.
     */
    public final void initView(Context context) {
        commandToolbar.setVisibility(GONE);
        commandToolbar.setOnActionListener(new CommentViewListener(this));
        View root = LayoutInflater.from(context).inflate(Layout2.comment_view, this, false);
        addView(root);
        if (root == null) throw new NullPointerException("rootView");
        ConstraintLayout layout = (ConstraintLayout) root;
        commentBridge.updateCommentRes();
    }

    /**
     * True only when activity is set and reports a cloud file.
     */
    public final boolean isActivityAlive() {
        DrawingViewActivity v = activity;
        return v != null && v.hasCloudFile();
    }

    /**
     * Releases the native drawer and controller before super. Either may still be null if it was
     * never set.
     */
    @Override
    public final void onDetachedFromWindow() {
        AndroidDrawerImp c = drawer;
        if (c != null) {
            c.release();
        }
        AndroidDrawControllerImp ctrl = drawController;
        if (ctrl != null) {
            ctrl.release();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public final PointF toScreenPoint(double x, double y, int page) {
        PDFView p = pdfView;
        return p.L(page, new Point2D(x, y));
    }

    public void setIsVisible(boolean isVisible) {
        visible = isVisible;
    }

    /**
     * Requires drawController. The zoom factor of the shape's own page goes along, and the
     * bridge's temporary comment id is returned.
     */
    public final long createTempComment(AnnotationShape shape) {
        Point2D[] points = toPoints(shape);
        double zoomFactor = drawController.zoomFactor(shape.page);
        return commentBridge.newTempComment(shape, points, zoomFactor);
    }

    /**
     * Example: if pv.w gives 50 as the first value and pv.U gives 2, then sx = 150 yields pdfX =
     * (150 - 50) / 2 = 50. For y the screen value is subtracted, so PDF y grows opposite to screen
     * y.
     */
    public final Point2D toPdfPoint(float sx, int pageIndex, float sy) {
        PDFView pv = this.pdfView;
        float[] offsets = pv.w(pageIndex);
        float pageLeft = offsets[0];
        float pageTop = offsets[1];
        double scale = pv.U(pageIndex);
        double pdfX = ((double) sx - pageLeft) / scale;
        double scaleY = pv.V(pageIndex);
        double totalRotation = (double) pv.G_3.g(pageIndex).b * pv.getZoom();
        double pdfY = (totalRotation + pageTop - sy) / scaleY;
        return new Point2D(pdfX, pdfY);
    }

    /**
     * The branch depends on NumberUtil.decrement_1(shape.lineWeight). Case 0 converts each screen
     * point through toPdfPoint, case 2 copies the points and raises the last one, and every other
     * value uses the points as they are.
     */
    public final Point2D[] toPoints(AnnotationShape shape) {
        Point2D[] points = new Point2D[shape.points.size()];
        switch (NumberUtil.decrement_1(shape.lineWeight)) {
            case 0:
                for (int i = 0; i < shape.points.size(); i++) {
                    Point2D pt = shape.points.get(i);
                    float sx = (float) pt.x;
                    float sy = (float) pt.y;
                    points[i] = toPdfPoint(sx, shape.page, sy);
                }
                break;

            default:
                // Fills the array with the same point objects the shape holds, with no conversion,
                // so changing them changes the shape.
                shape.points.toArray(points);
                break;

            case 2:
                // Builds new Point2D objects, so raising the last y leaves shape.points untouched.
                // Assumes at least one point. Example: a textSize of 10 moves the last y up by 12.
                for (int i = 0; i < shape.points.size(); i++) {
                    points[i] = new Point2D(shape.points.get(i));
                }
                int lastIdx = points.length - 1;
                Point2D lastPoint = points[lastIdx];
                double extraOffset = shape.comment.textSize * 1.2;
                lastPoint.y += extraOffset;
                break;
        }
        return points;
    }

    /**
     * A commentId of 0 means no temporary comment has been created yet, so there is nothing to
     * update.
     */
    public final void updateTempComment(AnnotationShape shape) {
        if (shape == null || shape.commentId == 0) return;
        Point2D[] points = toPoints(shape);
        commentBridge.updateTempComment(shape, points);
    }


    public final void refresh() {
        pdfView.invalidate();
    }

    /**
     * Does nothing when there is no tool or no current shape. With a temporary comment, it pushes
     * the latest points and calls onPause while the toolbar's text input is showing. The view is
     * refreshed in every case that gets past the early returns.
     */
    public final void commitTempComment() {
        AnnotationTool annotationTool = (AnnotationTool) controller.tool;
        if (annotationTool == null) return;
        AnnotationShape currentShape = annotationTool.current;
        if (currentShape == null) return;

        if (currentShape.commentId != 0) {
            annotationTool.commentView.updateTempComment(currentShape);
            CommandToolbar toolbar = annotationTool.commentView.getCommandToolbar();
            if (toolbar.binding.inputText.getVisibility() == View.VISIBLE) {
                annotationTool.onPause();
            }
        }
        annotationTool.commentView.refresh();
    }

    /**
     * The comment panel is hidden only if it is visible, and the flag records that. The toolbar is
     * reset and attached only when it is not already visible, so repeated calls keep its current
     * state.
     */
    public final void showToolbar() {
        if (commentPanel.getVisibility() == View.VISIBLE) {
            commentPanel.setVisibility(GONE);
            collapsedByToolbar = true;
        }
        CommandToolbar tb = this.commandToolbar;
        if (tb.getVisibility() != VISIBLE) {
            toolbarContainer.removeAllViews();
            tb.setVisibility(View.VISIBLE);
            tb.binding.inputText.setVisibility(View.GONE);
            tb.binding.confirmButton.setVisibility(View.VISIBLE);
            tb.binding.nextButton.setVisibility(View.INVISIBLE);
            tb.binding.backButton.setVisibility(View.INVISIBLE);
            tb.binding.closeButton.setVisibility(View.GONE);
            tb.binding.optionCheckBox.setChecked(false);
            tb.binding.optionCheckBox.setVisibility(View.GONE);
            tb.setInfoText("");
            tb.complete = false;
            toolbarContainer.addView(tb);
            toolbarContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The panel is restored only if showToolbar collapsed it, it is still GONE and it has
     * children, so an empty panel stays hidden.
     */
    public final void hideToolbar() {
        CommandToolbar toolbar = commandToolbar;
        if (toolbar.getVisibility() == View.VISIBLE) {
            toolbar.setVisibility(GONE);
            toolbarContainer.setVisibility(GONE);
            toolbarContainer.removeAllViews();
        }
        if (collapsedByToolbar) {
            collapsedByToolbar = false;
            if (commentPanel.getVisibility() == View.GONE && commentPanel.getChildCount() > 0) {
                commentPanel.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * cache.target is cast to HashSet and cleared before pdfView.k() is called.
     */
    public final void clearCaches() {
        ((HashSet) cache.target).clear();
        pdfView.k();
    }

    /**
     * The canvas must be bound to the drawer before the native draw call. Ruler margins come from
     * globalProperty.pageSettings.
     */
    public final void drawOverlay(Canvas canvas, AnnotationShape shape) {
        if (shape == null || shape.commentId == 0) return;
        drawer.updateCanvas(canvas);
        commentBridge.drawTempComment(drawer.getNativeDrawer(), drawController.getNativeController(), shape.commentId, globalProperty.pageSettings);
    }

    public final void endLogCommand(String desc) {
        commentBridge.endLogCommand(desc);
    }

    public ProxyComment getGlobalProperty() {
        return globalProperty;
    }

    public ActivityResultLauncher<Intent> getPhotoActivityLauncher() {
        return activity.startLauncher;
    }

    /**
     * Stores a WeakReference to this view's bridge in WeakCache.entries under a random UUID, which
     * also becomes ret.id. Whoever receives the param can then look up the bridge by that id
     * without keeping it reachable. localPath becomes a hash of the file path only when activity
     * has no cloud file; otherwise it stays "". Requires activity to be set.
     */
    public final PhotoCommentParam createPhotoParam(CommentID commentID, String name,
                                              String description, boolean visible, String tag) {
        PhotoCommentParam ret = new PhotoCommentParam();
        ConcurrentHashMap entries = com.velvera.collabpdf.data.WeakCache.entries;
        String key = UUID.randomUUID().toString();
        com.velvera.collabpdf.data.WeakCache.entries.put(key, new WeakReference(commentBridge));
        ret.id = key;
        ret.commentId = commentID;
        ret.name = name;
        ret.description = description;
        ret.visible = visible;
        ret.tag = tag;
        if (!activity.hasCloudFile()) {
            ret.localPath = CloudHashing.hash(activity.getFilePath());
        }

        return ret;
    }

    public final void resetDrawState() {
        controller.resetTool();
    }
}
