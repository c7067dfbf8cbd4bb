/*
 * Applies edits from the property popup and the text dialog to one comment. Each setter writes the
 * value into the ProxyComment, pushes it to the comment bridge by the comment's id, and redraws
 * the view. The start and end callbacks bracket a change between beginLogCommand and
 * endLogCommand, so they must arrive in that order around the setter calls.
 */
package app.comment.tool;

import app.comment.ui.AdjustCallback;
import com.velvera.collabpdf.comment.PDFCommentView;
import com.velvera.collabpdf.comment.ProxyComment;
import tasks.ActionRunnable;
import ui.dialog.ResultListener;

public final class CommentEditCallback implements AdjustCallback, ResultListener {
    public final ProxyComment comment;
    public final CommentToolManager owner;

    public CommentEditCallback(CommentToolManager commentToolManager, ProxyComment proxyComment) {
        this.owner = commentToolManager;
        this.comment = proxyComment;
    }

    /**
     * The command is begun through the bridge field directly, while onAdjustEnd ends it through
     * the comment view.
     */
    @Override
    public void onAdjustStart() {
        ((PDFCommentView) this.owner.pdfView).commentBridge.beginLogCommand();
    }

    @Override
    public void onAdjustAbort() {
    }

    @Override
    public void showValue(int i) {
        ProxyComment proxyComment = this.comment;
        // Unchanged values are skipped, so repeated callbacks with the same size make no bridge
        // call and no redraw. setIndex and showWidth follow the same rule.
        if (proxyComment.textSize != i) {
            proxyComment.textSize = i;
            CommentToolManager commentToolManager = this.owner;
            ((PDFCommentView) commentToolManager.pdfView).getCommentBridge().setPropertyTextSize(proxyComment.id, i);
            ((PDFCommentView) commentToolManager.pdfView).refresh();
        }
    }

    @Override
    public void onAdjustEnd() {
        ((PDFCommentView) this.owner.pdfView).endLogCommand("");
    }

    @Override
    public void refreshPreview() {
    }

    @Override
    public void onTextAdjustStart() {
        ((PDFCommentView) this.owner.pdfView).commentBridge.beginLogCommand();
    }

    @Override
    public void setValue(String str) {
        // An empty string never replaces the text, so the dialog cannot leave a comment blank.
        if (str.isEmpty()) {
            return;
        }
        ProxyComment proxyComment = this.comment;
        if (proxyComment.text.equals(str)) {
            return;
        }
        proxyComment.text = str;
        CommentToolManager commentToolManager = this.owner;
        ((PDFCommentView) commentToolManager.pdfView).getCommentBridge().setTextContent(proxyComment.id, str);
        PDFCommentView pDFCommentView = (PDFCommentView) commentToolManager.pdfView;
        pDFCommentView.refresh();
        // After the redraw, an ActionRunnable for this comment is posted on the view to run 50 ms
        // later.
        pDFCommentView.postDelayed(new ActionRunnable(14, pDFCommentView, proxyComment), 50L);
    }

    @Override
    public void setIndex(int i) {
        ProxyComment proxyComment = this.comment;
        if (proxyComment.color != i) {
            proxyComment.color = i;
            CommentToolManager commentToolManager = this.owner;
            ((PDFCommentView) commentToolManager.pdfView).getCommentBridge().setPropertyColor(proxyComment.id, i);
            ((PDFCommentView) commentToolManager.pdfView).refresh();
        }
    }

    @Override
    public void showWidth(float f) {
        ProxyComment proxyComment = this.comment;
        // The floats are compared exactly, so widths that differ only by rounding still count as a
        // change.
        if (proxyComment.lineWidth != f) {
            proxyComment.lineWidth = f;
            CommentToolManager commentToolManager = this.owner;
            ((PDFCommentView) commentToolManager.pdfView).getCommentBridge().setPropertyLineWidth(proxyComment.id, f);
            ((PDFCommentView) commentToolManager.pdfView).refresh();
        }
    }

    @Override
    public void onDismiss() {
    }

    /** The text dialog was left without text: the comment keeps its text. */
    @Override
    public void clearValue() {
    }

    @Override
    public void onTextAdjustEnd() {
        // This closes the text edit begun in onTextAdjustStart, then redraws and posts the same
        // delayed runnable as setValue.
        CommentToolManager commentToolManager = this.owner;
        ((PDFCommentView) commentToolManager.pdfView).endLogCommand("");
        PDFCommentView pDFCommentView = (PDFCommentView) commentToolManager.pdfView;
        pDFCommentView.refresh();
        pDFCommentView.postDelayed(new ActionRunnable(14, pDFCommentView, this.comment), 50L);
    }
}
