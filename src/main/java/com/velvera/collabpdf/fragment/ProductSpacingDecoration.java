/*
 * Adds a 20 px gap to the right of every product card except the adapter's last one, so the
 * horizontal row has no trailing gap.
 */
package com.velvera.collabpdf.fragment;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ProductSpacingDecoration extends RecyclerView.ItemDecoration {
    public ProductSpacingDecoration() {
        spacing = 20;
    }

    public final int spacing;

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view with no adapter position (-1) is not treated as last, so it still gets the gap.
        if (parent.getChildAdapterPosition(view) != state.getItemCount() - 1) {
            outRect.right = spacing;
        }
    }
}
