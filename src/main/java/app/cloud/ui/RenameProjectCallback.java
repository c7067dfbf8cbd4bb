/*
 * Receives the name confirmed in the rename dialog. It runs an app.coroutines.ActionCallback built
 * from 17, the project info and that name through BackgroundRunner on the fragment's child
 * fragment manager. The result goes to a CallbackDispatcher built with 26 and this callback. That
 * ActionCallback is a different type from ui.dialog.ActionCallback.
 */
package app.cloud.ui;

import com.velvera.collabpdf.data.CloudModel;
import com.velvera.collabpdf.util.BackgroundRunner;

import app.coroutines.ActionCallback;
import app.listeners.CallbackDispatcher;

import ui.dialog.InputCallback;

public final class RenameProjectCallback implements InputCallback {
    public final CloudProjectFragment fragment;
    public final CloudModel.ProjectInfo info;


    public RenameProjectCallback(CloudProjectFragment cloudProjectFragment, CloudModel.ProjectInfo projectInfo) {
        fragment = cloudProjectFragment;
        info = projectInfo;
    }

    @Override
    public final void onInput(String str) {
        BackgroundRunner.runProducer(fragment.getChildFragmentManager(), new ActionCallback(17, info, str), new CallbackDispatcher(26, this));
    }
}
