/*
 * Unpacks an archive whose URI arrives in the launching intent, and finishes at once when there is
 * no URI. Otherwise it shows a progress dialog and runs an ArchiveExtractor on a background
 * thread, which reports back through a CallbackDispatcher bound to this activity.
 */
package com.velvera.collabpdf.activity;

import app.listeners.CallbackDispatcher;

import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.velvera.collabpdf.util.CollabUtil;

import app.ids.Layout2;
import app.ids.Strings;

import app.archive.ArchiveExtractor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ui.dialog.ProgressDialogFragment;

public class ExtractPdfActivity extends AppCompatActivity {
    public static final int DEFAULT_STATE = 0;
    public ProgressDialogFragment progressDialog;
    /**
     * There is one worker thread, so any later task waits behind the running extraction.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layout2.activity_extract);

        Uri uri = CollabUtil.extractIntentUri(getIntent());
        if (uri == null) {
            finish();
            return;
        }

        if (progressDialog == null) {
            String msg = getString(Strings.progress_title_extracting_pdf) + "\n" + getString(Strings.progress_content_do_not_exit);
            progressDialog = new ProgressDialogFragment(msg, true, false);
        }
        progressDialog.show(getSupportFragmentManager(), "ExtractPdf");

        var task = new ArchiveExtractor(this, uri, new CallbackDispatcher(12, this));
        executor.execute(task);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // shutdown lets a running extraction finish and refuses new tasks; it does not interrupt
        // the worker.
        executor.shutdown();
        if (progressDialog != null && progressDialog.isVisible()) {
            // Allowing state loss avoids an exception when destruction comes after the state has
            // been saved.
            progressDialog.dismissAllowingStateLoss();
        }
    }
}
