package app.cloud.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBindings;

import app.ids.AppResources;
import ui.dialog.DialogUtils;
import ui.dialog.ProgressDialog;

import com.velvera.collabpdf.activity.AccountActivity;
import com.velvera.collabpdf.data.CloudModel;
import com.velvera.collabpdf.ui.CommonItemLayout;
import com.velvera.collabpdf.util.CollabUtil;

/**
 * Handles the three top-bar buttons of CloudFragment. kind 0 opens the account screen, 1 refreshes
 * the shown page, and any other value opens the "More" bottom sheet. CloudFragment passes 0, 1 and
 * 2.
 */
public final class CloudClickListener implements View.OnClickListener {

    public final int kind;
    public final CloudFragment owner;

    public CloudClickListener(CloudFragment fragment, int kind) {
        super();
        this.kind = kind;
        this.owner = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                // Account button
                Fragment current = owner.currentFragment;
                CloudFilesFragment2 files = owner.fileFragment;
                // While the file page is shown, the account screen opens only if
                // files.canNavigate() returns true. On any other page it always opens.
                if (current != files || files.canNavigate()) {
                    owner.startActivity(new Intent(owner.getActivity(), AccountActivity.class));
                }
                return;
            }
            case 1: {
                // Refresh the page that is currently shown
                Fragment current = owner.currentFragment;
                CloudProjectFragment projects = owner.projectFragment;
                // Only the page that is currently shown is refreshed. If neither child fragment is
                // current, nothing happens.
                if (current == projects) {
                    // A detached fragment has no context, so the refresh is skipped rather than
                    // run without one.
                    if (projects.getContext() != null) {
                        CollabUtil.checkThenRun(projects.getContext(), new ProjectAction(projects, 2));
                    }
                } else {
                    CloudFilesFragment2 files = owner.fileFragment;
                    // The && short-circuits, so ensureReady(true) is only called when the file
                    // page is current. If it returns false, nothing is refreshed.
                    if (current == files && files.ensureReady(true)) {
                        CollabUtil.checkThenRun(files.getContext(), new FilesAction(files, 4));
                    }
                }
                return;
            }
            default: {
                // "More" button: bottom sheet for the page that is currently shown
                Context context = owner.getContext();
                // A detached CloudFragment shows no sheet.
                if (context == null) {
                    return;
                }
                Fragment current = owner.currentFragment;
                if (current == owner.projectFragment) {
                    ProgressDialog dialog = new ProgressDialog(context);
                    View content = owner.getLayoutInflater().inflate(AppResources.Layouts.cloud_sheet_project, null);
                    content.findViewById(AppResources.ViewIds.new_project)
                            .setOnClickListener(new SheetClickListener(owner, dialog, 0));
                    content.findViewById(AppResources.ViewIds.deleted_project)
                            .setOnClickListener(new SheetClickListener(owner, dialog, 1));
                    // If the dialog has no container yet, the content is kept in pendingView
                    // instead of being added now.
                    ViewGroup container = dialog.container;
                    if (container != null) {
                        // Clearing first keeps a single sheet body in the container.
                        container.removeAllViews();
                        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with height set
                        // by the content.
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
                        dialog.container.addView(content, params);
                    } else {
                        dialog.pendingView = content;
                    }
                    DialogUtils.show(dialog);
                    return;
                }
                CloudFilesFragment2 files = owner.fileFragment;
                // Any failed check (another page, ensureReady false, no context) shows no sheet.
                if (current != files || !files.ensureReady(true) || files.getContext() == null) {
                    return;
                }
                ProgressDialog dialog = new ProgressDialog(files.getContext());
                View content = files.getLayoutInflater().inflate(AppResources.Layouts.cloud_sheet_file, null, false);

                // Each required id is looked up. A missing one throws NullPointerException with
                // the resource name, so cloud_sheet_file must keep all of these ids.
                int id = AppResources.ViewIds.bin;
                CommonItemLayout binItem = ViewBindings.findChildViewById(content, id);
                if (binItem == null) throw new NullPointerException("Missing required view with ID: ".concat(content.getResources().getResourceName(id)));
                id = AppResources.ViewIds.header;
                View header = ViewBindings.findChildViewById(content, id);
                if (header == null) throw new NullPointerException("Missing required view with ID: ".concat(content.getResources().getResourceName(id)));

                int headerId = AppResources.ViewIds.iv_icon;
                ImageView icon = ViewBindings.findChildViewById(header, headerId);
                if (icon == null) throw new NullPointerException("Missing required view with ID: ".concat(header.getResources().getResourceName(headerId)));
                headerId = AppResources.ViewIds.ivMember;
                // ivMember is only checked for presence; it is not used afterwards.
                if (ViewBindings.findChildViewById(header, headerId) == null) throw new NullPointerException("Missing required view with ID: ".concat(header.getResources().getResourceName(headerId)));
                headerId = AppResources.ViewIds.iv_more;
                ImageButton moreButton = ViewBindings.findChildViewById(header, headerId);
                if (moreButton == null) throw new NullPointerException("Missing required view with ID: ".concat(header.getResources().getResourceName(headerId)));
                headerId = AppResources.ViewIds.tv_member_count;
                TextView memberCount = ViewBindings.findChildViewById(header, headerId);
                if (memberCount == null) throw new NullPointerException("Missing required view with ID: ".concat(header.getResources().getResourceName(headerId)));
                headerId = AppResources.ViewIds.tv_name;
                TextView name = ViewBindings.findChildViewById(header, headerId);
                if (name == null) throw new NullPointerException("Missing required view with ID: ".concat(header.getResources().getResourceName(headerId)));
                headerId = AppResources.ViewIds.tv_page_count;
                TextView pageCount = ViewBindings.findChildViewById(header, headerId);
                if (pageCount == null) throw new NullPointerException("Missing required view with ID: ".concat(header.getResources().getResourceName(headerId)));

                id = AppResources.ViewIds.member;
                CommonItemLayout memberItem = ViewBindings.findChildViewById(content, id);
                if (memberItem == null) throw new NullPointerException("Missing required view with ID: ".concat(content.getResources().getResourceName(id)));
                id = AppResources.ViewIds.new_item;
                CommonItemLayout newItem = ViewBindings.findChildViewById(content, id);
                if (newItem == null) throw new NullPointerException("Missing required view with ID: ".concat(content.getResources().getResourceName(id)));

                // The sheet root must be a LinearLayout, or this cast throws.
                LinearLayout root = (LinearLayout) content;
                name.setText(files.project.ProjectName);
                memberCount.setText(String.valueOf(files.project.MemberCount));
                pageCount.setText(String.valueOf(files.project.PageCount));
                CloudModel.ProjectInfo info = files.project;
                // Picks one of four icons. Creator or member selects the base icon, and IsChanged
                // selects the "_dot" variant. For example, creator with IsChanged gives
                // ic_project_creator_dot.
                icon.setImageResource(info.IsCreator
                        ? info.IsChanged
                        ? AppResources.Drawables.ic_project_creator_dot
                        : AppResources.Drawables.ic_project_creator
                        : info.IsChanged
                        ? AppResources.Drawables.ic_project_member_dot
                        : AppResources.Drawables.ic_project_member);
                // The header's own "more" button is hidden inside this sheet.
                moreButton.setVisibility(View.GONE);
                // Only the creator may add or delete files
                if (!files.project.IsCreator) {
                    newItem.setVisibility(View.GONE);
                    binItem.setVisibility(View.GONE);
                }
                // Personal projects hide the member entry.
                if (files.project.isPersonal()) {
                    memberItem.setVisibility(View.GONE);
                }
                // Listeners are attached even to hidden items. Hidden views receive no clicks.
                newItem.setOnClickListener(new FileSheetClickListener(files, dialog, 0));
                binItem.setOnClickListener(new FileSheetClickListener(files, dialog, 1));
                memberItem.setOnClickListener(new FileSheetClickListener(files, dialog, 2));
                ViewGroup container = dialog.container;
                if (container != null) {
                    if (root != null) {
                        container.removeAllViews();
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
                        dialog.container.addView(root, params);
                    }
                } else {
                    dialog.pendingView = root;
                }
                DialogUtils.show(dialog);
                return;
            }
        }
    }
}
