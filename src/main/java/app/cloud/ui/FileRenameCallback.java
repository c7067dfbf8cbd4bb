/*
 * Takes the name typed in the rename dialog and starts a background job for the directory entry.
 * The producer is a ProcessingTask built with the text, the entry and code 3, and the result goes
 * to a CallbackDispatcher with code 20. Both run through BackgroundRunner on the fragment's child
 * fragment manager.
 */
package app.cloud.ui;

import com.velvera.collabpdf.data.CloudModel;

import app.listeners.CallbackDispatcher;

import ui.dialog.InputCallback;

public final class FileRenameCallback implements InputCallback {
    
    public final ProjectFilesFragment owner;
    public final CloudModel.DirectoryInfo directoryInfo;

    public FileRenameCallback(ProjectFilesFragment fragment, CloudModel.DirectoryInfo directoryInfo) {
        this.owner = fragment;
        this.directoryInfo = directoryInfo;
    }

    @Override
    public final void onInput(String text) {
        // The text is passed on unchanged; no trimming or empty check happens here.
        String newName = text;
        var fragment = owner;
        CloudModel.DirectoryInfo info = directoryInfo;
        var mgr = fragment.getChildFragmentManager();
        
        var producer = new androidx.camera.core.processing.ProcessingTask(this, newName, info, 3);
        var callback = new CallbackDispatcher(20, this);
        com.velvera.collabpdf.util.BackgroundRunner.runProducer(mgr, producer, callback);
    }
}
