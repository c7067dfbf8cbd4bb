/*
 * Holds the shared state and default behaviour of the comment-creation tools on a PDF view: a
 * stroke Paint, the host PDFCommentView, the shape being built (current), and integer phase, mode
 * and page fields. Subclasses override the touch hooks (onDown, onDown2, onMove, onUp, onTap,
 * onPageDrag), and each default here returns 4. onStart configures the paint and calls resetState,
 * which goes through setMode so the prompt bar is refreshed. onFinish and onExit hide the mouse
 * tool view and the toolbar, and onExit also deletes any temp comment still held by current.
 */
package app.comment.tool;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.velvera.collabpdf.command.ui.MouseToolView;
import com.velvera.collabpdf.comment.PDFCommentView;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.lorvivo.util.Point2D;

import java.util.ArrayList;

import app.comment.ui.SaveResultCallback;
import app.comment.ui.ShapeToolbar;
import app.ids.ViewIds;

/**
 * Base class of the comment tools: handles touch and mouse input on the PDF
 * pages and the temporary comment that is being created.
 */
public abstract class AnnotationTool {
    public final Paint paint = new Paint();
    public PDFCommentView commentView;
    public AnnotationShape current = null;
    /**
     * Starts at 1 and resetState puts it back to 1; isPhaseDrawing tests for 2, the value
     * subclasses set on a first tap.
     */
    public int phase = 1;
    /**
     * resetState sets this to 0; subclasses switch to 1 after a first tap and then treat taps and
     * page drags as continuing the same shape.
     */
    public int mode = 0;
    /**
     * Page of the current shape, or -1 after resetState, which isOnPage treats as accepting any
     * page.
     */
    public int pageIndex = 0;
    public SaveResultCallback dialogHolder;

    public static boolean isSinglePointer(MotionEvent motion) {
        return motion.getPointerCount() == 1;
    }

    public void draw(Canvas canvas) {
        if (current != null) {
            // Draws only the in-progress shape; subclasses that draw through drawOverlay replace
            // this method.
            current.draw(canvas, paint, commentView.drawController);
        }
    }

    public void onStart(ArrayList<String> cmd) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(commentView.getGlobalProperty().color);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // Caches are cleared and state is reset on every start, so a restarted tool begins with no
        // shape, mode 0 and page -1.
        commentView.clearCaches();
        resetState();
    }

    public void onReset() {}

    public final boolean isPhaseDrawing() { return phase == 2; }

    public final boolean isOnPage(int page) {
        // Example: with pageIndex -1, any page except -1 passes; with pageIndex 2, page 2 passes
        // and page 3 does not.
        return page != -1 && (pageIndex == -1 || page == pageIndex);
    }

    public void onPause() {}

    public void onResume() {}

    public final void lockPage() {
        commentView.pdfView.setLockCurrentPage(true);
        commentView.pdfView.e0_3.setVisibility(View.INVISIBLE);
    }

    public int onDown(MotionEvent e) { return 4; }

    public int onDown2(MotionEvent e) { return 4; }

    public int onMove(MotionEvent e) { return 4; }

    public int onUp(MotionEvent e) { return 4; }

    public int onTap(double x, double y, int page) { return 4; }

    public int onPageDrag(double x, double y, int page) { return 4; }

    public void onCancel() {}

    public void onDeactivate() {}

    public void onEnter() {}

    public ArrayList onFinish() {
        if (dialogHolder != null) {
            ((ShapeToolbar)dialogHolder.target).refreshToolIcons();
        }
        MouseToolView mouseToolView = commentView.mouseToolView;
        if (mouseToolView.getVisibility() == View.VISIBLE) {
            mouseToolView.pointerState.reset();
            mouseToolView.cursorPoint = null;
            mouseToolView.setVisibility(View.GONE);
        }
        commentView.hideToolbar();
        PDFView pdfView = commentView.pdfView;
        if (pdfView.v0) { pdfView.setLockCurrentPage(false); }
        return null;
    }

    public boolean canExit() { return true; }

    public final void onExit() {
        if (dialogHolder != null) {
            ((ShapeToolbar)dialogHolder.target).refreshToolIcons();
        }
        MouseToolView mouseToolView = commentView.mouseToolView;
        if (mouseToolView.getVisibility() == View.VISIBLE) {
            mouseToolView.pointerState.reset();
            mouseToolView.cursorPoint = null;
            mouseToolView.setVisibility(View.GONE);
        }
        commentView.hideToolbar();
        PDFView pdfView = commentView.pdfView;
        if (pdfView.v0) { pdfView.setLockCurrentPage(false); }

        // Only a shape that already has a temp comment (nonzero id) is deleted, and zeroing the id
        // stops a later call from deleting it again.
        if (current != null && current.commentId != 0L) {
            commentView.getCommentBridge().deleteTempComment(current.commentId);
            current.commentId = 0L;
        }
        commentView.refresh();
    }

    public final void refreshView() {
        commentView.resetDrawState();
        commentView.refresh();
    }

    public String getPrompt() { return ""; }

    public final void updatePrompt() {
        // The prompt comes from the controller's active tool, which may be a different instance; a
        // null tool counts as an empty prompt and hides the bar.
        AnnotationTool tool = (AnnotationTool)commentView.controller.tool;
        String prompt = (tool != null) ? tool.getPrompt() : "";
        if (!prompt.isEmpty()) {
            TextView view = (TextView)commentView.contentLayout.findViewById(
                    ViewIds.promptText);
            tool = (AnnotationTool)commentView.controller.tool;
            prompt = (tool != null) ? tool.getPrompt() : "";
            view.setText(prompt);
            commentView.contentLayout.setVisibility(View.VISIBLE);
        } else {
            commentView.contentLayout.setVisibility(View.GONE);
            TextView view = (TextView)commentView.contentLayout.findViewById(
                    ViewIds.promptText);
            view.setText("");
        }
    }

    public final void resetState() {
        // -1 lets isOnPage accept any page until the next shape picks one; setMode also refreshes
        // the prompt.
        pageIndex = -1;
        current = null;
        phase = 1;
        setMode(0);
    }

    public final void setMode(int mode) {
        this.mode = mode;
        updatePrompt();
    }

    /**
     * Compares the points in screen space for pageIndex and swaps their coordinates in place so
     * that p1 lies left of p2, or, when the screen x difference is under 0.001, so that p1 has the
     * larger screen y. Example: p1 at screen (100,50) and p2 at (40,80) give dx -60, so the two
     * are swapped.
     */
    public final void orderPoints(Point2D p1, Point2D p2) {
        PointF screenP1 = commentView.toScreenPoint(p1.x, p1.y, pageIndex);
        PointF screenP2 = commentView.toScreenPoint(p2.x, p2.y, pageIndex);
        PointF dir = new PointF(screenP2.x - screenP1.x, screenP2.y - screenP1.y);
        if (dir.x < 0.0f || Math.abs(dir.x) < 0.001 && dir.y > 0.0f) {
            double t1 = p1.x, t2 = p1.y;
            p1.x = p2.x; p1.y = p2.y;
            p2.x = t1; p2.y = t2;
        }
    }
}
