package callback;

/** Marks the view that shows and edits the comments of the open document. */
public interface CommentCallback {
}
