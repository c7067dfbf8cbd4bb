package app.textinput;

import com.lorvivo.util.Point2D;

import app.comment.tool.TextDialogTool;
import app.comment.tool.TypedShape;
import ui.dialog.ResultListener;

/**
 * Receives the text typed for a multiline text comment and places it at the page point that was
 * tapped. Without text the tool's pending input is dropped.
 */
public final class TextPlacementCallback implements ResultListener {
    public final TextDialogTool tool;
    public final int page;
    public final Point2D position;

    public TextPlacementCallback(TextDialogTool tool, int page, Point2D position) {
        this.tool = tool;
        this.page = page;
        this.position = position;
    }

    @Override
    public void setValue(String value) {
        if (value == null || value.isEmpty()) {
            clearValue();
            return;
        }
        tool.pageIndex = page;
        tool.current = new TypedShape(page, tool.commentView.getGlobalProperty(), 2);
        tool.current.comment.text = value;
        tool.current.addPoint(new Point2D(position.x, position.y));
        tool.current.commentId = tool.commentView.createTempComment(tool.current);
        tool.commentView.getCommentBridge().addTempCommentToComments(tool.current.commentId);
        tool.current = null;
        // 3 is the tools' "comment made" result: the tool finishes and the select tool follows.
        tool.commentView.controller.handleAction(3);
        tool.commentView.refresh();
    }

    @Override
    public void clearValue() {
        tool.onCancel();
    }
}
