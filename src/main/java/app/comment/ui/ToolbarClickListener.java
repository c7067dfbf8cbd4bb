package app.comment.ui;

import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import app.cloud.ui.CloudSyncHelper;
import app.cloud.ui.CloudTask;
import app.dialog.ToolItem;
import app.ids.DrawableRes;
import app.ids.Layout2;
import app.ids.ViewIds;
import app.listeners.BottomSheetHost;
import app.watermark2.DialogClickListener;
import com.velvera.collabpdf.data.CloudManager;
import com.velvera.collabpdf.data.CloudModel;
import com.velvera.collabpdf.util.BackgroundRunner;
import com.velvera.collabpdf.util.CollabUtil;
import java.util.concurrent.atomic.AtomicBoolean;
import ui.dialog.DialogUtils;
import ui.navigation.NavItemHandler;

/**
 * Clicks on the comment tool bar. type 0 is the fold button, which hides or shows the tool
 * buttons; type 1 is a tool button: a button with a tool group opens its sub menu, the cloud
 * button opens the sheet to sync or share the comments, and any other button picks its tool
 * through the account check.
 */
public final class ToolbarClickListener implements View.OnClickListener {
    public final ShapeToolbar toolbar;
    public final ImageView button;
    public final int type;

    public ToolbarClickListener(ShapeToolbar toolbar, ImageView button, int type) {
        this.toolbar = toolbar;
        this.button = button;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        ShapeToolbar toolbar = this.toolbar;
        if (type == 0) {
            // The tag holds the icon shown: folding hides every other child of the bar.
            boolean fold = (Integer) button.getTag() == DrawableRes.ic_edit_folding;
            for (int i = 0; i < toolbar.toolbarLayout.getChildCount(); i++) {
                View child = toolbar.toolbarLayout.getChildAt(i);
                if (child != button) {
                    child.setVisibility(fold ? View.GONE : View.VISIBLE);
                }
            }
            if (!fold) {
                // refreshToolIcons decides again whether the cloud button shows.
                toolbar.refreshToolIcons();
            }
            ShapeToolbar.setToolIcon(button, fold ? DrawableRes.ic_edit_unfolding : DrawableRes.ic_edit_folding);
            return;
        }
        if (toolbar.toolGroups.get(button) != null) {
            toolbar.subMenuVisible = false;
            toolbar.showSubMenu(button);
            return;
        }
        if (button.getId() == ViewIds.cloudSync) {
            // The cloud sheet: sync the comments (DialogClickListener 1), or share them with the
            // project's members. The button stays disabled until the sync reports back, or until
            // the sheet closes without one.
            button.setEnabled(false);
            toolbar.pdfCommentView.clearCaches();
            CloudSyncHelper helper = toolbar.pdfCommentView.touchTracker;
            AtomicBoolean pending = new AtomicBoolean(true);
            BottomSheetHost sheet = new BottomSheetHost(toolbar.activity);
            View content = toolbar.activity.getLayoutInflater().inflate(Layout2.cloud_sync_comment, null, false);
            content.findViewById(ViewIds.syncComment).setOnClickListener(new DialogClickListener(toolbar, pending, sheet, button, 1));
            CompoundButton share = content.findViewById(ViewIds.shareComment);
            share.setChecked(CloudManager.INSTANCE.isCommentShared(helper.lastSyncTime));
            share.setOnCheckedChangeListener((view, shared) -> BackgroundRunner.runProducer(toolbar.activity.getSupportFragmentManager(),
                    new NavItemHandler(helper, shared), result -> {
                        if (!((CloudModel.CodeInfo) result).valid()) {
                            CloudSyncHelper.handleError(toolbar.activity, (CloudModel.CodeInfo) result);
                        }
                    }));
            sheet.setOnDismissListener(dialog -> {
                if (pending.get()) button.setEnabled(true);
            });
            sheet.pendingView = content;
            DialogUtils.show(sheet);
            return;
        }
        int iconRes = (Integer) button.getTag();
        button.setSelected(true);
        Integer toolCode = (Integer) ShapeToolbar.toolCodes.get(iconRes);
        TrackingPair tuple = (TrackingPair) ShapeToolbar.trackingEvents.get(iconRes);
        if (tuple != null) {
            CollabUtil.logEvent(toolbar.pdfCommentView.isActivityAlive() ? tuple.cloudEvent : tuple.normalEvent);
        } else {
            Log.i("l", "initToolBars: [" + toolCode + "]未设置埋点");
        }
        ToolItem tool = new ToolItem(iconRes, 0);
        toolbar.resolveWithCloudAccount(toolCode, ShapeToolbar.disabledIcons.containsKey(iconRes),
                new CloudTask(toolbar, button, tool, toolCode, 4));
    }
}
