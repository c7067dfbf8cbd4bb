/*
 * Drives the drag of a bottom sheet through ViewDragHelper by reading and calling into the shared
 * BottomSheetBehavior. It decides whether a view may be captured, keeps the view's left edge
 * fixed, and clamps its top within bounds taken from the behavior. Each new top is passed back to
 * the behavior. On release it picks a numbered state from the velocity and position and asks the
 * behavior to settle there. The callback keeps nothing beyond the behavior reference.
 */
package app.listeners;

import android.view.View;

import androidx.core.math.MathUtils;
import androidx.customview.widget.ViewDragHelper;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.lang.ref.Reference;

public final class DragCallback extends ViewDragHelper.Callback {
    public final BottomSheetBehavior sheet;

    public DragCallback(BottomSheetBehavior behavior) {
        super();
        this.sheet = behavior;
    }

    @Override
    public final int clampViewPositionHorizontal(View view, int i, int i2) {
        // Returning the current left ignores the proposed position, so the sheet never moves
        // sideways.
        return view.getLeft();
    }

    @Override
    public final int clampViewPositionVertical(View view, int i, int i2) {
        // The top is clamped between sheet.m() and the bound from getViewVerticalDragRange. With
        // m() at 100 and a range of 1800, a proposed top of 50 becomes 100.
        return MathUtils.clamp(i, sheet.m(), getViewVerticalDragRange(view));
    }

    @Override
    public final int getViewVerticalDragRange(View view) {
        BottomSheetBehavior bottomSheetBehavior = sheet;
        if (bottomSheetBehavior.I) {
            return bottomSheetBehavior.T;
        }
        return bottomSheetBehavior.G;
    }

    @Override
    public final void onViewDragStateChanged(int i) {
        // Only ViewDragHelper's dragging state (1) is acted on, and t(1) is called only when the
        // behavior's K flag is set.
        if (i == 1) {
            BottomSheetBehavior bottomSheetBehavior = sheet;
            if (bottomSheetBehavior.K) {
                bottomSheetBehavior.t(1);
            }
        }
    }

    @Override
    public final void onViewPositionChanged(View view, int i, int i2, int i3, int i4) {
        // Only the new top is passed on; the left and the deltas are ignored.
        sheet.i(i2);
    }

    @Override
    public final void onViewReleased(View view, float f, float f2) {
        int i;
        BottomSheetBehavior bottomSheetBehavior = sheet;
        // Choose the state to settle into from the release velocity and the sheet's position
        if (f2 < 0.0f) {
            // An upward fling (negative y velocity) settles on 3 when b is set. Otherwise it
            // settles on 3 if the top is at or above E, and on 6 if not.
            if (bottomSheetBehavior.b) {
                i = 3;
            } else {
                int top = view.getTop();
                System.currentTimeMillis();
                bottomSheetBehavior.getClass();
                if (top <= bottomSheetBehavior.E) {
                    i = 3;
                } else {
                    i = 6;
                }
            }
        } else if (bottomSheetBehavior.I && bottomSheetBehavior.u(view, f2)) {
            if ((!(Math.abs(f) < Math.abs(f2)) || !(f2 > bottomSheetBehavior.d)) && view.getTop() <= (bottomSheetBehavior.T + bottomSheetBehavior.m()) / 2) {
                i = 3;
                if (!bottomSheetBehavior.b) {
                    // Without b, whichever of m() and E is nearer to the top wins.
                    if (Math.abs(view.getTop() - bottomSheetBehavior.m()) < Math.abs(view.getTop() - bottomSheetBehavior.E)) {
                        i = 3;
                    } else {
                        i = 6;
                    }
                }
            } else {
                i = 5;
            }
        } else {
            // A release with no vertical velocity, or one that is mainly sideways, settles by
            // position on the nearest candidate top.
            if (f2 == 0.0f || Math.abs(f) > Math.abs(f2)) {
                int top = view.getTop();
                if (bottomSheetBehavior.b) {
                    if (Math.abs(top - bottomSheetBehavior.D) < Math.abs(top - bottomSheetBehavior.G)) {
                        i = 3;
                    } else {
                        i = 4;
                    }
                } else {
                    int i2 = bottomSheetBehavior.E;
                    if (top < i2) {
                        // This compares the top itself, not its distance from D, with the top's
                        // distance to G. Example: top 300 and G 1500 give 300 < 1200, so 3 is
                        // chosen.
                        if (top < Math.abs(top - bottomSheetBehavior.G)) {
                            i = 3;
                        } else {
                            i = 6;
                            bottomSheetBehavior.getClass();
                        }
                    } else {
                        // At or below E, 6 is chosen when the top is nearer E than G; otherwise 4
                        // is chosen, and a tie also goes to 4.
                        if (Math.abs(top - i2) < Math.abs(top - bottomSheetBehavior.G)) {
                            i = 6;
                            bottomSheetBehavior.getClass();
                        } else {
                            i = 4;
                        }
                    }
                }
            } else if (bottomSheetBehavior.b) {
                i = 4;
            } else {
                int top2 = view.getTop();
                if (Math.abs(top2 - bottomSheetBehavior.E) < Math.abs(top2 - bottomSheetBehavior.G)) {
                    i = 6;
                    bottomSheetBehavior.getClass();
                } else {
                    i = 4;
                }
            }
        }
        bottomSheetBehavior.getClass();
        // The settle call passes true as its last argument, while SettleRunnable makes the same
        // call with false.
        bottomSheetBehavior.v(view, i, true);
    }

    @Override
    public final boolean tryCaptureView(View view, int i) {
        BottomSheetBehavior bottomSheetBehavior = sheet;
        int i2 = bottomSheetBehavior.L;
        // No capture happens while L is 1 or while c0 is set.
        if (i2 == 1 || bottomSheetBehavior.c0) {
            return false;
        }
        // When L is 3 and the pointer matches a0, a nested child held in W that can still scroll
        // toward its top keeps the gesture.
        if (i2 == 3 && bottomSheetBehavior.a0 == i) {
            Reference reference = bottomSheetBehavior.W;
            View scrollingChild = reference != null ? (View) reference.get() : null;
            if (scrollingChild != null && scrollingChild.canScrollVertically(-1)) {
                return false;
            }
        }
        System.currentTimeMillis();
        Reference reference2 = bottomSheetBehavior.U;
        // Only the view held in U can be captured; a null or cleared reference refuses every view.
        return reference2 != null && reference2.get() == view;
    }
}
