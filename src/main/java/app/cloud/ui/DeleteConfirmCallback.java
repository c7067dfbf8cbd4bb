/*
 * Runs when the delete confirmation is accepted. It hands the directory entry to a background
 * producer, pairs that producer with a result dispatcher, and starts both through BackgroundRunner
 * on the fragment's child fragment manager.
 */
package app.cloud.ui;

import com.velvera.collabpdf.data.CloudModel;

import app.listeners.CallbackDispatcher;

import ui.dialog.ActionCallback;

public final class DeleteConfirmCallback implements ActionCallback {

    public final ProjectFilesFragment owner;
    public final CloudModel.DirectoryInfo directoryInfo;

    public DeleteConfirmCallback(ProjectFilesFragment fragment, CloudModel.DirectoryInfo directoryInfo) {
        this.owner = fragment;
        this.directoryInfo = directoryInfo;
    }

    @Override
    public final void perform() {
        ProjectFilesFragment fragment = owner;
        CloudModel.DirectoryInfo info = directoryInfo;
        var mgr = fragment.getChildFragmentManager();
        
        // Each of the two objects gets this callback and a fixed code. Only the producer receives
        // the directory entry.
        var producer = new app.coroutines.ActionCallback(12, this, info);
        var callback = new CallbackDispatcher(19, this);
        com.velvera.collabpdf.util.BackgroundRunner.runProducer(mgr, producer, callback);
    }
}
