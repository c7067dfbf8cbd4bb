/*
 * Handles two buttons of HomeSelectionFragment. Action 0 toggles select-all on the fragment's
 * FileAdapter and then refreshes the fragment's select-all text, count and bottom bar. Any other
 * action pops the parent fragment manager's back stack.
 */
package com.velvera.collabpdf.fragment;

import android.view.View;

import app.adapters.FileAdapter;

public final class FileBrowserClickListener implements View.OnClickListener {
    public final int action;
    public final HomeSelectionFragment fragment;

    public FileBrowserClickListener(HomeSelectionFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                HomeSelectionFragment homeSelectionFragment = this.fragment;
                FileAdapter fileAdapter = homeSelectionFragment.adapter;
                // Flips the flag first and then copies it into every row state, so one click makes
                // a partly selected list fully selected or fully cleared, depending on the
                // previous flag.
                fileAdapter.allSelected = !fileAdapter.allSelected;
                for (int i = 0; i < fileAdapter.selectedStates.size(); i++) {
                    fileAdapter.selectedStates.set(i, fileAdapter.allSelected);
                }
                fileAdapter.notifyDataSetChanged();
                homeSelectionFragment.updateSelectAllText(homeSelectionFragment.adapter.allSelected);
                homeSelectionFragment.updateCountText();
                homeSelectionFragment.updateBottomBar();
                return;
            default:
                this.fragment.getParentFragmentManager().popBackStack();
                return;
        }
    }
}
