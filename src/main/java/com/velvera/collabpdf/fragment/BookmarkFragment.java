/*
 * Shows a document's bookmarks in a RecyclerView, or an empty-state label when there are none,
 * with a search box above them. onViewCreated builds the list, adapter and decoration and starts
 * the adapter on an empty list. showBookmarks later swaps in real data, so it must not run before
 * the view exists. Typed search text goes through FragmentQueryTextListener in mode 0 to
 * queryCallback.
 */
package com.velvera.collabpdf.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.BookmarkAdapter;
import app.comment.ui.BookmarkRenamer;
import app.core.SharedHolder;
import app.listeners.ClickHandler;
import app.ids.ColorRes;
import app.ids.Layout2;
import app.ids.ViewIds;

import java.util.ArrayList;
import java.util.List;

public class BookmarkFragment extends Fragment {
    public BookmarkRenamer dataCallback;
    public BookmarkAdapter adapter;
    /**
     * Receives the lower-cased search text. It is assigned from outside this class, and queries
     * are dropped while it is null.
     */
    public BookmarkRenamer queryCallback;
    public RecyclerView bookmarkList;
    public TextView emptyView;
    public SearchView searchView;

    /**
     * The adapter keeps the given list by reference. An empty list shows emptyView and hides the
     * RecyclerView; a non-empty list does the reverse.
     */
    public final void showBookmarks(List bookmarks) {
        BookmarkAdapter adapter = this.adapter;
        adapter.bookmarks = bookmarks;
        adapter.notifyDataSetChanged();
        boolean empty = bookmarks.isEmpty();
        this.emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        this.bookmarkList.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(Layout2.fragment_bookmark, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emptyView = view.findViewById(ViewIds.noneBookmark);
        bookmarkList = view.findViewById(ViewIds.bookmarkList);
        bookmarkList.setLayoutManager(new LinearLayoutManager(getActivity()));
        BookmarkAdapter bookmarkAdapter = new BookmarkAdapter();
        // Starting with an empty list lets the adapter and the divider decoration report sizes
        // before any bookmarks arrive.
        ArrayList bookmarks = new ArrayList();
        bookmarkAdapter.bookmarks = bookmarks;
        adapter = bookmarkAdapter;
        bookmarkList.setAdapter(bookmarkAdapter);
        // The decoration reads this.adapter for every offset, which is why adapter is assigned
        // before the decoration is added.
        bookmarkList.addItemDecoration(new BookmarkDividerDecoration(this));
        BookmarkAdapter adapter = this.adapter;
        // Row callbacks go through a SharedHolder built with 21 and this fragment. The adapter's
        // highlight colour comes from search_selected_color.
        SharedHolder sharedHolder = new SharedHolder(21, this);
        int color = requireContext().getColor(ColorRes.search_selected_color);
        adapter.callbacks = sharedHolder;
        adapter.highlightColor = color;
        searchView = view.findViewById(ViewIds.bookmarkSearch);
        searchView.setOnQueryTextListener(new FragmentQueryTextListener(this, 0));
        View button = view.findViewById(ViewIds.bookmarkCancel);
        // The cancel button is handled by a ClickHandler built with 5 and this fragment.
        button.setOnClickListener(new ClickHandler(5, this));
    }
}
