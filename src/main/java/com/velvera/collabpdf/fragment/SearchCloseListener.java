/*
 * When the search view closes, hides the search results and the cancel button and shows the tab
 * panel and the more button again. Returning false lets the SearchView also run its own close
 * behaviour.
 */
package com.velvera.collabpdf.fragment;

import android.view.View;
import android.widget.SearchView;

public final class SearchCloseListener implements SearchView.OnCloseListener {
    public SearchCloseListener(DocumentListFragment fragment) {
        this.fragment = fragment;
    }

    public final DocumentListFragment fragment;

    @Override
    public final boolean onClose() {
        fragment.searchResultPanel.setVisibility(View.GONE);
        fragment.tabPanel.setVisibility(View.VISIBLE);
        fragment.moreButton.setVisibility(View.VISIBLE);
        fragment.cancelSearchButton.setVisibility(View.GONE);
        return false;
    }
}
