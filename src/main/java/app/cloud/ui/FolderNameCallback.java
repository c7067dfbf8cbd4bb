/*
 * Takes the folder name typed into the new-folder dialog and passes it to a background producer,
 * whose result goes to a CallbackDispatcher bound to this callback.
 */
package app.cloud.ui;

import app.coroutines.ActionCallback;
import app.listeners.CallbackDispatcher;
import ui.dialog.InputCallback;

import com.velvera.collabpdf.util.BackgroundRunner;

public final class FolderNameCallback implements InputCallback{
    public final UploadFolderFragment mFragment;

    public FolderNameCallback(UploadFolderFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public final void onInput(final String input) {
        BackgroundRunner.runProducer(mFragment.getChildFragmentManager(),
            new ActionCallback(18, this, input),
            new CallbackDispatcher(27, this));
    }
}
