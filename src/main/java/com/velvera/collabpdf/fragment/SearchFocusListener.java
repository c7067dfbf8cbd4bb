/*
 * Switches the document list between its browse layout and its search layout as the search box
 * gains or loses focus. The same four views are toggled both ways.
 */
package com.velvera.collabpdf.fragment;

import android.view.View;

public final class SearchFocusListener implements View.OnFocusChangeListener {
    public SearchFocusListener(DocumentListFragment fragment) {
        this.fragment = fragment;
    }

    public final DocumentListFragment fragment;

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            fragment.searchResultPanel.setVisibility(View.VISIBLE);
            fragment.tabPanel.setVisibility(View.GONE);
            fragment.moreButton.setVisibility(View.GONE);
            fragment.cancelSearchButton.setVisibility(View.VISIBLE);
            // Gaining focus runs an empty query right away, so the results panel has content
            // before any typing.
            fragment.showSearchResults("");
        } else {
            // Losing focus restores the browse layout, as SearchCloseListener does, without
            // changing the query text.
            fragment.searchResultPanel.setVisibility(View.GONE);
            fragment.tabPanel.setVisibility(View.VISIBLE);
            fragment.moreButton.setVisibility(View.VISIBLE);
            fragment.cancelSearchButton.setVisibility(View.GONE);
        }
    }
}
