/*
 * Serves as the AdjustCallback for a comment property popup. Each setter writes into the comment
 * view's global property and re-previews through commitTempComment, but only when the value
 * actually differs. When the popup closes, onDismiss compares the live property with the snapshot
 * taken at construction. If they differ, it writes the property and the page measure settings
 * through commentBridge and marks the document dirty. It then ends the logged command, refreshes
 * and commits the preview.
 */
package app.comment.ui;

import com.velvera.collabpdf.comment.PDFCommentView;
import com.velvera.collabpdf.comment.PageSettings;
import com.velvera.collabpdf.comment.ProxyComment;
import com.velvera.collabpdf.ui.ColorRadioButton;

public final class CommentPropertyListener implements AdjustCallback {
    public final ShapeToolbar toolbar;
    public final ColorRadioButton colorButton;
    public final int page;
    public final ProxyComment originalComment;

    public CommentPropertyListener(ShapeToolbar toolbar, ColorRadioButton colorButton,
                           int page, ProxyComment origin) {
        this.toolbar = toolbar;
        this.colorButton = colorButton;
        this.page = page;
        this.originalComment = origin;
    }

    @Override
    public final void onDismiss() {
        PDFCommentView view = toolbar.pdfCommentView;
        // Returns before touching the bridge when the PDF view or its G_3 field is not set. In
        // that case nothing is written, logged or refreshed.
        if (view.pdfView == null || view.pdfView.G_3 == null) {
            return;
        }
        ProxyComment comment = view.globalProperty;
        // Only a property that differs from the construction-time snapshot is persisted. An
        // unchanged one skips the bridge writes but still ends the log command and refreshes.
        if (!comment.equals(originalComment)) {
            view.commentBridge.writeGlobalProperty(comment);
            // The margins are written keyed by the page given at construction: marginBottom as the
            // precision position, and marginTop and marginRight as the other measure settings.
            view.commentBridge.setPrecisionPos(page, comment.pageSettings.marginBottom);
            PageSettings pageSettings = comment.pageSettings;
            view.commentBridge.setOtherMeasureSettings(page,
                    pageSettings.marginTop,
                    pageSettings.marginRight);
            view.commentBridge.markDirty();
        }
        view.endLogCommand("writeGlobalProperty");
        view.refresh();
        view.commitTempComment();
    }

    @Override
    public final void onTextAdjustStart() {
        // nothing
    }

    @Override
    public final void onTextAdjustEnd() {
        // nothing
    }

    @Override
    public final void onAdjustStart() {
        // nothing
    }

    @Override
    public final void showValue(int val) {
        PDFCommentView view = toolbar.pdfCommentView;
        // Comparing before writing means repeated calls with the same size cause no extra redraw.
        // The same guard is used for width and color.
        if (view.getGlobalProperty().textSize != val) {
            view.getGlobalProperty().textSize = val;
            view.commitTempComment();
        }
    }

    @Override
    public final void onAdjustEnd() {
        // nothing
    }

    @Override
    public final void onAdjustAbort() {
        toolbar.pdfCommentView.commitTempComment();
    }

    @Override
    public final void showWidth(float width) {
        PDFCommentView view = toolbar.pdfCommentView;
        if (view.getGlobalProperty().lineWidth != width) {
            view.getGlobalProperty().lineWidth = width;
            view.commitTempComment();
        }
    }

    @Override
    public final void refreshPreview() {
        toolbar.pdfCommentView.commitTempComment();
    }

    @Override
    public final void setIndex(int index) {
        PDFCommentView view = toolbar.pdfCommentView;
        // For a color change, the toolbar swatch is also updated before the preview is redrawn.
        if (view.getGlobalProperty().color != index) {
            view.getGlobalProperty().color = index;
            colorButton.setColor(index);
            view.commitTempComment();
        }
    }
}
