/*
 * Merges settle requests for a bottom or side sheet into one post on the sheet view's next
 * animation frame. scheduleSettle records the latest desired state and posts settleRunnable only
 * when no post is pending, so later calls before it runs just overwrite targetState. kind, fixed
 * by the constructor that was used, decides which behavior type is read and which view reference
 * the post goes through.
 */
package app.listeners;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import app.task.TaskRunner;
import app.runnables.RefreshTask;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.sidesheet.SideSheetBehavior;

import java.lang.ref.Reference;

public final class SettleScheduler {
    public final Runnable settleRunnable;
    /**
     * Set once a post is pending; while it is set, scheduleSettle only updates targetState.
     */
    public boolean scheduled;
    public int targetState;
    public final CoordinatorLayout.Behavior sheet;
    // 0 for a bottom sheet, 1 for a side sheet
    public final int kind;

    public SettleScheduler(SideSheetBehavior sheet) {
        this.kind = 1;
        this.sheet = sheet;
        // Both constructors pass this scheduler to the runnable they build: the side sheet gets a
        // TaskRunner and the bottom sheet a RefreshTask.
        this.settleRunnable = new TaskRunner(27, this);
    }


    public final void scheduleSettle(int desiredState) {
        if (kind == 0) {
            BottomSheetBehavior sheet = (BottomSheetBehavior) this.sheet;
            // When the view reference in U is null or cleared, the request is dropped and
            // targetState is left unchanged.
            Reference reference = sheet.U;
            if (reference != null && reference.get() != null) {
                this.targetState = desiredState;
                if (!this.scheduled) {
                    ViewCompat.postOnAnimation((View) sheet.U.get(), this.settleRunnable);
                    this.scheduled = true;
                }
            }
        } else {
            SideSheetBehavior sidesheet = (SideSheetBehavior) this.sheet;
            // The side sheet's view comes from p_3, and an absent or cleared view drops the
            // request in the same way.
            Reference reference = sidesheet.p_3;
            if (reference != null && reference.get() != null) {
                this.targetState = desiredState;
                if (!this.scheduled) {
                    ViewCompat.postOnAnimation((View) sidesheet.p_3.get(), this.settleRunnable);
                    this.scheduled = true;
                }
            }
        }
    }

    public SettleScheduler(BottomSheetBehavior sheet) {
        this.kind = 0;
        this.sheet = sheet;
        this.settleRunnable = new RefreshTask(2, this);
    }
}
