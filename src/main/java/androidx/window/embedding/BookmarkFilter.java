package androidx.window.embedding;

import com.lorvivo.PdfDocument;

import java.util.function.Predicate;

import annotation.panel.CommentPanelHolder;

/**
 * A list filter chosen by kind. Kind 2 removes the bookmarks that neither match the query nor
 * keep a matching child (first: the CommentPanelHolder, second: the query).
 */
public final class BookmarkFilter implements Predicate<Object> {
    public final int kind;
    public final Object first;
    public final Object second;

    public BookmarkFilter(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean test(Object item) {
        return !((CommentPanelHolder) first).filterBookmark((PdfDocument.Bookmark) item, (String) second);
    }
}
