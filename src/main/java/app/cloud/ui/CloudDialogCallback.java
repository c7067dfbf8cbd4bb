/*
 * Turns dialog and network results into the next step on the cloud project screen. The accept
 * method takes an Integer result and acts only when it equals 1, choosing the action by mode. Mode
 * 1 opens an input dialog for a new project name, mode 2 reloads the projects, and any other mode
 * shows a one-button notice. The onResult method ignores mode. It takes a CloudModel.CodeInfo,
 * reports it through CloudSyncHelper.handleError when it is not valid, and then refreshes the
 * fragment's list.
 */
package app.cloud.ui;

import app.ids.Strings;

import com.velvera.collabpdf.data.CloudModel;
import com.velvera.collabpdf.util.ResultCallback;
import com.velvera.collabpdf.util.ValueConsumer;

import ui.dialog.InputDialogFragment;
import ui.dialog.MessageDialogFragment;

public final class CloudDialogCallback implements ResultCallback, ValueConsumer {

    // 1: new project, 2: reload projects, other: deleted-projects notice
    public final int mode;
    /**
     * Every branch uses this fragment for its Context, its child fragment manager or its list.
     * Each branch calls getClass() on it, which throws NullPointerException if it is null.
     */
    public final CloudProjectFragment fragment;

    public CloudDialogCallback(CloudProjectFragment cloudProjectFragment, int mode) {
        this.mode = mode;
        fragment = cloudProjectFragment;
    }

    @Override
    public final void accept(Object obj) {
        // A non-Integer obj throws ClassCastException at the cast below. A null obj makes
        // intValue() throw NullPointerException.
        Integer num;
        switch (mode) {
            case 1:
                CloudProjectFragment cloudProjectFragment = fragment;
                num = (Integer) obj;
                cloudProjectFragment.getClass();
                int intValue = num.intValue();
                // Only 1 leads to any action. For example, a result of 0 returns with no dialog
                // shown.
                if (intValue == 1) {
                    // The dialog starts with no text. The name the user confirms goes to
                    // NewProjectNameCallback.onInput.
                    InputDialogFragment inputDialogFragment = new InputDialogFragment("新建项目", null, new NewProjectNameCallback(cloudProjectFragment));
                    inputDialogFragment.show(cloudProjectFragment.getChildFragmentManager(), "newProject");
                    return;
                }
                return;

            case 2:
                CloudProjectFragment cloudProjectFragment2 = fragment;
                num = (Integer) obj;
                cloudProjectFragment2.getClass();
                int intValue2 = num.intValue();
                if (intValue2 == 1) {
                    cloudProjectFragment2.loadProjects();
                    return;
                }
                return;

            default:
                CloudProjectFragment cloudProjectFragment3 = fragment;
                num = (Integer) obj;
                cloudProjectFragment3.getClass();
                int intValue3 = num.intValue();
                if (intValue3 == 1) {
                    MessageDialogFragment messageDialogFragment = new MessageDialogFragment();
                    messageDialogFragment.titleText = cloudProjectFragment3.getContext().getString(Strings.info);
                    messageDialogFragment.messageText = "移动端暂不支持,请到电脑端查看\"已删除的项目\"";
                    messageDialogFragment.positiveText = cloudProjectFragment3.getContext().getString(Strings.confirmed);
                    // With no positive callback and no negative or neutral text, the notice has a
                    // single button that only closes it.
                    messageDialogFragment.positiveCallback = null;
                    messageDialogFragment.negativeText = null;
                    messageDialogFragment.neutralText = null;
                    messageDialogFragment.show(cloudProjectFragment3.getChildFragmentManager(), "info");
                }
        }
    }

    @Override
    public final void onResult(Object obj) {
        CloudProjectFragment cloudProjectFragment = fragment;
        CloudModel.CodeInfo codeInfo = (CloudModel.CodeInfo) obj;
        cloudProjectFragment.getClass();
        // Only an invalid code is reported. The list refresh that follows runs in both cases.
        if (!codeInfo.valid()) {
            CloudSyncHelper.handleError(cloudProjectFragment.getContext(), codeInfo);
        }
        cloudProjectFragment.refreshList();
    }

}
