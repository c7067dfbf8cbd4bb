/*
 * Runs the two steps of hiding a focus indicator. Code 0 shrinks the FocusView held by FocusHolder
 * to half size while fading it out over 200 ms, then schedules code 1. Code 1 restores full scale
 * and opacity and hides the view.
 */
package app.watermark2;

import android.view.View;

import com.velvera.collabpdf.camera.FocusView;

import app.camera.FocusHolder;

public final class FocusAnimator implements Runnable {
    public final int code;
    public final FocusHolder view;

    public FocusAnimator(FocusHolder focusHolder, int i) {
        this.code = i;
        this.view = focusHolder;
    }

    @Override
    public final void run() {
        switch (this.code) {
            case 0:
                FocusHolder focusHolder = this.view;
                ((FocusView) focusHolder.view).animate().scaleX(0.5f).scaleY(0.5f).alpha(0.0f).setDuration(200L).withEndAction(new FocusAnimator(focusHolder, 1)).start();
                return;
            default:
                // Resetting after the fade means the next time the view is made visible, it
                // appears at full size and opacity.
                View view = (FocusView) this.view.view;
                view.setScaleX(1.0f);
                view.setScaleY(1.0f);
                view.setAlpha(1.0f);
                view.setVisibility(View.GONE);
                return;
        }
    }
}
