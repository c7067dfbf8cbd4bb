/*
 * Continues a rename, delete or exit chosen on the project action sheet once
 * CollabUtil.checkAuthInfo reports back with an Integer, and only when that Integer is 1. Rename
 * opens an input dialog filled with the project's current name and wired to RenameProjectCallback.
 * Delete and exit each open a two-button confirmation. Its positive button runs
 * DeleteProjectAction or ExitProjectAction for the same fragment and project, and its cancel
 * button has no callback. Each dialog is shown on the fragment's child fragment manager under its
 * own tag.
 */
package app.cloud.ui;

import com.velvera.collabpdf.data.CloudModel;
import com.velvera.collabpdf.util.ValueConsumer;

import lists.ListUtil;

import app.ids.Strings;

import ui.dialog.InputDialogFragment;
import ui.dialog.MessageDialogFragment;

public final class ProjectActionResultHandler implements ValueConsumer {

    // 0: rename, 1: delete, other: exit
    public final int mode;

    public final CloudProjectFragment fragment;

    /**
     * This is the project the chosen action applies to. Each branch reads its ProjectName, and the
     * delete and exit actions built here carry it on.
     */
    public final CloudModel.ProjectInfo info;


    public ProjectActionResultHandler(CloudProjectFragment cloudProjectFragment, CloudModel.ProjectInfo projectInfo, int mode) {
        this.mode = mode;
        fragment = cloudProjectFragment;
        info = projectInfo;

    }

    @Override
    public final void accept(Object obj) {
        Integer num;
        switch (mode) {
            case 0:
                CloudProjectFragment cloudProjectFragment = fragment;
                CloudModel.ProjectInfo projectInfo = info;
                // This cast needs obj to be an Integer. A null obj throws NullPointerException at
                // intValue().
                num = (Integer) obj;
                cloudProjectFragment.getClass();
                int intValue = num.intValue();
                if (intValue == 1) {
                    // The current name is the dialog's starting text. RenameProjectCallback
                    // receives the edited name along with the same ProjectInfo, so it knows which
                    // project to rename.
                    InputDialogFragment inputDialogFragment = new InputDialogFragment("重命名项目", projectInfo.ProjectName, new RenameProjectCallback(cloudProjectFragment, projectInfo));
                    inputDialogFragment.show(cloudProjectFragment.getChildFragmentManager(), "renameProject");
                    return;
                }
                return;

            case 1:
                CloudProjectFragment cloudProjectFragment2 = fragment;
                CloudModel.ProjectInfo projectInfo2 = info;
                num = (Integer) obj;
                cloudProjectFragment2.getClass();
                int intValue2 = num.intValue();
                if (intValue2 == 1) {
                    MessageDialogFragment messageDialogFragment = new MessageDialogFragment();
                    messageDialogFragment.titleText = "删除项目";
                    // The message is the project name wrapped between two fixed strings by
                    // ListUtil.concat.
                    messageDialogFragment.messageText = ListUtil.concat("您确定要删除项目\"", projectInfo2.ProjectName, "\"吗?已删除项目可以从项目回收站找回");
                    String string = cloudProjectFragment2.getContext().getString(Strings.delete);
                    DeleteProjectAction deleteProjectAction = new DeleteProjectAction(cloudProjectFragment2, projectInfo2);
                    messageDialogFragment.positiveText = string;
                    // Nothing is removed at this point. Removal starts only when the positive
                    // button runs DeleteProjectAction.perform.
                    messageDialogFragment.positiveCallback = deleteProjectAction;
                    messageDialogFragment.negativeText = cloudProjectFragment2.getContext().getString(Strings.cancel);
                    // A null negative callback means cancel just closes the dialog.
                    messageDialogFragment.negativeCallback = null;
                    messageDialogFragment.show(cloudProjectFragment2.getChildFragmentManager(), "delete_project");
                    return;
                }
                return;

            default:
                CloudProjectFragment cloudProjectFragment3 = fragment;
                num = (Integer) obj;
                cloudProjectFragment3.getClass();
                int intValue3 = num.intValue();
                if (intValue3 == 1) {
                    MessageDialogFragment messageDialogFragment2 = new MessageDialogFragment();
                    messageDialogFragment2.titleText = "退出项目";
                    // This branch reads the info field directly instead of a local copy. The
                    // effect is the same.
                    messageDialogFragment2.messageText = ListUtil.concat("您确定要退出项目\"", info.ProjectName, "\"吗?");
                    String string2 = cloudProjectFragment3.getContext().getString(Strings.exit);
                    ExitProjectAction exitProjectAction = new ExitProjectAction(cloudProjectFragment3, info);
                    messageDialogFragment2.positiveText = string2;
                    messageDialogFragment2.positiveCallback = exitProjectAction;
                    messageDialogFragment2.negativeText = cloudProjectFragment3.getContext().getString(Strings.cancel);
                    messageDialogFragment2.negativeCallback = null;
                    // ExitProjectAction runs only if the user presses the exit button.
                    messageDialogFragment2.show(cloudProjectFragment3.getChildFragmentManager(), "exit_project");
                }
        }
    }
}
