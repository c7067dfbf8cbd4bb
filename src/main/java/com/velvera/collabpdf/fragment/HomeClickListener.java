/*
 * Handles three clicks on the document-list screen, chosen by kind. Kind 0 opens AccountActivity,
 * kind 1 launches the HomeActivity's contentLauncher with the PDF MIME type, and every other kind
 * empties and unfocuses the search box.
 */
package com.velvera.collabpdf.fragment;

import android.content.Intent;
import android.view.View;

import com.velvera.collabpdf.activity.AccountActivity;
import com.velvera.collabpdf.activity.HomeActivity;

import java.util.function.Function;

public final class HomeClickListener implements View.OnClickListener {
    public HomeClickListener(DocumentListFragment fragment, int type) {
        kind = type;
        this.fragment = fragment;
    }

    public final int kind;
    public final DocumentListFragment fragment;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0 -> {
                // listener is optional. When it is null, the account screen opens without the
                // download check.
                Function<String, Boolean> function = fragment.listener;
                // The account screen is not opened while a download is running.
                if (function != null) {
                    boolean is = function.apply("IsDownloading");
                    if (is) {
                        return;
                    }
                }
                fragment.startActivity(new Intent(fragment.getActivity(), AccountActivity.class));
            }
            case 1 -> {
                HomeActivity activity = (HomeActivity) this.fragment.requireActivity();
                if (activity != null) {
                    activity.contentLauncher.launch("application/pdf");
                }
            }
            default -> {
                // Passing false sets the text without submitting it as a query.
                fragment.searchView.setQuery("", false);
                fragment.searchView.clearFocus();
            }
        }
    }
}
