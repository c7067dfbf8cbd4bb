/*
 * Static helpers for dialogs. dismissAll walks a FragmentManager tree depth-first and closes every
 * added DialogFragment that is showing. show opens a bottom sheet host only if it is not already
 * showing, and records it.
 */
package ui.dialog;

import android.app.Dialog;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.lang.ref.WeakReference;

import app.listeners.BottomSheetHost;

public abstract class DialogUtils {
    /**
     * The most recently shown sheet is held weakly so this static field doesn't keep it alive;
     * get() may return null once it is collected.
     */
    public static WeakReference<BottomSheetHost> currentDialog = new WeakReference<>(null);
    
    public static void dismissAll(FragmentManager manager) {
        if (manager == null) return;
        
        for (Fragment fragment : manager.getFragments()) {
            if (fragment == null) continue;
            
            // If it's a dialog, dismiss it
            if (fragment instanceof DialogFragment dialogFragment) {
                Dialog dialog = dialogFragment.getDialog();
                if (dialog != null && dialog.isShowing()) {
                    if (dialogFragment.isAdded()) {
                        // dismissAllowingStateLoss still works after the activity has saved its
                        // state, where dismiss would throw.
                        dialogFragment.dismissAllowingStateLoss();
                    }
                }
            }
            
            // If it has child fragments, recursively dismiss them
            FragmentManager childManager = fragment.getChildFragmentManager();
            // The recursion also reaches the children of fragments that are not dialogs; the null
            // check on the manager ends each branch.
            dismissAll(childManager);
        }
    }
    
    public static void show(BottomSheetHost bottomSheetView) {
        // A sheet that is already showing is left alone, and currentDialog keeps its earlier
        // value.
        if (bottomSheetView.isShowing()) return;
    
        currentDialog = new WeakReference<>(bottomSheetView);
        bottomSheetView.show();
    }
}
