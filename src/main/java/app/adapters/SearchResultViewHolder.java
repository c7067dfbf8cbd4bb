/*
 * Holds the page-number and snippet views of one search result row, found by id once.
 * SearchResultAdapter fills them and sets the row's click listener on each bind.
 */
package app.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ids.ViewIds;

public final class SearchResultViewHolder extends RecyclerView.ViewHolder {
    public final TextView pageNumber,
            itemText;

    public SearchResultViewHolder(@NonNull View itemView) {
        super(itemView);
        this.pageNumber = itemView.findViewById(ViewIds.pageNumber);
        this.itemText = itemView.findViewById(ViewIds.itemText);
    }
}
