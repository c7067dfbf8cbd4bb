/*
 * Holds typed references to the drawing screen's views, among them the PDF view, the comment
 * layer, the selection layer, the mouse tool, the toolbar and three placeholder frames. The
 * constructor only stores the fourteen views it receives, and getRoot returns the top-level
 * layout. Nothing here creates, finds or changes a view.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.PDocSelection;
import com.velvera.collabpdf.command.ui.MouseToolView;
import com.velvera.collabpdf.comment.PDFCommentView;

/** The views of activity_drawing_view. */
public final class DrawingViewBinding implements ViewBinding {
    /**
     * This is the view getRoot returns, and so the one a host attaches to its window.
     */
    public final ConstraintLayout root;
    public final PDFCommentView commentView;
    public final FrameLayout containerCmdTool;
    public final FrameLayout placeholderBottom;
    public final FrameLayout placeholderFull;
    public final FrameLayout placeholderRight;
    public final PDocSelection docSelection;
    /**
     * A second ConstraintLayout held apart from root; the constructor does not check whether both
     * refer to the same view.
     */
    public final ConstraintLayout rootLayout;
    public final MouseToolView mouseView;
    public final PDFView pdfView;
    public final LinearLayout promptTextContainer;
    public final LinearLayout toolBarContainer;
    public final TextView topTitleContainer;
    public final Toolbar toolbar;

    /**
     * Arguments are taken in field order and stored as given, with no null checks, so callers must
     * pass views in exactly this sequence.
     */
    public DrawingViewBinding(ConstraintLayout root, PDFCommentView commentView, FrameLayout containerCmdTool,
                              FrameLayout placeholderBottom, FrameLayout placeholderFull, FrameLayout placeholderRight,
                              PDocSelection docSelection, ConstraintLayout rootLayout, MouseToolView mouseView,
                              PDFView pdfView, LinearLayout promptTextContainer, LinearLayout toolBarContainer,
                              TextView topTitleContainer, Toolbar toolbar) {
        this.root = root;
        this.commentView = commentView;
        this.containerCmdTool = containerCmdTool;
        this.placeholderBottom = placeholderBottom;
        this.placeholderFull = placeholderFull;
        this.placeholderRight = placeholderRight;
        this.docSelection = docSelection;
        this.rootLayout = rootLayout;
        this.mouseView = mouseView;
        this.pdfView = pdfView;
        this.promptTextContainer = promptTextContainer;
        this.toolBarContainer = toolBarContainer;
        this.topTitleContainer = topTitleContainer;
        this.toolbar = toolbar;
    }

    @Override
    public View getRoot() {
        // Returns the stored field, never a new view.
        return root;
    }
}
