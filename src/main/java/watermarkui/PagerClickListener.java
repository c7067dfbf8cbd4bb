/*
 * Turns clicks on the photo pager's buttons into actions on one PhotoPagerActivity. The mode is
 * fixed per listener, so each button gets its own instance. The share and delete actions both go
 * through currentItem, which reads the activity's viewPager page and photoList, so neither acts
 * when there is no photo to act on.
 */
package watermarkui;

import android.view.View;

import app.ids.Strings;

import com.velvera.collabpdf.camera.PhotoItem;
import com.velvera.collabpdf.camera.PhotoPagerActivity;
import com.velvera.collabpdf.fragment.PaymentCallback;
import com.velvera.collabpdf.util.CollabUtil;

import java.io.File;

import ui.dialog.MessageDialogFragment;

/**
 * Photo pager buttons: mode 0 goes back, 1 shares the shown photo, any other mode asks to delete
 * the shown photo.
 */
public final class PagerClickListener implements View.OnClickListener {
    public final PhotoPagerActivity activity;
    /**
     * Only 0 and 1 have their own case; every other value, negative ones included, takes the
     * delete path.
     */
    public final int mode;

    public PagerClickListener(PhotoPagerActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        PhotoPagerActivity host = activity;
        switch (mode) {
            case 0:
                host.finish();
                break;
            case 1: {
                PhotoItem item = currentItem(host);
                if (item != null) {
                    // The photo is handed over as a File made from the item's stored path, with
                    // the MIME type always image/jpeg.
                    CollabUtil.shareFile(host, "image/jpeg", new File(item.getPath()));
                }
                break;
            }
            default: {
                // Checked before the dialog is built, so no confirmation appears for an empty
                // pager or a page beyond the list.
                if (currentItem(host) == null) {
                    return;
                }
                MessageDialogFragment dialog = new MessageDialogFragment();
                dialog.titleText = host.getString(Strings.info);
                dialog.messageText = host.getString(Strings.confirm_delete_photo);
                dialog.positiveText = host.getString(Strings.delete);
                // The callback removes the photo at the page shown now.
                dialog.positiveCallback = new PaymentCallback(host.viewPager.getCurrentItem(), host);
                dialog.negativeText = host.getString(Strings.cancel);
                dialog.negativeCallback = null;
                dialog.show(host.getSupportFragmentManager(), "delete_photo");
                break;
            }
        }
    }

    /** The photo on the page shown now, or null when the list is empty. */
    public static PhotoItem currentItem(PhotoPagerActivity host) {
        int index = host.viewPager.getCurrentItem();
        // Rejects a missing list and any index outside it: index 0 with an empty list, or index 3
        // once the list has shrunk to 3 items, both give null.
        if (host.photoList == null || index < 0 || index >= host.photoList.size()) {
            return null;
        }
        return host.photoList.get(index);
    }
}
