package handlers;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import app.cloud.ui.UploadProjectsFragment;
import app.cloud.ui.UploadViewModel;
import app.cloud.ui.CloudResultCallback;
import app.cloud.ui.CloudTask;
import app.cloud.ui.UploadFolderFragment;
import app.ids.ViewIds;
import app.listeners.CallbackDispatcher;

import com.velvera.collabpdf.activity.UploadActivity;
import com.velvera.collabpdf.util.BackgroundRunner;

import java.util.List;

/**
 * Drives the upload screen from its view model. Mode 0: a project was picked, show its folders.
 * Mode 1: leave the folders for the project list. Mode 2: a folder was confirmed, upload the files
 * into it. Only a true value acts.
 */
public final class UploadStateObserver implements Observer {
    public static final String FOLDER_TAG = "upload_folder";

    public final int mode;
    public final UploadActivity activity;

    public UploadStateObserver(int mode, UploadActivity activity) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onChanged(Object value) {
        if (!Boolean.TRUE.equals(value)) {
            return;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        switch (mode) {
            case 0: {
                // A new folder page each time, so it starts at the picked project's root.
                FragmentTransaction ft = fm.beginTransaction();
                Fragment old = fm.findFragmentByTag(FOLDER_TAG);
                if (old != null) {
                    ft.remove(old);
                }
                for (Fragment fragment : fm.getFragments()) {
                    if (fragment instanceof UploadProjectsFragment) {
                        ft.hide(fragment);
                    }
                }
                ft.add(ViewIds.content_container, new UploadFolderFragment(), FOLDER_TAG).commit();
                break;
            }
            case 1: {
                FragmentTransaction ft = fm.beginTransaction();
                Fragment folders = fm.findFragmentByTag(FOLDER_TAG);
                if (folders != null) {
                    ft.remove(folders);
                }
                for (Fragment fragment : fm.getFragments()) {
                    if (fragment instanceof UploadProjectsFragment) {
                        ft.show(fragment);
                    }
                }
                ft.commit();
                break;
            }
            default: {
                UploadViewModel viewModel = activity.viewModel;
                List paths = (List) viewModel.filePaths.getValue();
                String projectId = (String) viewModel.projectId.getValue();
                String dirId = (String) viewModel.dirId.getValue();
                if (paths == null || paths.isEmpty() || projectId == null || dirId == null) {
                    return;
                }
                // On success the dispatcher hands project_id and dir_id back and closes the screen.
                CallbackDispatcher done = new CallbackDispatcher(16, activity);
                if (paths.size() == 1) {
                    // One file shows the upload's percent.
                    BackgroundRunner.runWithProgress("正在上传", false, false, fm,
                            new CloudTask(activity, (String) paths.get(0), projectId, dirId, 1),
                            new CloudResultCallback(activity, done, 0));
                } else {
                    BackgroundRunner.runProducer(fm, new CloudTask(activity, paths, projectId, dirId, 1),
                            new CloudResultCallback(activity, done, 1));
                }
                break;
            }
        }
    }
}
