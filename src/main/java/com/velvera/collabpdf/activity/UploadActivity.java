/*
 * Hosts the upload-projects fragment and passes it the file path list from the launching Intent
 * through an UploadViewModel scoped to this activity. Three observable fields of that view model
 * are watched here, each through an UploadStateObserver built with its own index.
 */
package com.velvera.collabpdf.activity;

import listeners.PositionClickListener;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import app.cloud.ui.UploadProjectsFragment;
import app.cloud.ui.UploadViewModel;
import handlers.UploadStateObserver;
import app.ids.Layout2;
import app.ids.ViewIds;

import java.util.ArrayList;

/**
 * 上传云文件页面：承载 {@link UploadProjectsFragment}，并把 Intent 携带的文件路径列表交给
 * {@link UploadViewModel}。
 */
public class UploadActivity extends AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;

    /** Intent 中文件路径列表（ArrayList&lt;String&gt;）的 extra key。 */
    private static final String EXTRA_FILE_PATHS = "file_paths";

    public UploadViewModel viewModel;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layout2.activity_upload);

        viewModel = new ViewModelProvider(this).get(UploadViewModel.class);

        if (getIntent() != null) {
            ArrayList<String> filePaths = getIntent().getStringArrayListExtra(EXTRA_FILE_PATHS);
            // The value is set even when the extra is absent, in which case the observers of
            // filePaths receive null.
            viewModel.filePaths.setValue(filePaths);
        }

        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores it, and adding again would stack a second copy. commitNow makes it attached
        // before onCreate returns.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(ViewIds.content_container, new UploadProjectsFragment())
                    .commitNow();
        }

        findViewById(ViewIds.close).setOnClickListener(new PositionClickListener(4, this));

        viewModel.projectPicked.observe(this, new UploadStateObserver(0, this));
        viewModel.backToProjects.observe(this, new UploadStateObserver(1, this));
        viewModel.folderConfirmed.observe(this, new UploadStateObserver(2, this));
    }
}
