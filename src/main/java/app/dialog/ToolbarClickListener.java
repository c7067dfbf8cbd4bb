/*
 * One click listener for the CommandToolbar buttons, chosen by type. Type 0 resets the comment
 * view's draw state, 1 deactivates the current tool, 2 marks the toolbar complete when the tool
 * allows exit, and 3 resumes the tool. Any other type pauses the tool while the input text is
 * visible. Each path does nothing when the toolbar has no actionListener. Otherwise it casts that
 * listener to CommentViewListener to reach the PDFCommentView and its controller's tool, cast to
 * AnnotationTool.
 */
package app.dialog;

import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;

import app.comment.tool.AnnotationTool;
import com.velvera.collabpdf.command.ui.CommandToolbar;
import com.velvera.collabpdf.comment.CommentViewListener;
import com.velvera.collabpdf.comment.PDFCommentView;

public final class ToolbarClickListener implements View.OnClickListener {

    public final int type;
    public final CommandToolbar toolbar;

    public ToolbarClickListener(CommandToolbar toolbar, int type) {
        this.type = type;
        this.toolbar = toolbar;
    }

    private void onCancel() {
        var listener = toolbar.actionListener;
        if (listener != null) {
            ((CommentViewListener) listener).commentView.resetDrawState();
        }
    }

    private void onUndo() {
        var listener = toolbar.actionListener;
        if (listener != null) {
            AnnotationTool tool = (AnnotationTool) ((CommentViewListener) listener).commentView.controller.tool;
            if (tool != null) {
                tool.onDeactivate();
            }
        }
    }

    private void onComplete() {
        var listener = toolbar.actionListener;
        if (listener != null) {
            AnnotationTool tool = (AnnotationTool) ((CommentViewListener) listener).commentView.controller.tool;
            // A null tool counts as unable to exit, so the toolbar is not marked complete.
            if (tool != null ? tool.canExit() : false) {
                toolbar.setComplete();
            }
        }
    }

    private void onChangeOrthogonal() {
        var listener = toolbar.actionListener;
        if (listener != null) {
            toolbar.binding.optionCheckBox.isChecked();
            AnnotationTool tool = (AnnotationTool) ((CommentViewListener) listener).commentView.controller.tool;
            if (tool != null) {
                PDFCommentView commentView = tool.commentView;
                // Visibility is read from the toolbar of the tool's own commentView, which may
                // differ from this listener's toolbar.
                if (commentView.getCommandToolbar().binding.inputText.getVisibility() == View.VISIBLE) {
                    tool.onPause();
                }
            }
        }
    }

    private void onChangeGuide() {
        var listener = toolbar.actionListener;
        if (listener != null) {
            AnnotationTool tool = (AnnotationTool) ((CommentViewListener) listener).commentView.controller.tool;
            if (tool != null) {
                tool.onResume();
            }
        }
    }

    @Override
    public final void onClick(View v) {
        // Type numbers line up with the first five ToolbarCommand constants; 4, 5 and higher all
        // reach the orthogonal branch.
        switch (type) {
            case 0:
                onCancel();
                break;
            case 1:
                onUndo();
                break;
            case 2:
                onComplete();
                break;
            case 3:
                onChangeGuide();
                break;
            default:
                onChangeOrthogonal();
                break;
        }
    }
}
