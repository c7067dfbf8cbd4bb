/*
 * Applies window insets to a bottom sheet's view, guided by flags on the shared
 * BottomSheetBehavior. It writes the top system-bar inset to the behavior's w, then rebuilds the
 * bottom, left and right padding from the initial padding plus the insets, mapping start and end
 * to left and right by layout direction. It sets the left, right and top margins to the system-bar
 * insets, and stores the gesture bottom inset when applyBottomInset is set. A() runs afterwards
 * whenever one of those stored inset values may have changed.
 */
package app.listeners;

import app.internal.OnApplyWindowInsetsListener2;
import app.internal.RelativePadding;
import app.internal.ViewCompatHelper;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class InsetsListener implements OnApplyWindowInsetsListener2 {
    public final BottomSheetBehavior bottomSheet;
    /**
     * When true, the mandatory-gesture bottom inset is written to the behavior's m, and A() runs
     * even when o is off.
     */
    public final boolean applyBottomInset;

    public InsetsListener(BottomSheetBehavior bottomSheet, boolean applyBottomInset) {
        this.bottomSheet = bottomSheet;
        this.applyBottomInset = applyBottomInset;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets, RelativePadding initialPadding) {
        boolean layoutChanged;
        int paddingBottom;
        int paddingLeft;
        int paddingRight;
        Insets systemBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        Insets gestureInsets = insets.getInsets(WindowInsetsCompat.Type.mandatorySystemGestures());
        BottomSheetBehavior bottomSheetBehavior = bottomSheet;
        bottomSheetBehavior.w = systemBarInsets.top;
        boolean isRtl = ViewCompatHelper.isLayoutRtl(view);
        // The current padding is the default, so a side whose flag is off keeps the padding it
        // already has.
        int paddingBottom2 = view.getPaddingBottom();
        int paddingLeft2 = view.getPaddingLeft();
        int paddingRight2 = view.getPaddingRight();
        // With o set, the bottom padding is the initial bottom plus the system-window bottom
        // inset, which is also saved in v; for example, an initial 16 and an inset of 48 give 64.
        if (bottomSheetBehavior.o) {
            int systemWindowInsetBottom = insets.getSystemWindowInsetBottom();
            bottomSheetBehavior.v = systemWindowInsetBottom;
            paddingBottom = systemWindowInsetBottom + initialPadding.bottom;
        } else {
            paddingBottom = paddingBottom2;
        }
        if (bottomSheetBehavior.p_3) {
            // In RTL the left edge is the layout end, so the initial end padding is used there;
            // the right side below mirrors this.
            if (isRtl) {
                paddingLeft = initialPadding.end;
            } else {
                paddingLeft = initialPadding.start;
            }
            paddingLeft2 = systemBarInsets.left + paddingLeft;
        }
        if (bottomSheetBehavior.q) {
            if (isRtl) {
                paddingRight = initialPadding.start;
            } else {
                paddingRight = initialPadding.end;
            }
            paddingRight2 = paddingRight + systemBarInsets.right;
        }
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        layoutChanged = false;
        // Margins are written only when they differ, and layoutChanged makes setLayoutParams run
        // at most once, with no layout request when nothing moved.
        if (bottomSheetBehavior.s && marginLayoutParams.leftMargin != systemBarInsets.left) {
            marginLayoutParams.leftMargin = systemBarInsets.left;
            layoutChanged = true;
        }
        if (bottomSheetBehavior.t && marginLayoutParams.rightMargin != systemBarInsets.right) {
            marginLayoutParams.rightMargin = systemBarInsets.right;
            layoutChanged = true;
        }
        if (bottomSheetBehavior.u && marginLayoutParams.topMargin != systemBarInsets.top) {
            marginLayoutParams.topMargin = systemBarInsets.top;
            layoutChanged = true;
        }
        if (layoutChanged) {
            view.setLayoutParams(marginLayoutParams);
        }
        // The top padding is left as it is; only the left, right and bottom padding are set.
        view.setPadding(paddingLeft2, view.getPaddingTop(), paddingRight2, paddingBottom);
        if (applyBottomInset) {
            bottomSheetBehavior.m = gestureInsets.bottom;
        }
        if (bottomSheetBehavior.o || applyBottomInset) {
            bottomSheetBehavior.A();
        }
        // The insets are returned unchanged.
        return insets;
    }
}
