/*
 * Responds to taps on the three header buttons of CloudFragment, with kind choosing the action: 0
 * opens the account screen, 1 refreshes the visible child page, and any other value shows a bottom
 * sheet for that page. Each action first reads owner.currentFragment and compares it by identity
 * with owner.projectFragment and owner.fileFragment, so the listener acts on whatever page
 * CloudFragment last passed to showFragment. Refresh and the project sheet go through
 * CloudSyncHelper.ensureLogin with a callback whose integer picks the follow-up work. The file
 * sheet fills its header from files.project and wires its items to DialogClickListener.
 */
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

import app.ids.Layout2;
import app.ids.ViewIds;
import app.ids.DrawableRes;
import ui.dialog.DialogUtils;
import app.listeners.BottomSheetHost;

import com.velvera.collabpdf.activity.AccountActivity;
import com.velvera.collabpdf.data.CloudModel;
import com.velvera.collabpdf.ui.CommonItemLayout;
import com.velvera.collabpdf.util.CollabUtil;

public final class CloudClickListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick; CloudFragment passes 0 for the account button, 1 for refresh
     * and 2 for the more button, and any value other than 0 or 1 takes the default branch.
     */
    public final int kind;
    /**
     * The host fragment, whose page fields are read at click time rather than at construction, so
     * the listener follows later page switches.
     */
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
                ProjectFilesFragment files = owner.fileFragment;
                // While the file page is shown, the account screen opens only if
                // files.isIdle() returns true. On any other page it always opens.
                if (current != files || files.isIdle()) {
                    owner.startActivity(new Intent(owner.getActivity(), AccountActivity.class));
                }
                return;
            }
            case 1: {
                // Refresh the page that is currently shown
                Fragment current = owner.currentFragment;
                CloudProjectFragment projects = owner.projectFragment;
                if (current == projects) {
                    if (projects.getContext() != null) {
                        // The refresh itself is left to CloudDialogCallback with kind 2, handed to
                        // ensureLogin with the project page's context; if that page has no
                        // context, the tap does nothing.
                        CloudSyncHelper.ensureLogin(projects.getContext(), new CloudDialogCallback(projects, 2));
                    }
                } else {
                    ProjectFilesFragment files = owner.fileFragment;
                    // The && short-circuits, so canOperate(true) is only called when the file
                    // page is current. If it returns false, nothing is refreshed.
                    if (current == files && files.canOperate(true)) {
                        // ResultHandler with kind 4 is the file page's counterpart to the project
                        // page's refresh callback.
                        CloudSyncHelper.ensureLogin(files.getContext(), new ResultHandler(files, 4));
                    }
                }
                return;
            }
            default: {
                // "More" button: bottom sheet for the page that is currently shown
                Context context = owner.getContext();
                // A context is needed both for BottomSheetHost and for inflation, so a detached
                // owner shows nothing.
                if (context == null) {
                    return;
                }
                Fragment current = owner.currentFragment;
                if (current == owner.projectFragment) {
                    BottomSheetHost dialog = new BottomSheetHost(context);
                    // Inflated with a null parent, so explicit layout params are supplied when the
                    // view is added to the sheet container below.
                    View content = owner.getLayoutInflater().inflate(Layout2.cloud_sheet_project, null);
                    // SheetClickListener kind 0 is new project and kind 1 is deleted projects;
                    // each listener also gets the dialog so it can dismiss it before acting.
                    content.findViewById(ViewIds.new_project)
                            .setOnClickListener(new SheetClickListener(owner, dialog, 0));
                    content.findViewById(ViewIds.deleted_project)
                            .setOnClickListener(new SheetClickListener(owner, dialog, 1));
                    // If the sheet's container already exists, the content goes in at once,
                    // replacing any previous children, at full width and wrapped height; otherwise
                    // it is stored in pendingView instead.
                    ViewGroup container = dialog.container;
                    if (container != null) {
                        container.removeAllViews();
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        dialog.container.addView(content, params);
                    } else {
                        dialog.pendingView = content;
                    }
                    DialogUtils.show(dialog);
                    return;
                }
                ProjectFilesFragment files = owner.fileFragment;
                // Any failed check (another page, canOperate false, no context) shows no sheet.
                if (current != files || !files.canOperate(true) || files.getContext() == null) {
                    return;
                }
                BottomSheetHost dialog = new BottomSheetHost(files.getContext());
                // With a null parent and attachToRoot false, the inflated root itself is returned,
                // and it is later cast to LinearLayout.
                View content = files.getLayoutInflater().inflate(Layout2.cloud_sheet_file, null, false);

                // Each required child is looked up by ID, and a missing one throws a
                // NullPointerException naming the resource, so a layout that drops any of these
                // views fails on the tap instead of later.
                int id = ViewIds.bin;
                CommonItemLayout binItem = ViewBindings.findChildViewById(content, id);
                if (binItem == null) throw new NullPointerException("Missing required view with ID: ".concat(content.getResources().getResourceName(id)));
                id = ViewIds.header;
                View header = ViewBindings.findChildViewById(content, id);
                if (header == null) throw new NullPointerException("Missing required view with ID: ".concat(content.getResources().getResourceName(id)));

                int headerId = ViewIds.iv_icon;
                ImageView icon = ViewBindings.findChildViewById(header, headerId);
                if (icon == null) throw new NullPointerException("Missing required view with ID: ".concat(header.getResources().getResourceName(headerId)));
                headerId = ViewIds.ivMember;
                // ivMember is only checked for presence; that view is not otherwise used here.
                if (ViewBindings.findChildViewById(header, headerId) == null) throw new NullPointerException("Missing required view with ID: ".concat(header.getResources().getResourceName(headerId)));
                headerId = ViewIds.iv_more;
                ImageButton moreButton = ViewBindings.findChildViewById(header, headerId);
                if (moreButton == null) throw new NullPointerException("Missing required view with ID: ".concat(header.getResources().getResourceName(headerId)));
                headerId = ViewIds.tv_member_count;
                TextView memberCount = ViewBindings.findChildViewById(header, headerId);
                if (memberCount == null) throw new NullPointerException("Missing required view with ID: ".concat(header.getResources().getResourceName(headerId)));
                headerId = ViewIds.tv_name;
                TextView name = ViewBindings.findChildViewById(header, headerId);
                if (name == null) throw new NullPointerException("Missing required view with ID: ".concat(header.getResources().getResourceName(headerId)));
                headerId = ViewIds.tv_page_count;
                TextView pageCount = ViewBindings.findChildViewById(header, headerId);
                if (pageCount == null) throw new NullPointerException("Missing required view with ID: ".concat(header.getResources().getResourceName(headerId)));

                id = ViewIds.member;
                CommonItemLayout memberItem = ViewBindings.findChildViewById(content, id);
                if (memberItem == null) throw new NullPointerException("Missing required view with ID: ".concat(content.getResources().getResourceName(id)));
                id = ViewIds.new_item;
                CommonItemLayout newItem = ViewBindings.findChildViewById(content, id);
                if (newItem == null) throw new NullPointerException("Missing required view with ID: ".concat(content.getResources().getResourceName(id)));

                // The sheet layout's root must be a LinearLayout, or this cast throws
                // ClassCastException.
                LinearLayout root = (LinearLayout) content;
                name.setText(files.project.ProjectName);
                memberCount.setText(String.valueOf(files.project.MemberCount));
                pageCount.setText(String.valueOf(files.project.PageCount));
                CloudModel.ProjectInfo info = files.project;
                // Two flags choose among four icons: creator with changes gives the creator dot
                // icon, creator without changes the plain creator icon, and non-creators get the
                // member dot or plain member icon the same way; e.g. IsCreator false and IsChanged
                // true picks ic_project_member_dot.
                icon.setImageResource(info.IsCreator
                        ? info.IsChanged
                        ? DrawableRes.ic_project_creator_dot
                        : DrawableRes.ic_project_creator
                        : info.IsChanged
                        ? DrawableRes.ic_project_member_dot
                        : DrawableRes.ic_project_member);
                // The header row's own more button is not offered inside this sheet.
                moreButton.setVisibility(View.GONE);
                // Only the creator may add or delete files
                if (!files.project.IsCreator) {
                    newItem.setVisibility(View.GONE);
                    binItem.setVisibility(View.GONE);
                }
                // This check is independent of the creator check, so for a personal project whose
                // user is not the creator, the new, bin and member items are all hidden.
                if (files.project.isPersonal()) {
                    memberItem.setVisibility(View.GONE);
                }
                // DialogClickListener kinds 0, 1 and 2 are the new, bin and member items;
                // listeners are set even on hidden items, which cannot be tapped while GONE.
                newItem.setOnClickListener(new DialogClickListener(files, dialog, 0));
                binItem.setOnClickListener(new DialogClickListener(files, dialog, 1));
                memberItem.setOnClickListener(new DialogClickListener(files, dialog, 2));
                // Same placement rule as the project sheet: add to an existing container, else
                // park the view in pendingView.
                ViewGroup container = dialog.container;
                if (container != null) {
                    if (root != null) {
                        container.removeAllViews();
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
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
