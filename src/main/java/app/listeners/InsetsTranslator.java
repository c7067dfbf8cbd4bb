/*
 * Keeps a view visually still when an input-method animation moves its layout, then slides it into
 * its new place. onPrepare records the view's screen Y before the layout change, and onStart
 * measures it again afterwards and translates the view by the difference so it looks unmoved.
 * onProgress eases that translation to zero with the IME animation's interpolated fraction, and
 * onEnd clears it. onStart depends on startY from onPrepare, so the two must run in that order.
 */
package app.listeners;

import android.view.View;

import androidx.core.view.WindowInsetsAnimationCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.List;

import com.google.android.material.animation.AnimationUtils;

public final class InsetsTranslator extends WindowInsetsAnimationCompat.Callback {
    /**
     * Reused buffer for getLocationOnScreen; index 1 holds the screen Y.
     */
    public final int[] location;
    public int startY;
    public final View view;
    public int translationOffset;

    public InsetsTranslator(View view) {
        // Children are not sent this animation.
        super(DISPATCH_MODE_STOP);
        this.view = view;
        this.location = new int[2];
    }

    @Override // androidx.core.view.WindowInsetsAnimationCompat.Callback
    public WindowInsetsAnimationCompat.BoundsCompat onStart(WindowInsetsAnimationCompat windowInsetsAnimationCompat, WindowInsetsAnimationCompat.BoundsCompat boundsCompat) {
        int[] location = this.location;
        view.getLocationOnScreen(location);
        // For example, a view at Y 800 before the keyboard and at Y 500 after it gets an offset of
        // 300, which puts it back at 800 on screen.
        this.translationOffset = this.startY - location[1];
        view.setTranslationY(this.translationOffset);
        return boundsCompat;
    }

    @Override // androidx.core.view.WindowInsetsAnimationCompat.Callback
    public void onPrepare(WindowInsetsAnimationCompat windowInsetsAnimationCompat) {
        int[] location = this.location;
        view.getLocationOnScreen(location);
        this.startY = location[1];
    }

    @Override // androidx.core.view.WindowInsetsAnimationCompat.Callback
    public void onEnd(WindowInsetsAnimationCompat windowInsetsAnimationCompat) {
        // Clears the offset so the view stays at its laid-out position after the animation.
        this.view.setTranslationY(0.0f);
    }

    @Override // androidx.core.view.WindowInsetsAnimationCompat.Callback
    public WindowInsetsCompat onProgress(WindowInsetsCompat windowInsetsCompat, List<WindowInsetsAnimationCompat> list) {
        for (WindowInsetsAnimationCompat windowInsetsAnimationCompat : list) {
            if ((windowInsetsAnimationCompat.getTypeMask() & WindowInsetsCompat.Type.ime()) != 0) {
                // With offset 300 and fraction 0.5 the translation is 150; it reaches 0 at
                // fraction 1.
                this.view.setTranslationY(AnimationUtils.lerp(this.translationOffset, 0, windowInsetsAnimationCompat.getInterpolatedFraction()));
                return windowInsetsCompat;
            }
        }
        // Only the first IME animation in the list drives the view; when no IME animation is
        // present the view is not moved, and the insets are always returned unchanged.
        return windowInsetsCompat;
    }
}
