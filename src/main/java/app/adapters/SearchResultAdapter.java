/*
 * Shows text search matches as rows with a snippet and a one-based page number. The query is
 * highlighted inside each snippet, searching from the match's offset. results is a fixed list
 * instance that the owner fills; query and callbacks are set from outside. On every bind, the
 * row's click listener is replaced with an ActionClickListener holding this adapter and the
 * holder.
 */
package app.adapters;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.core.SharedHolder;
import app.handlers.ActionClickListener;
import app.ids.Layout2;

import search.SearchMatch;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SearchResultAdapter extends RecyclerView.Adapter {
    /**
     * The field is final, so the list is changed in place and never swapped; holders of it always
     * see the same instance.
     */
    public final ArrayList results = new ArrayList();
    public SharedHolder callbacks;
    public String query;
    public final int highlightColor;

    public SearchResultAdapter(int highlightColor) {
        this.highlightColor = highlightColor;
    }

    @Override
    public int getItemCount() {
        return this.results.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(Layout2.search_text_item, parent, false);
        return new SearchResultViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SearchResultViewHolder viewHolder = (SearchResultViewHolder) holder;
        TextView textView = viewHolder.itemText;
        String itemText = ((SearchMatch) this.results.get(position)).text;
        String query = this.query;
        int start = ((SearchMatch) this.results.get(position)).offset;
        SpannableString spannable = new SpannableString(itemText);
        // Highlighting needs a non-blank query and an offset inside the snippet; offset -1, or one
        // at or past the end, leaves the text plain.
        if (query != null && !query.trim().isEmpty() && start >= 0 && start < itemText.length()) {
            // quote() makes the query match literally.
            Pattern pattern = Pattern.compile(Pattern.quote(query), Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(itemText);
            // region limits the search to offset..end, so an earlier occurrence is skipped: query
            // 'an' in 'an ant' with offset 3 highlights 3..5.
            matcher.region(start, itemText.length());
            if (matcher.find()) {
                int highlightStart = matcher.start();
                int highlightEnd = matcher.end();
                spannable.setSpan(
                        new BackgroundColorSpan(this.highlightColor),
                        highlightStart,
                        highlightEnd,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            }
        }
        textView.setText(spannable);
        // page is zero-based, so page 0 shows as 1.
        itemText = String.valueOf(((SearchMatch) this.results.get(position)).page + 1);
        viewHolder.pageNumber.setText(itemText);

        // A new listener is set on each bind, so it always refers to the holder as it is bound
        // now.
        viewHolder.itemView.setOnClickListener(new ActionClickListener(2, this, viewHolder));
    }
}
