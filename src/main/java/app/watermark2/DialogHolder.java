package app.watermark2;

import com.velvera.collabpdf.camera.PhotoListActivity;
import com.velvera.collabpdf.comment.CommentID;
import com.velvera.collabpdf.comment.CommentModifyBridge;

import java.io.File;

import ui.dialog.ActionCallback;

/**
 * Holds what a dialog or a document source acts on; mode tells what target is:
 * 0 PhotoListActivity (confirm "delete all photos"), 7 ToolbarMenuController (scan settings),
 * 13 the cloud file info of the opened document, 14 none (localFile is set instead).
 */
public final class DialogHolder implements ActionCallback, ui.dialog.ResultListener {
    public final int mode;
    public final Object target;
    public final Object lock = new Object();
    public File localFile;

    public DialogHolder(int mode) {
        this.mode = mode;
        this.target = null;
    }

    public DialogHolder(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    /**
     * Mode 0: removes every photo of the comment, last index first so the indices stay valid, as
     * one logged command, then empties the list. Other modes do nothing here.
     */
    @Override
    public void perform() {
        if (mode != 0) {
            return;
        }
        PhotoListActivity host = (PhotoListActivity) target;
        CommentModifyBridge bridge = host.bridge;
        CommentID commentId = host.param.commentId;
        if (bridge != null && commentId != null) {
            bridge.beginLogCommand();
            for (int i = host.photoItems.size() - 1; i >= 0; i--) {
                bridge.removePhoto(commentId, i);
            }
            bridge.endLogCommand("removeAll");
            bridge.markDirty();
        }
        host.photoItems.clear();
        if (host.adapter != null) {
            host.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Mode 2: the text typed for the leader text tool (target); it becomes the tool's text and
     * prompt. Other modes take no input.
     */
    @Override
    public void setValue(String value) {
        if (mode != 2) {
            return;
        }
        app.comment.tool.TextTool tool = (app.comment.tool.TextTool) target;
        tool.text = value;
        tool.updatePrompt();
    }

    /** Mode 2: no text was given, so the leader text tool is left. */
    @Override
    public void clearValue() {
        if (mode != 2) {
            return;
        }
        ((app.comment.tool.TextTool) target).refreshView();
    }
}
