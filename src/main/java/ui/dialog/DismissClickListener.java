/*
 * Click handler that dismisses the given AdDialogFragment; every mode value, including 0 and 1,
 * leads to the same dismiss call.
 */
package ui.dialog;

import android.view.View;

import androidx.fragment.app.DialogFragment;

public final class DismissClickListener implements View.OnClickListener {
    public final AdDialogFragment fragment;
    public final int mode;
    
    public DismissClickListener(AdDialogFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
            default: {
                DialogFragment dialog = fragment;
                dialog.dismiss();
                break;
            }
        }
    }
}
