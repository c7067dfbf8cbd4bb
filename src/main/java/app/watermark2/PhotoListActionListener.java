/*
 * Handles clicks on the photo list screen's controls, and the mode fixed at construction picks the
 * action. Mode 0 finishes the activity with its result, and mode 1 asks the user to confirm
 * deleting every photo. Any other value logs an add-photo event and starts adding a photo. All
 * work goes through the PhotoListActivity passed in, which supplies its photo list, strings and
 * fragment manager.
 */
package app.watermark2;

import android.view.View;

import app.ids.Strings;
import toast.ToastHelper;

import com.velvera.collabpdf.camera.PhotoListActivity;
import com.velvera.collabpdf.network.models.Tracking;
import com.velvera.collabpdf.util.CollabUtil;

import ui.dialog.MessageDialogFragment;

public final class PhotoListActionListener implements View.OnClickListener {

    public final int mode;
    public final PhotoListActivity activity;

    public PhotoListActionListener(PhotoListActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {

        PhotoListActivity host = activity;


        switch (mode) {
            case 0: // photo list view finish
                host.finishWithResult();
                break;
            case 1: // photo list view delete all
                // With nothing to delete, a toast is shown instead of a confirmation dialog.
                if (host.photoItems.isEmpty()) {
                    ToastHelper.showToast(host, Strings.no_photo_to_delete);
                } else {
                    MessageDialogFragment dialog = new MessageDialogFragment();
                    dialog.titleText = host.getString(Strings.info);
                    dialog.messageText = host.getString(Strings.confirm_delete_all_photo);
                    String deleteText = host.getString(Strings.delete);
                    // The delete button's callback is a DialogHolder given mode 0 and the
                    // activity; cancel has no callback, so it only closes the dialog.
                    DialogHolder holder = new DialogHolder(0, host);
                    dialog.positiveText = deleteText;
                    dialog.positiveCallback = holder;
                    dialog.negativeText = host.getString(Strings.cancel);
                    dialog.negativeCallback = null;
                    // The tag names this dialog within the activity's fragment manager.
                    dialog.show(host.getSupportFragmentManager(), "delete_all_photo");
                }
                break;
            default: // photo list add photo
                CollabUtil.logEvent(Tracking.AddPhoto);
                host.addPhoto();
                break;
        }

    }

}
