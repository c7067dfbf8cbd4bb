/*
 * Closes the dialog, then starts the system app-details settings screen for this app's own
 * package, where the user can grant the permission.
 */
package app.watermark2;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 打开应用设置页面的点击监听器
 */
public final class PermissionSettingsListener implements DialogInterface.OnClickListener {
    
    public final Context context;

    public PermissionSettingsListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package:<name> URI tells the settings action which app's details page to open.
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        context.startActivity(intent);
    }
}
