/*
 * Handles taps on a bookmark row. Kind 0, set on the expand icon, expands or collapses the
 * bookmark's children in the shared list. Any other kind, set on the whole row, moves the PDF view
 * to the bookmark's page. Both paths look up the bookmark by the holder's current adapter
 * position. They then reach the fragment through adapter.callbacks.target, its dataCallback and
 * that renamer's store, whose owner field is the flat list on display. After changing that list,
 * the fragment's showBookmarks is called to redraw it.
 */
package app.adapters;

import android.view.View;

import com.velvera.collabpdf.activity.DrawingViewActivity;
import com.github.barteksc.pdfviewer.PDFView;
import com.lorvivo.PdfDocument;

import java.util.ArrayList;

import toast.ToastHelper;
import annotation.panel.CommentPanelHolder;
import app.comment.ui.BookmarkRenamer;
import app.core.SharedHolder;

public final class BookmarkClickListener implements View.OnClickListener {
    // 0: expand or collapse the bookmark, otherwise: jump to its page
    public final int kind;
    public final BookmarkViewHolder target;

    public BookmarkClickListener(BookmarkViewHolder target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        BookmarkViewHolder target;

        switch (this.kind) {
            case 0:
                target = this.target;
                BookmarkAdapter adapter = target.adapter;
                if (adapter.callbacks != null) {
                    // Read at click time, so the holder's current row is used. A negative position
                    // (-1 while there is no position) or an index past the list end ignores the
                    // tap.
                    int position = target.getAdapterPosition();
                    if (position < 0 || position >= adapter.bookmarks.size()) {
                        return;
                    }

                    SharedHolder holder = adapter.callbacks;
                    PdfDocument.Bookmark bookmark = (PdfDocument.Bookmark) adapter.bookmarks.get(position);
                    if (bookmark != null) {
                        com.velvera.collabpdf.fragment.BookmarkFragment fragment = (com.velvera.collabpdf.fragment.BookmarkFragment) holder.target;
                        BookmarkRenamer renamer = fragment.dataCallback;
                        // getClass() throws NullPointerException when renamer is null, so nothing
                        // below runs without one.
                        renamer.getClass();
                        // Expanding inserts bookmark.children right after the parent: with the
                        // parent at index 3 and two children, they land at 4 and 5.
                        if (bookmark.hasChildren() && !bookmark.expanded) {
                            bookmark.expanded = true;
                            CommentPanelHolder storeHolder = renamer.store;
                            int index = ((ArrayList) storeHolder.owner).indexOf(bookmark);
                            ((ArrayList) storeHolder.owner).addAll(index + 1, bookmark.children);
                            fragment = (com.velvera.collabpdf.fragment.BookmarkFragment) storeHolder.data;
                            fragment.showBookmarks((ArrayList) storeHolder.owner);
                        } else if (bookmark.hasChildren() && bookmark.expanded) {
                            // Collapsing clears the flag, removes the listed children from the
                            // flat list, then calls CommentPanelHolder.removeBookmark with the
                            // list, this bookmark and 0 before redrawing.
                            bookmark.expanded = false;
                            CommentPanelHolder storeHolder = renamer.store;
                            ((ArrayList) storeHolder.owner).removeAll(bookmark.children);
                            CommentPanelHolder.removeBookmark((ArrayList) storeHolder.owner, bookmark, 0);
                            fragment = (com.velvera.collabpdf.fragment.BookmarkFragment) storeHolder.data;
                            fragment.showBookmarks((ArrayList) storeHolder.owner);
                        }
                    } else {
                        holder.getClass();
                    }

                    // The method returns whenever callbacks is set; the break is reached only when
                    // callbacks is null, and then the tap does nothing.
                    return;
                }
                break;
            default:
                target = this.target;
                adapter = target.adapter;
                if (adapter.callbacks != null) {
                    int position = target.getAdapterPosition();
                    if (position < 0 || position >= adapter.bookmarks.size()) {
                        return;
                    }

                    SharedHolder holder = adapter.callbacks;
                    PdfDocument.Bookmark bookmark = (PdfDocument.Bookmark) adapter.bookmarks.get(position);
                    if (bookmark != null) {
                        com.velvera.collabpdf.fragment.BookmarkFragment fragment = (com.velvera.collabpdf.fragment.BookmarkFragment) holder.target;
                        BookmarkRenamer renamer = fragment.dataCallback;
                        renamer.getClass();
                        int pageIdx = bookmark.pageIdx;
                        // Only bookmarks with a non-negative page index navigate.
                        if (pageIdx >= 0) {
                            CommentPanelHolder storeHolder = renamer.store;
                            DrawingViewActivity activity = (DrawingViewActivity) storeHolder.source;
                            // handleBackNavigation runs only when the target page differs from the
                            // one on screen, and before the view moves.
                            if (pageIdx != activity.binding.pdfView.getCurrentPage()) {
                                activity.handleBackNavigation();
                            }
                            activity.binding.pdfView.G(bookmark.pageIdx);
                            // On screens that ToastHelper.isLargeScreen reports as not large,
                            // storeHolder.hideBookmarks is called after the jump; large screens
                            // skip it.
                            if (!ToastHelper.isLargeScreen(activity)) {
                                storeHolder.hideBookmarks();
                            }
                        }
                    } else {
                        holder.getClass();
                    }

                    return;
                }
                break;
        }
    }
}
