package app.comment.ui;

import com.lorvivo.PdfDocument;
import com.velvera.collabpdf.fragment.BookmarkFragment;

import java.util.ArrayList;
import java.util.List;

import annotation.panel.CommentPanelHolder;

/** Filters the bookmark panel by the text typed into its search field. */
public final class BookmarkRenamer {
    public final CommentPanelHolder store;

    public BookmarkRenamer(CommentPanelHolder store) {
        this.store = store;
    }

    /**
     * An empty query shows the outline as it was; otherwise each top-level bookmark is filtered on
     * a copy and the matching ones are listed with their matching children expanded.
     */
    public void rename(String query) {
        List<PdfDocument.Bookmark> outline = (List<PdfDocument.Bookmark>) store.binding;
        if (outline == null) return;
        ArrayList<PdfDocument.Bookmark> shown = new ArrayList<>();
        if (query.isEmpty()) {
            for (PdfDocument.Bookmark bookmark : outline) {
                // Folds the whole subtree, as the panel shows only the top level again.
                CommentPanelHolder.removeBookmark(shown, bookmark, 0);
                bookmark.expanded = false;
                shown.add(bookmark);
            }
        } else {
            for (PdfDocument.Bookmark bookmark : outline) {
                PdfDocument.Bookmark copy = bookmark.clone();
                if (store.filterBookmark(copy, query)) {
                    copy.expanded = copy.hasChildren();
                    shown.add(copy);
                    CommentPanelHolder.collectBookmarks(copy, shown);
                }
            }
        }
        store.owner = shown;
        ((BookmarkFragment) store.data).showBookmarks(shown);
    }
}
