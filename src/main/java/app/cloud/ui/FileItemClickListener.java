/*
 * Handles clicks for cloud file-list rows and for shape-toolbar items, with the mode field
 * choosing what a click does. Mode 0 comes from a row's more button and shows a bottom sheet of
 * actions for a folder or file. Mode 1 comes from the row itself: it enters a folder, opens a
 * downloaded file, or starts a download through the hosting ProjectFilesFragment. Any other mode
 * treats owner as a ToolBarAdapter and item as a ToolItem and selects that tool on the
 * ShapeToolbar. Each branch casts owner and item to its own types, so the mode must match the
 * objects that were passed in.
 */
package app.cloud.ui;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.velvera.collabpdf.data.CloudModel;
import com.velvera.collabpdf.ui.CommonItemLayout;
import com.velvera.collabpdf.util.CollabUtil;

import java.util.ArrayList;

import app.comment.ui.ShapeToolbar;
import app.comment.ui.TrackingPair;
import app.ids.DrawableRes;
import app.ids.Layout2;
import app.ids.ViewIds;
import app.listeners.BottomSheetHost;
import ui.dialog.DialogUtils;
import app.dialog.ToolBarAdapter;
import app.dialog.ToolItem;

// 事件监听
public final class FileItemClickListener implements View.OnClickListener {
    /**
     * 0 selects the action sheet, 1 the row open, and any other value the toolbar tool; a mode
     * that doesn't fit owner's and item's real types fails with ClassCastException in onClick.
     */
    public final int mode;
    public final RecyclerView.Adapter owner;
    public final Object item;
    public final int position;

    public FileItemClickListener(RecyclerView.Adapter owner, Object item, int position, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.item = item;
        this.position = position;
    }

    /**
     * Always mode 0, for a row's more button; note that position comes before item here, the
     * reverse of the general constructor.
     */
    public FileItemClickListener(FileListAdapter owner, int position, CloudModel.DirectoryInfo item) {
        this.mode = 0;
        this.owner = owner;
        this.position = position;
        this.item = item;
    }

    // Finds a required child view and fails the way a generated view binding does when it is absent.
    private static View requireView(View parent, int id) {
        // The search covers all descendants of parent, so the header's children are looked up
        // under header, not under root.
        View child = ViewBindings.findChildViewById(parent, id);
        if (child == null) {
            String resourceName = parent.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        return child;
    }

    @Override
    public final void onClick(View v) {
        ProjectFilesFragment fragment;
        switch (mode) {
            case 0: {
                FileListAdapter adapter = ((FileListAdapter) owner);
                if (adapter.host != null) {
                    ProjectFilesFragment fragment2 = adapter.host.owner;
                    // Passing true also refuses while any download is in progress; isIdle shows a
                    // toast in that case.
                    if (fragment2.canOperate(true)) {
                        CloudModel.DirectoryInfo info = ((CloudModel.DirectoryInfo) item);
                        BottomSheetHost dialog = new BottomSheetHost(fragment2.requireContext());
                        // Inflated with no parent and without attaching, so the root is added to
                        // the sheet container later with its own layout params.
                        View root = fragment2.getLayoutInflater().inflate(Layout2.cloud_sheet_file_item, null, false);
                        CommonItemLayout deleteItem = (CommonItemLayout) requireView(root, ViewIds.delete);
                        CommonItemLayout downloadItem = (CommonItemLayout) requireView(root, ViewIds.download);
                        View header = requireView(root, ViewIds.header);
                        ImageView ivIcon = (ImageView) requireView(header, ViewIds.iv_icon);
                        ImageButton ivMore = (ImageButton) requireView(header, ViewIds.iv_more);
                        // The progress bar is looked up only so that a missing one fails at once;
                        // the header carries the same view ids as a list row.
                        requireView(header, ViewIds.progress_bar);
                        TextView tvInfo = (TextView) requireView(header, ViewIds.tv_info);
                        TextView tvName = (TextView) requireView(header, ViewIds.tv_name);
                        TextView tvPageCount = (TextView) requireView(header, ViewIds.tv_page_count);
                        CommonItemLayout moveItem = (CommonItemLayout) requireView(root, ViewIds.move);
                        CommonItemLayout openItem = (CommonItemLayout) requireView(root, ViewIds.open);
                        CommonItemLayout renameItem = (CommonItemLayout) requireView(root, ViewIds.rename);
                        CommonItemLayout shareItem = (CommonItemLayout) requireView(root, ViewIds.share);
                        // The sheet layout's root must be a LinearLayout, or this cast throws.
                        LinearLayout content = (LinearLayout) root;
                        // Lets the whole name wrap in the sheet header instead of stopping at a
                        // line limit.
                        tvName.setMaxLines(Integer.MAX_VALUE);
                        tvName.setText(info.Name);
                        ivMore.setVisibility(View.GONE);
                        tvInfo.setVisibility(View.VISIBLE);
                        moveItem.setVisibility(View.GONE);
                        // Folders hide open, download and share; rename and delete keep the
                        // layout's visibility, while for files they follow IsCreator.
                        if (info.IsDir) {
                            ivIcon.setImageResource(DrawableRes.folder_icon);
                            // IsDir being true means the item is a FolderInfo, which is what this
                            // cast needs.
                            CloudModel.FolderInfo folder_info = ((CloudModel.FolderInfo) info);
                            tvPageCount.setText(String.valueOf(folder_info.PageCount));
                            tvInfo.setText(info.CreateTime);
                            openItem.setVisibility(View.GONE);
                            downloadItem.setVisibility(View.GONE);
                            shareItem.setVisibility(View.GONE);

                        } else {
                            CloudModel.FileInfo file_info = ((CloudModel.FileInfo) info);
                            ivIcon.setImageResource(file_info.HasDownload ? DrawableRes.ic_cloud_filed : DrawableRes.ic_pdf_file);
                            tvPageCount.setText(String.valueOf(file_info.PageCount));
                            // The creation time and the formatted size are joined by three spaces.
                            tvInfo.setText(file_info.CreateTime + "   " + CollabUtil.formatFileSize(file_info.FileSize));
                            // A file that is already downloaded has no download action, and its
                            // icon switches to the downloaded one.
                            if (file_info.HasDownload) {
                                downloadItem.setVisibility(View.GONE);
                            }
                            // Only the project's creator may rename or delete a file.
                            if (fragment2.project.IsCreator) {
                                renameItem.setVisibility(View.VISIBLE);
                                deleteItem.setVisibility(View.VISIBLE);
                            } else {
                                renameItem.setVisibility(View.GONE);
                                deleteItem.setVisibility(View.GONE);
                            }
                            // The last argument picks the action inside ActionClickListener: the
                            // open item passes 0 and the download item passes 1.
                            openItem.setOnClickListener(new ActionClickListener(adapter.host, dialog, position, file_info, 0));
                            downloadItem.setOnClickListener(new ActionClickListener(adapter.host, dialog, position, file_info, 1));
                            shareItem.setVisibility(View.GONE);
                            shareItem.setOnClickListener(new DismissClickListener(adapter.host, dialog, info, 0));
                        }
                        // Rename and delete share DirectoryDialogListener and differ only in its
                        // last argument, 0 or 1; both folders and files get them.
                        renameItem.setOnClickListener(new DirectoryDialogListener(adapter.host, dialog, info, 0));
                        moveItem.setOnClickListener(new DismissClickListener(adapter.host, dialog, info, 1));
                        deleteItem.setOnClickListener(new DirectoryDialogListener(adapter.host, dialog, info, 1));
                        // Put the sheet content in place now, or keep it until the container exists.
                        if (dialog.container != null) {
                            if (content != null) {
                                dialog.container.removeAllViews();
                                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                                dialog.container.addView(content, params);
                            }
                        } else {
                            dialog.pendingView = content;
                        }
                        // The sheet is shown only after every item has its listener and visibility
                        // set.
                        DialogUtils.show(dialog);
                    }
                }
                break;
            }
            case 1: {
                // Mode 1: a click on the row itself.
                FileListAdapter adapter = ((FileListAdapter) owner);
                if (adapter.host != null) {
                    CloudModel.DirectoryInfo info = ((CloudModel.DirectoryInfo) item);
                    // Folders are entered by id; files open if already downloaded and otherwise
                    // start a download with auth set to true.
                    if (info.IsDir) {
                        fragment = adapter.host.owner;
                        fragment.openDirectory(((CloudModel.FolderInfo) info).Id);
                    } else {
                        CloudModel.FileInfo file_info = ((CloudModel.FileInfo) info);
                        fragment = adapter.host.owner;
                        if (file_info.HasDownload) {
                            fragment.openFile(file_info);
                        } else {
                            // The row position goes along so the adapter can redraw that row as
                            // progress comes in; downloadFile first records 0 percent for it.
                            fragment.downloadFile(position, file_info, true);
                        }
                    }
                }
                break;
            }
            default: {
                // Every other mode: a tool chosen in the shape toolbar.
                ToolBarAdapter adapter = ((ToolBarAdapter) owner);
                // Disabled tools, and a toolbar that has no callback, ignore the click.
                if (!((ToolItem) item).enabled) break;
                if (adapter.callback == null) break;
                // The callback carries the tool list as target, the toolbar as owner and the
                // anchor image as argument; the tool is read back from that list at position.
                androidx.camera.core.processing.ProcessingTask task = adapter.callback;
                ArrayList items = (ArrayList) task.target;
                ToolItem cur_tool = (ToolItem) items.get(position);
                ShapeToolbar toolbar = (ShapeToolbar) task.owner;
                // The submenu flag is set and the popup closed before the tool is resolved.
                toolbar.subMenuVisible = true;
                toolbar.popup.dismiss();
                ImageView target = (ImageView) task.argument;
                // Both maps are keyed by the tool's icon resource; toolCode is null when the icon
                // has no code in the map.
                Integer toolCode = (Integer) ShapeToolbar.toolCodes.get(cur_tool.iconRes);
                TrackingPair tuple = (TrackingPair) ShapeToolbar.trackingEvents.get(cur_tool.iconRes);
                if (tuple != null) {
                    // cloudEvent is logged when the comment view reports its activity alive,
                    // otherwise normalEvent.
                    CollabUtil.logEvent(toolbar.pdfCommentView.isActivityAlive() ? tuple.cloudEvent : tuple.normalEvent);
                } else {
                    // A tool with no tracking entry is only logged, with its code.
                    Log.i("l", "initToolBars: [" + toolCode + "]未设置埋点");
                }
                // Whether the icon is in disabledIcons is passed as the second argument; the work
                // continues in a CloudTask with mode 4.
                toolbar.resolveWithCloudAccount(toolCode, ShapeToolbar.disabledIcons.containsKey(cur_tool.iconRes), new CloudTask(toolbar, target, cur_tool, toolCode, 4));
                // Rebinds every tool item after the selection.
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }
}
