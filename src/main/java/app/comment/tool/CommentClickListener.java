/*
 * Handles taps on the buttons of a comment's edit panel, and the action code picks the response: 0
 * opens a property popup, 1 opens a text dialog, and any other value passes the comment to the
 * owner's openComment. In the first two cases a CommentEditCallback bound to the same manager and
 * comment receives the user's changes, so the edits go through the owner's comment view.
 */
package app.comment.tool;

import android.view.Gravity;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;

import annotation.panel.CommentPanelHolder;
import app.comment.ui.AttachStateListener;
import app.comment.ui.AnchoredPopupDismissListener;
import app.ids.Strings;
import com.velvera.collabpdf.comment.PDFCommentView;
import com.velvera.collabpdf.comment.ProxyComment;
import ui.dialog.EditTextDialogFragment;

public final class CommentClickListener implements View.OnClickListener {
    /**
     * showEditPanel sets this to 0 for the property button, 1 for the edit-text button and 2 for
     * the photo button. Only 0 and 1 are matched explicitly.
     */
    public final int action;
    public final ProxyComment comment;
    public final CommentToolManager owner;

    public CommentClickListener(CommentToolManager commentToolManager, ProxyComment proxyComment, int i) {
        this.action = i;
        this.owner = commentToolManager;
        this.comment = proxyComment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ProxyComment proxyComment;
        PDFCommentView pDFCommentView;
        switch (this.action) {
            case 0:
                CommentToolManager commentToolManager = this.owner;
                pDFCommentView = (PDFCommentView) commentToolManager.pdfView;
                proxyComment = this.comment;
                CommentPanelHolder commentPanelHolder = new CommentPanelHolder(pDFCommentView, proxyComment);
                commentPanelHolder.owner = new CommentEditCallback(commentToolManager, proxyComment);
                // Nothing is shown when the holder built no popup or its popup is already on
                // screen, so a repeated tap never stacks a second popup.
                if (((PopupWindow) commentPanelHolder.holder) == null || ((PopupWindow) commentPanelHolder.holder).isShowing()) {
                    return;
                }
                // The same attach listener is registered on the comment view and passed to the
                // dismiss listener, so both refer to one instance.
                AttachStateListener attachStateListener = new AttachStateListener(0, commentPanelHolder);
                pDFCommentView.addOnAttachStateChangeListener(attachStateListener);
                ((PopupWindow) commentPanelHolder.holder).setOnDismissListener(new AnchoredPopupDismissListener(commentPanelHolder, pDFCommentView, attachStateListener, 0));
                ((PopupWindow) commentPanelHolder.holder).showAtLocation(pDFCommentView, Gravity.CENTER, 0, 0);
                return;
            case 1:
                CommentToolManager commentToolManager2 = this.owner;
                Bundle bundle = new Bundle();
                PDFCommentView pDFCommentView2 = (PDFCommentView) commentToolManager2.pdfView;
                // The dialog gets a title, a cancellable flag and the comment's current text as
                // its starting value.
                bundle.putString("arg_title", pDFCommentView2.getContext().getString(Strings.edit_text));
                bundle.putBoolean("arg_cancelable", true);
                proxyComment = this.comment;
                bundle.putString("arg_default_text", proxyComment.text);
                CommentEditCallback commentEditCallback = new CommentEditCallback(commentToolManager2, proxyComment);
                EditTextDialogFragment editTextDialogFragment = new EditTextDialogFragment();
                editTextDialogFragment.setArguments(bundle);
                editTextDialogFragment.listener = commentEditCallback;
                AppCompatActivity appCompatActivity = (AppCompatActivity) pDFCommentView2.getContext();
                // The dialog is shown only when the view's context is non-null; otherwise the tap
                // does nothing.
                if (appCompatActivity != null) {
                    editTextDialogFragment.show(appCompatActivity.getSupportFragmentManager(), "edit_text");
                    return;
                }
                return;
            default:
                this.owner.openComment(this.comment);
                return;
        }
    }
}
