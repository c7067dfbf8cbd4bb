/*
 * Holds one bookmark row's views and attaches two listeners. The expand icon gets a kind-0
 * BookmarkClickListener that toggles the children, and the whole row gets kind 1, which jumps to
 * the page.
 */
package app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ids.ViewIds;

public final class BookmarkViewHolder extends RecyclerView.ViewHolder {
    public final BookmarkAdapter adapter;
    public final ImageView expandIcon;
    public final TextView pageText,
            titleText;

    public BookmarkViewHolder(BookmarkAdapter adapter, @NonNull View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.expandIcon = itemView.findViewById(ViewIds.bookmarkExpandIcon);
        this.pageText = itemView.findViewById(ViewIds.bookmarkPage);
        this.titleText = itemView.findViewById(ViewIds.bookmarkTitle);

        // Because the icon has its own click listener, a tap on it is consumed by the icon and
        // does not also trigger the row's jump.
        expandIcon.setOnClickListener(new BookmarkClickListener(this, 0));
        itemView.setOnClickListener(new BookmarkClickListener(this, 1));
    }
}
