/*
 * Selects, highlights and drags existing comments on a PDF view. onStart builds one
 * CommentToolManager that serves as both move and active handler, and can preselect a comment from
 * a page and id pair. A touch runs through onDown, onMove and onUp. onDown opens a log transaction
 * when a selection exists and records the start point. onMove shifts the selected comments on the
 * touched page by the pointer offset and adds the distance moved to sessionId. onUp shows the edit
 * panel or just closes the transaction. undoStarted is shared so that a gesture begins one
 * transaction, and onUp or onCancel ends it.
 */
package app.comment.tool;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.velvera.collabpdf.comment.PDFCommentView;
import com.velvera.collabpdf.comment.ProxyComment;
import com.github.barteksc.pdfviewer.PDFView;
import com.lorvivo.util.Point2D;

import java.util.ArrayList;
import java.util.HashSet;

import app.core.SharedHolder;
import geometry.BoundingBox;

/**
 * The class to handle basic actions on existing comments.
 */
public class CommentSelectTool extends AnnotationTool {

    /**
     * Handler made in onStart; onDown stores the drag start point in its tool field and zeroes its
     * travelled distance.
     */
    public CommentToolManager moveHandler;

    /**
     * Handler read by draw, onDown2, onMove and onUp; onStart points it at the same object as
     * moveHandler.
     */
    public CommentToolManager activeHandler;

    // this flag is used to prevent frequent updating to the user operation log when dragging a comment.
    public boolean undoStarted = false;

    @Override
    public final void draw(Canvas canvas) {
        // Outlines each comment in the view cache's selection set, in that comment's own colour,
        // using the active handler's paint.
        CommentToolManager manager = activeHandler;

        PDFCommentView view = (PDFCommentView) manager.pdfView;
        for (ProxyComment c : (HashSet<ProxyComment>) view.cache.target) {
            Paint paint = (Paint) manager.drawingViews;
            paint.setColor(c.color);

            RectF r = view.drawController.page2Screen(c.id.pageIndex, c.box);

            // draw a rectangle enclosing the comment
            float delta = 5; // width of the band
            if (c.hasLineWidth()) {
                delta += c.lineWidth * 0.5f;
            }
            // The band is widened in page units, then scaled by zoom and negated, so inset grows
            // the rectangle. For example, lineWidth 4 gives 5 + 2 = 7; at zoom 2 that is -14,
            // which adds 14 pixels on every side.
            delta = -(int) (view.pdfView.getZoom() * delta);
            r.inset(delta, delta);

            // The outline is stroked at 4 pixels, and the width is then set back to 2 because the
            // paint is shared.
            paint.setStrokeWidth(4);
            canvas.drawRect(r, paint);
            paint.setStrokeWidth(2);
        }
    }

    @Override
    public final void onStart(ArrayList<String> arrayList) {
        super.onStart(arrayList);

        // A fresh handler is made on every start, and both handler fields refer to it.
        moveHandler = new CommentToolManager(commentView, 1);
        activeHandler = moveHandler;

        // Preselection needs exactly two arguments, the page index first and the comment id
        // second; null or any other count leaves nothing selected. Non-numeric text makes parseInt
        // or parseLong throw.
        if (arrayList == null || arrayList.size() != 2) {
            return;
        }

        // select and highlight the comment
        int page = Integer.parseInt(arrayList.get(0));
        long id = Long.parseLong(arrayList.get(1));
        ProxyComment comment = commentView.commentBridge.findComment(page, id);
        if (comment != null) {
            moveHandler.selectComment(comment);
        }
    }

    @Override
    public final int onDown(MotionEvent event) {
        final int page = commentView.drawController.pageAtScreenPoint(event.getX(), event.getY());
        // A transaction opens only when something is selected and none is open yet, so all the
        // move steps of one drag are logged as a single operation.
        if (!undoStarted && !((HashSet) commentView.cache.target).isEmpty()) {
            commentView.commentBridge.beginLogCommand(); // Start operation transaction...
            undoStarted = true;
        }

        // The start point and zeroed distance are recorded only for a single-pointer touch on a
        // page accepted by isOnPage; the method returns 4 either way.
        if (isOnPage(page)) {
            CommentToolManager manager = moveHandler;
            if (event.getPointerCount() == 1) {
                // remember where the drag starts
                ((PointF) manager.tool).set(event.getX(), event.getY());
                manager.sessionId = 0;
                manager.dismissEditPanel();
            }
        }

        return 4;
    }

    @Override
    public final int onDown2(MotionEvent event) {
        int page = commentView.drawController.pageAtScreenPoint(event.getX(), event.getY());

        CommentToolManager manager = activeHandler;
        PDFCommentView view = (PDFCommentView) manager.pdfView;
        Point2D point = view.toPdfPoint(event.getX(), page, event.getY());
        PDFView pdfView = view.pdfView;
        if (pdfView.V || page == pdfView.getCurrentPage()) {
            // select any comment under the pointer
            double tolerance = Math.max(10.0f / view.pdfView.getZoom(), 1.0);
            ProxyComment comment;
            // While the view is hidden, null is passed to selectComment.
            if (!view.visible) {
                comment = null;
            } else {
                comment = view.commentBridge.snapComment(page, point, tolerance);
            }

            // Returns 1 only when selectComment reports true; a photo comment is also opened
            // before the refresh.
            if (manager.selectComment(comment)) {
                // If it is a photo comment, open it as well.
                if (comment != null && comment.isPhotoComment()) {
                    manager.openComment(comment);
                }
                commentView.refresh();
                return 1;
            }
        }

        return 4;
    }

    @Override
    public final int onMove(MotionEvent event) {
        int page = commentView.drawController.pageAtScreenPoint(event.getX(), event.getY());
        CommentToolManager manager = activeHandler;

        if (event.getPointerCount() == 1) {
            PDFCommentView view = (PDFCommentView) manager.pdfView;
            Point2D point = view.toPdfPoint(event.getX(), page, event.getY());
            SharedHolder cache = view.cache;
            // Comments move only while the pointer is over the selection according to hitTest;
            // otherwise the pointer only advances the start point and the distance.
            boolean onSelection = cache.hitTest(page, point);
            PointF last = (PointF) manager.tool;
            if (onSelection) {
                // move the selected comments on this page by the pointer offset
                Point2D lastOnPage = view.toPdfPoint(last.x, page, last.y);
                // The offset is taken in page coordinates, with both the previous and the current
                // screen points mapped through the current page.
                Point2D offset = new Point2D(point.x - lastOnPage.x, point.y - lastOnPage.y);
                for (ProxyComment comment : (HashSet<ProxyComment>) cache.target) {
                    // Only selected comments on the touched page move; selected comments on other
                    // pages stay where they are.
                    if (comment.id.pageIndex == page) {
                        view.getCommentBridge().moveComment(comment, offset);
                        // The local box is shifted by the same offset so that the outline drawn
                        // from it follows the comment.
                        BoundingBox box = comment.box;
                        double dx = offset.x;
                        double dy = offset.y;
                        box.left += dx;
                        box.top += dy;
                        box.right += dx;
                        box.bottom += dy;
                        view.getCommentBridge().markDirty();
                    }
                }
                view.refresh(); // update the screen
                PointF delta = new PointF(event.getX() - last.x, event.getY() - last.y);
                last.set(event.getX(), event.getY());
                // sessionId adds each step's pixel distance truncated to int, so a step shorter
                // than one pixel adds nothing.
                manager.sessionId += (int) delta.length();
                return 1;
            }
            PointF delta = new PointF(event.getX() - last.x, event.getY() - last.y);
            last.set(event.getX(), event.getY());
            manager.sessionId += (int) delta.length();
        }

        return 4;
    }

    @Override
    public final int onUp(MotionEvent event) {
        final int page = commentView.drawController.pageAtScreenPoint(event.getX(), event.getY());
        CommentToolManager manager = activeHandler;

        // After at least 9 pixels of travel that end over the selection, the edit panel shows the
        // first comment the set's iterator returns. HashSet order is unspecified, so with several
        // selected comments any one of them may be shown.
        if (event.getPointerCount() == 1 && manager.sessionId >= 9) {
            PDFCommentView view = (PDFCommentView) manager.pdfView;
            Point2D point = view.toPdfPoint(event.getX(), page, event.getY());
            SharedHolder cache = view.cache;
            if (cache.hitTest(page, point)) {
                manager.showEditPanel((ProxyComment) ((HashSet) cache.target).iterator().next());
                commentView.refresh();
                if (undoStarted) {
                    commentView.endLogCommand("");
                    undoStarted = false;
                }
                return 1;
            }
        }

        // Every other release also closes an open transaction, so the next onDown can start a new
        // one.
        if (undoStarted) {
            commentView.endLogCommand("");
            undoStarted = false;
        }

        return 4;
    }

    @Override
    public final void onEnter() {
        if (moveHandler != null) {
            moveHandler.dismissEditPanel();
        }
    }

    @Override
    public final void onCancel() {
        if (undoStarted) {
            commentView.endLogCommand("");
            undoStarted = false;
        }

        // The shape being built, if any, loses its points, and the tool returns to mode 0.
        if (current != null) {
            current.points.clear();
        }
        setMode(0);
        commentView.refresh();
    }

    @Override
    public final String getPrompt() {
        return "";
    }
}
