/*
 * Handles clicks for a ThemedDialog that may switch the host activity's view mode before closing.
 * In mode 0 it sets view mode 2 when action is 1. In any other mode it sets view mode 1 when
 * action is 2. The dialog is dismissed in every case. When a view mode is set, host.target must be
 * a ToolbarMenuController or the cast throws.
 */
package ui.dialog;

import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

import app.comment.ui.ToolbarMenuController;
import app.watermark2.DialogHolder;

public final class DialogActionListener implements View.OnClickListener {
    public final DialogHolder host;
    public final int mode;
    public final int action;
    public final ThemedDialog dialog;
    
    public DialogActionListener(ThemedDialog dialog, int action, DialogHolder controller, int mode) {
        this.mode = mode;
        this.dialog = dialog;
        this.action = action;
        this.host = controller;
    }
    
    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0: {
                AppCompatDialog dialog = this.dialog;

                if (action == 1) {
                    ((ToolbarMenuController) host.target).activity.setViewMode(2);
                }
                dialog.dismiss();
                break;
            }
            default: {
                AppCompatDialog dialog2 = this.dialog;
                int i2 = this.action;
                if (i2 == 2) {
                    ((ToolbarMenuController) host.target).activity.setViewMode(1);
                }
                dialog2.dismiss();
                break;
            }
        }
    }
}
