/*
 * Handles clicks on the file-action buttons of HomeSelectionFragment, with the action code given
 * at construction choosing the branch. Each branch reads the adapter's selection at click time.
 * Code 0 opens a rename dialog for one existing file. Code 1 stores a callback holding the
 * selection on HomeActivity and launches its document picker. Code 2 shares the existing files as
 * PDFs through a system chooser, and any other code lists the selected names in an alert. Every
 * branch except sharing acts only when the context is a HomeActivity.
 */
package com.velvera.collabpdf.fragment;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import alert.AlertHelper;
import app.coroutines.ActionCallback;
import app.core2.DeviceHelper;
import com.velvera.collabpdf.CollabPDFApplication;
import app.ids.Strings;
import com.velvera.collabpdf.activity.HomeActivity;
import com.velvera.collabpdf.data.RecentFile;
import ui.dialog.NameInputDialog;
import toast.ToastHelper;

import java.util.ArrayList;
import java.util.Iterator;

public final class FileActionClickListener implements View.OnClickListener {
    /**
     * Picks the branch in onClick: 0, 1 and 2 have their own cases, and every other value falls to
     * the default.
     */
    public final int action;
    public final HomeSelectionFragment fragment;
    /**
     * May be null. Branches 0, 2 and the default check it, and in branch 1 the instanceof test is
     * false for null.
     */
    public final Context context;

    public FileActionClickListener(HomeSelectionFragment fragment, Context context, int action) {
        this.action = action;
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                // Renaming needs exactly one selected file.
                if (fragment.adapter.getSelectedFiles().size() == 1) {
                    RecentFile recentFile = (RecentFile) fragment.adapter.getSelectedFiles().get(0);
                    if (context != null && (context instanceof AppCompatActivity)) {
                        AppCompatActivity homeActivity = (AppCompatActivity) context;
                        if (homeActivity instanceof HomeActivity) {
                            HomeActivity activity = (HomeActivity) homeActivity;
                            // A file that no longer exists on disk gets a not-found toast instead
                            // of the dialog.
                            if (!recentFile.exists()) {
                                ToastHelper.showToast(context, Strings.file_not_exist);
                            } else {
                                new NameInputDialog(2, recentFile.getAbsolutePath()).show(activity.getSupportFragmentManager(), "rename");
                            }
                        }
                    }
                } else {
                    // Reached with zero or several selected files.
                    ToastHelper.showToast(fragment.getContext(), fragment.getString(Strings.select_one_file), false);
                }
                return;
            case 1:
                ArrayList selectedFiles = fragment.adapter.getSelectedFiles();
                if ((context instanceof AppCompatActivity)) {
                    AppCompatActivity homeActivity2 = (AppCompatActivity) context;
                    if (homeActivity2 instanceof HomeActivity) {
                        HomeActivity activity2 = (HomeActivity) homeActivity2;
                        // Set before the launch, so the activity holds the selected files while
                        // the picker is open.
                        activity2.sessionManager = new ActionCallback(6, activity2, selectedFiles);
                        activity2.documentPickerLauncher.launch("");
                    }
                }
                return;
            case 2:
                ArrayList selectedFiles2 = fragment.adapter.getSelectedFiles();
                if (context != null) {
                    ArrayList uris = new ArrayList();
                    // Files that no longer exist are skipped, and a file whose URI conversion
                    // throws IllegalArgumentException is logged and skipped, so one bad file does
                    // not stop the rest from being shared.
                    Iterator it = selectedFiles2.iterator();
                    while (it.hasNext()) {
                        RecentFile file = (RecentFile) it.next();
                        if (file.exists()) {
                            try {
                                uris.add(CollabPDFApplication.toUri(file));
                            } catch (IllegalArgumentException e) {
                                Log.e("ShareOp", "perform: " + e);
                            }
                        }
                    }
                    // When no file yields a URI, nothing is shown. Example: with three files
                    // selected, one deleted and one rejected by toUri, the chooser gets the single
                    // remaining file.
                    if (!uris.isEmpty()) {
                        try {
                            // The read grant lets the receiving app
                            // read the streams. If the chooser fails to start, a toast is shown.
                            context.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND_MULTIPLE).setType("application/pdf").putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION), context.getString(Strings.share_file)));
                        } catch (Exception e2) {
                            ToastHelper.showToast(context, Strings.share_file_error);
                        }
                    }
                }
                return;
            default:
                ArrayList selectedFiles3 = fragment.adapter.getSelectedFiles();
                if (context != null && (context instanceof AppCompatActivity)) {
                    AppCompatActivity homeActivity3 = (AppCompatActivity) context;
                    if (homeActivity3 instanceof HomeActivity) {
                        // Only the names go to the alert for display; the selected RecentFile list
                        // itself goes to the DeviceHelper together with the activity.
                        ArrayList arrayList = new ArrayList();
                        Iterator it2 = selectedFiles3.iterator();
                        while (it2.hasNext()) {
                            arrayList.add(((RecentFile) it2.next()).getName());
                        }
                        AlertHelper.showFileNames(context, arrayList, new DeviceHelper(26, homeActivity3, selectedFiles3), false);
                    }
                }
                return;
        }
    }
}
