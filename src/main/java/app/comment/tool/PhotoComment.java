/*
 * Tool for placing a photo comment. A single-finger touch on a page point creates a temporary
 * shape comment and commits it to the comment list. It then opens the photo list screen with a
 * parameter describing that comment. The new comment's id is kept so that onFinish can report its
 * page index and number.
 */
package app.comment.tool;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;

import androidx.activity.result.ActivityResultLauncher;

import app.watermark2.PhotoCommentHelper;
import app.ids.Strings;
import com.velvera.collabpdf.camera.PhotoListActivity;
import com.velvera.collabpdf.comment.CommentID;
import com.velvera.collabpdf.comment.PDFCommentView;
import com.velvera.collabpdf.comment.PhotoCommentParam;
import com.lorvivo.util.Point2D;

import java.util.ArrayList;

public class PhotoComment extends AnnotationTool {

  /**
   * Stays null until the first successful placement and is then replaced on each new touch.
   */
  public CommentID commentId; // 要添加标注对应的标注Id

  @Override
  public final void onStart(ArrayList argument) {
    super.onStart(argument);
    commentView.showToolbar();
    mode = 0;
  }

  @Override
  public final ArrayList onFinish() {
    // The list is empty when no photo was placed, otherwise page and number as strings, for
    // example "2" and "15".
    ArrayList argument = new ArrayList();
    if (this.commentId != null) {
      argument.add(String.valueOf(commentId.pageIndex));
      argument.add(String.valueOf(commentId.commentNumber));
    }
    // The parent's finish runs after the ids are read; its own return value is not used.
    super.onFinish();
    return argument;
  }

  @Override
  public final void onCancel() {
    // current can be null, because onDown2 resets it after committing.
    if (this.current != null) {
      this.current.points.clear();
    }
    // Cancelling returns the tool to mode 0, its only prompting mode.
    setMode(0);
    commentView.refresh();
  }

  @Override
  public final int onDown2(MotionEvent event) {
    // Events with more than one pointer are answered with 4 and create nothing.
    if (!AnnotationTool.isSinglePointer(event)) {
      return 4;
    }

    // 点击事件会创建一个默认的photo对象
    PDFCommentView commentView = this.commentView;
    int p = commentView.pdfView.pageAt(event.getX(), event.getY());
    // Touches outside any page, or outside the page's area, return 1 without creating a comment.
    if (p == -1) {
      return 1;
    }

    PDFCommentView commentView2 = this.commentView;
    if (!commentView2.pdfView.containsPoint(event.getX(), p, event.getY())) {
      return 1;
    }

    Point2D point = this.commentView.toPdfPoint(event.getX(), p, event.getY());
    // Mode 0 gives a shape with no drawing and type 26; its single point is the touch position in
    // page coordinates.
    this.current = new ShapeComment(p, this.commentView.getGlobalProperty(), 0);
    this.current.points.clear();
    this.current.points.add(point);
    this.current.commentId = this.commentView.createTempComment(this.current);
    // The id returned when the temporary comment is committed becomes the photo comment's number.
    long photoid = this.commentView.getCommentBridge().addTempCommentToComments(this.current.commentId);// 创建photo对应的标注
    // current is cleared after the commit, so a later onCancel cannot clear the committed
    // comment's points.
    this.current = null;

    String markupId = this.commentView.getCommentBridge().getNearbyNumText(p, point);
    String pageTitle = PhotoCommentHelper.findPageTitle(this.commentView, p);// 获取页面标题

    this.commentId = new CommentID(p, photoid);
    ActivityResultLauncher<Intent> photoActivityLauncher = this.commentView.getPhotoActivityLauncher();
    Context context = this.commentView.getContext();// 获取当前界面的上下文

    PhotoCommentParam param = this.commentView.createPhotoParam(commentId, markupId, pageTitle, true, "");
    Intent intent = new Intent(context, PhotoListActivity.class);
    intent.putExtra("comment_param", param);
    photoActivityLauncher.launch(intent);

    // 3 is returned once the photo screen has been launched.
    return 3;
  }

  @Override
  public final String getPrompt() {
    if (this.mode == 0) {
      return commentView.getContext().getString(Strings.specify_photo_location);
    }
    return "";
  }
}
