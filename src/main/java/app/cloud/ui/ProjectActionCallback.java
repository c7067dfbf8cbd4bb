/*
 * Serves two roles, chosen by action. As a ValueConsumer it receives an Integer and acts only when
 * the value equals 1. With action 0 it starts a background run through CloudManager, and the
 * result comes back to a new instance with action 2. With any other action it opens the
 * new-project name dialog. As a ResultCallback it reports an invalid CodeInfo and then refreshes
 * the fragment's projects.
 */
package app.cloud.ui;

import androidx.fragment.app.FragmentManager;

import app.listeners.CallbackDispatcher;
import ui.dialog.InputDialogFragment;

import com.velvera.collabpdf.data.CloudManager;
import com.velvera.collabpdf.data.CloudModel;
import com.velvera.collabpdf.util.BackgroundRunner;
import com.velvera.collabpdf.util.ResultCallback;
import com.velvera.collabpdf.util.ValueConsumer;

import java.util.Objects;

public final class ProjectActionCallback implements ValueConsumer, ResultCallback {
    public final int action;
    public final UploadProjectsFragment fragment;

    public ProjectActionCallback(UploadProjectsFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    public void accept(Object obj) {
        int action = this.action;
        boolean confirm = ((Integer) obj).intValue() == 1;
        switch (action) {
            case 0: {
                UploadProjectsFragment fragment = this.fragment;
                if (confirm) {
                    FragmentManager fragmentManager = fragment.getChildFragmentManager();
                    CloudManager manager = CloudManager.INSTANCE;
                    Objects.requireNonNull(manager);
                    BackgroundRunner.runProducer(fragmentManager,
                        new CallbackDispatcher(22, manager),
                        new ProjectActionCallback(fragment, 2));
                }
                return;
            }
            default: {
                UploadProjectsFragment fragment2 = this.fragment;
                if (confirm) {
                    new InputDialogFragment("新建项目", null, new ProjectNameCallback(fragment2))
                        .show(fragment2.getChildFragmentManager(), "newProject");
                }
                return;
            }
        }
    }

    @Override
    public void onResult(Object obj) {
        CloudModel.CodeInfo result = (CloudModel.CodeInfo) obj;
        if (!result.valid()) {
            CloudSyncHelper.handleError(fragment.getContext(), result);
        }
        // Runs on both success and failure, so every result is followed by a refresh.
        fragment.refreshProjects();
    }
}
