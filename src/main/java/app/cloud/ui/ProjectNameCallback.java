/*
 * Takes the project name typed into the new-project dialog and runs a background producer built
 * from it. The result is sent to a CallbackDispatcher bound to this callback.
 */
package app.cloud.ui;

import app.listeners.CallbackDispatcher;
import ui.dialog.InputCallback;

import com.velvera.collabpdf.util.BackgroundRunner;

public final class ProjectNameCallback implements InputCallback{
    public final UploadProjectsFragment fragment;
    public ProjectNameCallback(UploadProjectsFragment cloudFilesFragment) {
        this.fragment = cloudFilesFragment;
    }
    @Override
    public final void onInput(final String input) {
        BackgroundRunner.runProducer(this.fragment.getChildFragmentManager(),
            new androidx.constraintlayout.core.state.ValueTask(input, 3),
            new CallbackDispatcher(28, this));
    }
}
