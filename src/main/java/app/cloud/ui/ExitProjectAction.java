/*
 * Runs when the user confirms the exit dialog built by ProjectActionResultHandler. It starts
 * BackgroundRunner on the fragment's child fragment manager with a mode-1 ProjectFetchTask, which
 * calls CloudManager.exitFromProject with the project's Id. The result goes to a
 * CallbackDispatcher built with 25 and this action.
 */
package app.cloud.ui;

import com.velvera.collabpdf.data.CloudModel;
import com.velvera.collabpdf.util.BackgroundRunner;

import app.listeners.CallbackDispatcher;

import ui.dialog.ActionCallback;

public final class ExitProjectAction implements ActionCallback {
    public final CloudProjectFragment fragment;
    public final CloudModel.ProjectInfo info;

    public ExitProjectAction(CloudProjectFragment cloudProjectFragment, CloudModel.ProjectInfo projectInfo) {
        fragment = cloudProjectFragment;
        info = projectInfo;
    }

    @Override
    public final void perform() {
        BackgroundRunner.runProducer(fragment.getChildFragmentManager(), new ProjectFetchTask(1, info), new CallbackDispatcher(25, this));
    }
}
