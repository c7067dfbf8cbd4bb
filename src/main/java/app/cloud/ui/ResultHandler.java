/*
 * A single class serves several roles for ProjectFilesFragment, selected by the action code given
 * at construction. As a consumer of an authorization result, it opens the new-folder dialog for
 * action 1; for other actions it starts a background refresh with a ResultHandler of action 5 as
 * producer and one of action 0 as callback. As a producer it refreshes the current directory, and
 * action 2 also fetches file info. As a result callback it reports errors or reloads the
 * fragment's list, and as an activity result callback it clears the fragment's launched flag.
 */
package app.cloud.ui;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.velvera.collabpdf.data.CloudManager;
import com.velvera.collabpdf.data.CloudModel;

import ui.dialog.InputDialogFragment;

//file:noinspection DataFlowIssue
public final class ResultHandler implements com.velvera.collabpdf.util.ResultCallback, com.velvera.collabpdf.util.ValueConsumer, com.velvera.collabpdf.util.ResultProducer, ActivityResultCallback {
    public final int action;
    public final ProjectFilesFragment owner;

    public ResultHandler(ProjectFilesFragment fragment, int action) {
        this.action = action;
        this.owner = fragment;
    }

    @Override
    public final void accept(Object obj) {
        ProjectFilesFragment fragment = owner;
        // The cast happens before the switch, so a non-Integer value throws for every action.
        int res = (Integer)obj;
        
        switch (action) {
            case 1:
                if (res == 1) {
                    var mgr = fragment.getChildFragmentManager();
                    var dialog = new InputDialogFragment("新建文件夹", null, new FolderCreateCallback(fragment));
                    dialog.show(mgr, "newFolder");
                }
                break;
            default:
                if (res == 1) {
                    // Action 5 falls into the default branch of produce and only refreshes the
                    // directory. Action 0 reaches onResult, which reloads the list on success.
                    var producer = new ResultHandler(fragment, 5);
                    var callback = new ResultHandler(fragment, 0);
                    com.velvera.collabpdf.util.BackgroundRunner.runProducer(fragment.getChildFragmentManager(), producer, callback);
                }
                break;
        }
    }

    @Override
    public final Object produce() {
        ProjectFilesFragment fragment = owner;
        
        switch (action) {
            case 2:
                CloudModel.CodeInfo info = CloudManager.INSTANCE.refreshDirectoryByParent(fragment.project.Id, fragment.currentDirId);
                if (info.valid()) {
                    final var temp = new CloudModel.FileInfo();
                    // The second result replaces the first, so a getFileInfo failure is reported
                    // even after a successful refresh. temp is not read afterwards.
                    info = CloudManager.INSTANCE.getFileInfo(fragment.project.Id, fragment.currentDirId, temp);
                }
                return info;
            default:
                // Every action other than 2 only refreshes the directory.
                return CloudManager.INSTANCE.refreshDirectoryByParent(fragment.project.Id, fragment.currentDirId);
        }
    }

    @Override
    public void onActivityResult(Object obj) {
        ActivityResult result = (ActivityResult)obj;
        // The result itself is ignored; only the flag is reset, whatever the outcome.
        owner.launched = false;
    }

    @Override
    public void onResult(Object obj) {
        CloudModel.CodeInfo info = (CloudModel.CodeInfo)obj;
        ProjectFilesFragment fragment = owner;
        
        if (!info.valid()) {
            CloudSyncHelper.handleError(fragment.getContext(), info);
            return;
        }
        // refreshList runs only after a successful refresh; on failure the list is left as it was.
        fragment.refreshList();
    }
}
