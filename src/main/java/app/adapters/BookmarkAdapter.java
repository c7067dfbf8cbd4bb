/*
 * Lists PDF outline bookmarks as rows. Each row has an expand or collapse icon, the title with the
 * first case-insensitive match of the search query highlighted, and a one-based page number. The
 * list, query, highlight color and callbacks are public fields set by the owner rather than
 * through a constructor. bookmarks must be non-null before the RecyclerView asks for the count.
 * Clicks go to BookmarkClickListener, which the holder attaches and which works on these same
 * fields.
 */
package app.adapters;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.core.SharedHolder;
import app.ids.DrawableRes;
import app.ids.Layout2;

import com.lorvivo.PdfDocument;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BookmarkAdapter extends RecyclerView.Adapter {
    /**
     * Search text; null or whitespace-only text turns highlighting off.
     */
    public String query;
    public List bookmarks;
    public SharedHolder callbacks;
    /**
     * Color for the BackgroundColorSpan placed over the match.
     */
    public int highlightColor;

    @Override
    public int getItemCount() {
        return this.bookmarks.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(Layout2.bookmark_item, parent, false);
        return new BookmarkViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BookmarkViewHolder viewHolder = (BookmarkViewHolder) holder;
        BookmarkAdapter adapter = viewHolder.adapter;

        PdfDocument.Bookmark currentBookmark = (PdfDocument.Bookmark) adapter.bookmarks.get(position);
        // INVISIBLE rather than GONE keeps the icon's space in the layout for bookmarks without
        // children.
        if (!currentBookmark.hasChildren()) {
            viewHolder.expandIcon.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.expandIcon.setVisibility(View.VISIBLE);
            // expanded is the flag BookmarkClickListener flips, so the icon follows that state
            // once the list is redrawn.
            if (currentBookmark.expanded) {
                viewHolder.expandIcon.setImageResource(DrawableRes.ic_expansion);
            } else {
                viewHolder.expandIcon.setImageResource(DrawableRes.ic_collapse);
            }
        }

        String title = ((PdfDocument.Bookmark) adapter.bookmarks.get(position)).title;
        String query = adapter.query;
        int highlightColor = adapter.highlightColor;
        SpannableString spannable = new SpannableString(title);
        if (query != null && !query.trim().isEmpty()) {
            // Pattern.quote makes characters such as '(' or '.' in the query match literally. Only
            // the first match is marked: query 'ch' in 'Chapter Check' highlights just 'Ch' at
            // 0..2.
            Pattern pattern = Pattern.compile(Pattern.quote(query), Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(title);
            if (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                spannable.setSpan(
                        new BackgroundColorSpan(highlightColor),
                        start,
                        end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            }
        }
        viewHolder.titleText.setText(spannable);

        int pageIndex = ((PdfDocument.Bookmark) adapter.bookmarks.get(position)).pageIdx;
        // A negative pageIdx is shown as ..., and the click listener does not jump for it; pageIdx
        // 0 displays as 1.
        if (pageIndex < 0) {
            viewHolder.pageText.setText("...");
        } else {
            int pageDisplay = pageIndex + 1;
            viewHolder.pageText.setText(String.valueOf(pageDisplay));
        }
    }
}
