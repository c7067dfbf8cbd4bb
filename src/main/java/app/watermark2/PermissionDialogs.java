/*
 * Shows a dialog that cannot be dismissed without choosing a button, naming a denied permission.
 * Its "no" button only dismisses. Its "go" button passes the same context to
 * PermissionSettingsListener, which opens this app's system settings page.
 */
package app.watermark2;

import android.app.Dialog;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import app.ids.Styles;

/**
 * 提供从任意位置拉起权限不足提示框的工具方法。
 * - 支持相机/相册/位置权限
 */
public abstract class PermissionDialogs {

    /**
     * 显示权限不足对话框
     * @param context 上下文
     * @param permissionType 权限类型：1=相机，2=相册，3=位置
     */
    public static void showPermissionDialog(Context context, int permissionType) {
        String permissionName;
        // Any code other than 1, 2 or 3 falls back to a generic word, so an unknown type still
        // gives a readable message instead of failing.
        switch (permissionType) {
            case 1:
                permissionName = "相机权限";
                break;
            case 2:
                permissionName = "相册权限";
                break;
            case 3:
                permissionName = "地理位置权限";
                break;
            default:
                permissionName = "权限";
                break;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context, Styles.CustomDialogTheme);
        builder.setTitle("提示");
        
        // The chosen name appears twice, so the message stays consistent with the type passed in.
        String message = permissionName + "已被拒绝，请打开" + permissionName + "，否则将无法正常使用水印相机功能";
        builder.setMessage(message);
        
        builder.setNegativeButton("不，谢谢", new DismissClickListener());
        builder.setPositiveButton("去授权", new PermissionSettingsListener(context));
        
        Dialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }
    
}
