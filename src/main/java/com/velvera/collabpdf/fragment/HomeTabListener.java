/*
 * Serves the document-list screen in two ways: as the TabLayoutMediator strategy that labels its
 * tabs, and as the click handler for file rows. Tab 0 is labelled with recent_files and tab 1 with
 * local_files; any other position gets no text. A file click does nothing while the fragment has
 * no context.
 */
package com.velvera.collabpdf.fragment;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.velvera.collabpdf.activity.HomeActivity;
import com.velvera.collabpdf.data.RecentFile;
import com.velvera.collabpdf.util.CollabUtil;

import app.adapters.OnFileClickListener;
import app.ids.Strings;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

public final class HomeTabListener implements OnFileClickListener, TabLayoutMediator.TabConfigurationStrategy {
    public HomeTabListener(DocumentListFragment fragment) {
        this.fragment = fragment;
    }

    public final DocumentListFragment fragment;

    @Override
    public void onConfigureTab(TabLayout.Tab tab, int position) {
        if (position != 0) {
            if (position != 1) {
                fragment.getClass();
            } else {
                tab.setText(fragment.getResources().getString(Strings.local_files));
            }
        } else {
            tab.setText(fragment.getResources().getString(Strings.recent_files));
        }
    }

    @Override
    public void onFileClick(RecentFile recentFile) {
        Context context = fragment.getContext();
        if (context != null) {
            // Non-PDF files are handed to other apps; PDFs open in the home screen.
            if (!recentFile.getName().toLowerCase().endsWith(".pdf")) {
                // The extension check is lower-cased first, so "REPORT.PDF" counts as a PDF while
                // "notes.txt" is shared as text/plain.
                CollabUtil.shareFile(context, "text/plain", recentFile);
            } else {
                // A PDF is opened only when the context is a HomeActivity. With any other host the
                // click has no effect.
                if (context instanceof AppCompatActivity) {
                    AppCompatActivity appCompatActivity = (AppCompatActivity) context;
                    if (appCompatActivity instanceof HomeActivity) {
                        ((HomeActivity) appCompatActivity).openLocalFile(recentFile);
                    }
                }
            }
        }
    }
}
