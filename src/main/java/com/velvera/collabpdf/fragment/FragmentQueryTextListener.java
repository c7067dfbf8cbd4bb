/*
 * Sends SearchView typing and submission to the owning fragment, and both events are handled the
 * same way. Each handler casts owner according to mode and returns true, which tells the
 * SearchView the listener has handled the event.
 */
package com.velvera.collabpdf.fragment;

import android.widget.SearchView;

import androidx.fragment.app.Fragment;

import app.comment.ui.BookmarkRenamer;

// Mode 0 forwards queries to a BookmarkFragment, any other mode to a DocumentListFragment.
public final class FragmentQueryTextListener implements SearchView.OnQueryTextListener {
    public FragmentQueryTextListener(Fragment fragment, int mode) {
        this.mode = mode;
        this.owner = fragment;
    }

    /**
     * mode and owner must agree. Mode 0 needs a BookmarkFragment and any other mode a
     * DocumentListFragment, otherwise the cast fails on the first keystroke.
     */
    public final int mode;
    public final Fragment owner;

    @Override
    public final boolean onQueryTextChange(String newQuery) {
        switch (mode) {
            case 0:
                BookmarkRenamer queryCallback = ((BookmarkFragment) owner).queryCallback;
                if (queryCallback != null) {
                    // Bookmark queries are lower-cased before being passed on, so "Intro" arrives
                    // as "intro". Document-list queries are passed unchanged.
                    queryCallback.rename(newQuery.toLowerCase());
                }
                return true;
            default:
                ((DocumentListFragment) owner).showSearchResults(newQuery);
                return true;
        }
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        switch (mode) {
            case 0:
                // Submitting repeats the change handling, so pressing search without editing
                // re-runs the same query.
                BookmarkRenamer queryCallback = ((BookmarkFragment) owner).queryCallback;
                if (queryCallback != null) {
                    queryCallback.rename(query.toLowerCase());
                }
                return true;
            default:
                ((DocumentListFragment) owner).showSearchResults(query);
                return true;
        }
    }
}
