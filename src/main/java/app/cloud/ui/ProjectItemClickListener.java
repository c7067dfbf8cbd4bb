/*
 * Handles a tap on one project row of the list. Mode 0 builds and shows a bottom sheet of actions
 * for the row. Any other mode asks the owning CloudProjectFragment to open the project at this
 * position. Both paths go through the adapter's listener, and nothing happens while that listener
 * is null. The sheet shows the project's name, page count and icon. It shows the member count only
 * for selected user index 1 or more. It shows rename and delete only to the creator and exit only
 * to other members. Each action row gets a listener that closes the sheet when tapped.
 */
package app.cloud.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.ids.DrawableRes;
import app.ids.Layout2;
import app.ids.ViewIds;

import com.velvera.collabpdf.data.CloudModel;
import com.velvera.collabpdf.util.CollabUtil;

import ui.dialog.DialogUtils;
import app.listeners.BottomSheetHost;

public final class ProjectItemClickListener implements View.OnClickListener {
    // 0: show the project action sheet, other: open the project
    public final int mode;

    /**
     * Despite the field name, this holds the ProjectAdapter. Its listener is read at click time,
     * not when the listener is built.
     */
    public final ProjectAdapter fragment;
    public final int position;
    public final CloudModel.ProjectInfo info;

    public ProjectItemClickListener(ProjectAdapter projectAdapter, int i, CloudModel.ProjectInfo projectInfo, int mode) {
        this.mode = mode;
        fragment = projectAdapter;
        position = i;
        info = projectInfo;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                ProjectListCallback projectListener = fragment.listener;
                if (projectListener != null) {
                    CloudProjectFragment cloudProjectFragment = projectListener.owner;
                    int i = position;
                    CloudModel.ProjectInfo projectInfo = info;
                    Context context = cloudProjectFragment.getContext();
                    if (context != null) {
                        BottomSheetHost progressDialog = new BottomSheetHost(context);
                        // Inflating with a null root is why layout params are given below when the
                        // view is added to the container.
                        View inflate = cloudProjectFragment.getLayoutInflater().inflate(Layout2.cloud_sheet_project_item, null);
                        ((TextView) inflate.findViewById(ViewIds.tv_name)).setMaxLines(Integer.MAX_VALUE);
                        ((TextView) inflate.findViewById(ViewIds.tv_name)).setText(projectInfo.ProjectName);
                        // The member icon and count show only when the selected user index is 1 or
                        // more. Index 0 hides both.
                        if (CollabUtil.getSelectedUserIndex(context) >= 1) {
                            inflate.findViewById(ViewIds.ivMember).setVisibility(View.VISIBLE);
                            inflate.findViewById(ViewIds.tv_member_count).setVisibility(View.VISIBLE);
                            ((TextView) inflate.findViewById(ViewIds.tv_member_count)).setText(String.valueOf(projectInfo.MemberCount));
                        } else {
                            inflate.findViewById(ViewIds.ivMember).setVisibility(View.GONE);
                            inflate.findViewById(ViewIds.tv_member_count).setVisibility(View.GONE);
                        }
                        ((TextView) inflate.findViewById(ViewIds.tv_page_count)).setText(String.valueOf(projectInfo.PageCount));
                        ImageView imageView = (ImageView) inflate.findViewById(ViewIds.iv_icon);
                        // The icon depends on two flags. For example, a creator with IsChanged
                        // true gets ic_project_creator_dot, and a member with IsChanged false gets
                        // ic_project_member.
                        if (projectInfo.IsCreator) {
                            imageView.setImageResource(projectInfo.IsChanged ? DrawableRes.ic_project_creator_dot : DrawableRes.ic_project_creator);
                        } else {
                            imageView.setImageResource(projectInfo.IsChanged ? DrawableRes.ic_project_member_dot : DrawableRes.ic_project_member);
                        }
                        // The more button belongs to the list row. The sheet reuses that layout
                        // and hides it.
                        inflate.findViewById(ViewIds.iv_more).setVisibility(View.GONE);
                        // Creators can rename or delete but not exit. Other members can only exit,
                        // so their rename and delete rows are hidden.
                        if (projectInfo.IsCreator) {
                            inflate.findViewById(ViewIds.exit_project).setVisibility(View.GONE);
                        } else {
                            inflate.findViewById(ViewIds.rename_project).setVisibility(View.GONE);
                            inflate.findViewById(ViewIds.delete_project).setVisibility(View.GONE);
                        }
                        // Opening needs the row position, so it goes through ActionClickListener
                        // with mode 2 instead of ProjectItemActionListener.
                        inflate.findViewById(ViewIds.open_project).setOnClickListener(new ActionClickListener(cloudProjectFragment, progressDialog, i, projectInfo, 2));
                        // Row modes are rename 1, exit 2 and delete 0. ProjectItemActionListener
                        // maps each one to the matching handler mode.
                        inflate.findViewById(ViewIds.rename_project).setOnClickListener(new ProjectItemActionListener(cloudProjectFragment, progressDialog, projectInfo, 1));
                        inflate.findViewById(ViewIds.exit_project).setOnClickListener(new ProjectItemActionListener(cloudProjectFragment, progressDialog, projectInfo, 2));
                        inflate.findViewById(ViewIds.delete_project).setOnClickListener(new ProjectItemActionListener(cloudProjectFragment, progressDialog, projectInfo, 0));
                        ViewGroup viewGroup = progressDialog.container;
                        // If the sheet's container already exists, the content replaces whatever
                        // it holds. If not, the view is kept in pendingView for BottomSheetHost to
                        // add later.
                        if (viewGroup != null) {
                            viewGroup.removeAllViews();
                            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                            progressDialog.container.addView(inflate, layoutParams);
                        } else {
                            progressDialog.pendingView = inflate;
                        }
                        DialogUtils.show(progressDialog);
                        return;
                    }
                    return;
                }
                return;

            default:
                // Here the tap opens the project directly, with no sheet and no auth check.
                ProjectListCallback projectListener2 = fragment.listener;
                if (projectListener2 != null) {
                    CloudProjectFragment cloudProjectFragment2 = projectListener2.owner;
                    int i2 = position;
                    CloudModel.ProjectInfo projectInfo2 = info;
                    cloudProjectFragment2.openProject(i2, projectInfo2);
                    return;
                }
        }
    }

}
