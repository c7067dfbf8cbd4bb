/*
 * When run, asks the bottom sheet behavior to settle the stored view into the stored state by
 * calling v with false as the last argument, where DragCallback's release passes true.
 */
package app.listeners;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class SettleRunnable implements Runnable {
    public final BottomSheetBehavior sheet;
    public final View view;
    public final int settleState;

    public SettleRunnable(BottomSheetBehavior sheet, View view, int settleState) {
        this.sheet = sheet;
        this.view = view;
        this.settleState = settleState;
    }

    @Override
    public final void run() {
        int ignored = BottomSheetBehavior.g0;
        sheet.v(view, settleState, false);
    }
}
