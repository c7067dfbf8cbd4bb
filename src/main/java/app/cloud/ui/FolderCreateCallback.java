/*
 * Takes the folder name typed in the new-folder dialog. It passes the name with code 11 to an
 * ActionCallback producer and runs it through BackgroundRunner with a CallbackDispatcher using
 * code 18.
 */
package app.cloud.ui;

import app.coroutines.ActionCallback;
import app.listeners.CallbackDispatcher;

import ui.dialog.InputCallback;

public final class FolderCreateCallback implements InputCallback {
    public final ProjectFilesFragment owner;

    public FolderCreateCallback(ProjectFilesFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void onInput(String text) {
        // The name is forwarded as typed, without trimming or an empty check.
        String folderName = text;
        var fragment = owner;
        var mgr = fragment.getChildFragmentManager();
        
        var producer = new ActionCallback(11, this, folderName);
        var callback = new CallbackDispatcher(18, this);
        com.velvera.collabpdf.util.BackgroundRunner.runProducer(mgr, producer, callback);
    }
}
