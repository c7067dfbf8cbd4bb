/*
 * Toggles a clicked file's selection in the fragment's adapter, then refreshes the fragment's
 * select-all text, count and bottom bar.
 */
package com.velvera.collabpdf.fragment;

import app.adapters.OnFileClickListener;
import com.velvera.collabpdf.data.RecentFile;

public final class FileSelectionListener implements OnFileClickListener {
    public final HomeSelectionFragment fragment;

    public FileSelectionListener(HomeSelectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFileClick(RecentFile recentFile) {
        HomeSelectionFragment homeSelectionFragment = this.fragment;
        homeSelectionFragment.adapter.toggleSelection(recentFile);
        // allSelected is read only after toggleSelection returns.
        homeSelectionFragment.updateSelectAllText(homeSelectionFragment.adapter.allSelected);
        homeSelectionFragment.updateCountText();
        homeSelectionFragment.updateBottomBar();
    }
}
