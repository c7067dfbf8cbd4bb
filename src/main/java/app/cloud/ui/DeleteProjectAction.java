/*
 * Runs when the user confirms the delete dialog built by ProjectActionResultHandler. It starts
 * BackgroundRunner on the fragment's child fragment manager with a mode-0 ProjectFetchTask, which
 * calls CloudManager.removeProject with the project's Id. The result goes to a CallbackDispatcher
 * built with 24 and this action.
 */
package app.cloud.ui;

import com.velvera.collabpdf.data.CloudModel;
import com.velvera.collabpdf.util.BackgroundRunner;

import app.listeners.CallbackDispatcher;

import ui.dialog.ActionCallback;

public final class DeleteProjectAction implements ActionCallback {
    public final CloudProjectFragment fragment;
    public final CloudModel.ProjectInfo info;

    public DeleteProjectAction(CloudProjectFragment cloudProjectFragment, CloudModel.ProjectInfo projectInfo) {
        fragment = cloudProjectFragment;
        info = projectInfo;
    }

    @Override
    public final void perform() {
        BackgroundRunner.runProducer(fragment.getChildFragmentManager(), new ProjectFetchTask(0, info), new CallbackDispatcher(24, this));
    }
}
