/*
 * Works out row offsets and paints dividers for the bookmark RecyclerView. Offsets read the
 * bookmark at each row's adapter position live from the fragment's adapter, so they follow
 * whatever list showBookmarks last set. Drawing walks only the children currently laid out, using
 * one Paint built once from the border colour.
 */
package com.velvera.collabpdf.fragment;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvivo.PdfDocument;

import app.adapters.BookmarkAdapter;
import app.ids.ColorRes;
import toast.ToastHelper;

/**
 * Indents each bookmark row by 50 px per unit of bookmark.level and draws a 2 px divider under every
 * visible row.
 */
public final class BookmarkDividerDecoration extends RecyclerView.ItemDecoration {
    public BookmarkDividerDecoration(BookmarkFragment fragment) {
        bookmarkFragment = fragment;
        // Pixels per bookmark level. A bookmark at level 3 gets a left offset of 150.
        indentStep = 50;
        dividerPaint = new Paint();
        int color = ContextCompat.getColor(fragment.requireContext(), ColorRes.border_color);
        dividerPaint.setColor(color);
    }

    public final BookmarkFragment bookmarkFragment;
    public final int indentStep;
    public final Paint dividerPaint;

    @Override
    public final void getItemOffsets(Rect outRect, View itemView, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(itemView);
        BookmarkAdapter adapter = bookmarkFragment.adapter;
        // A position outside the list, including -1 for a row that is being removed, leaves
        // bookmark null. Such a row gets no indent but still gets the bottom gap.
        PdfDocument.Bookmark bookmark = adapter.bookmarks.isEmpty() || position < 0 || position >= adapter.bookmarks.size() ? null : (PdfDocument.Bookmark) adapter.bookmarks.get(position);
        if (bookmark != null) {
            outRect.left = bookmark.level * indentStep;
        }
        // Reserves the 2 px strip that onDraw paints, from the child's bottom to bottom + 2.
        outRect.bottom = 2;
    }

    @Override
    public final void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int view = 0; view < childCount; view++) {
            View child = parent.getChildAt(view);
            int left = child.getLeft();
            // The line starts 31 dp right of the child's left edge, which already includes the
            // level indent, and ends at the parent's inner right edge. Deeper bookmarks therefore
            // get shorter lines.
            c.drawRect(left + ToastHelper.dpToPx(31), child.getBottom(), right, child.getBottom() + 2, dividerPaint);
        }
    }
}
