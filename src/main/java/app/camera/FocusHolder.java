package app.camera;

import android.view.View;

import app.watermark2.FocusAnimator;

import com.velvera.collabpdf.camera.FocusView;

/**
 * Shows the focus square centred on a tap, shrinks it in, and hides it again after a while
 * (FocusAnimator 0 fades it out, FocusAnimator 1 resets and hides it).
 */
public final class FocusHolder {
    /** How long the square stays before it fades out, in ms. */
    public static final long HIDE_DELAY = 1000L;

    public final View view;
    public FocusAnimator pendingHide;

    public FocusHolder(FocusView view) {
        this.view = view;
    }

    public void showAt(float x, float y) {
        FocusView focusView = (FocusView) view;
        // A tap while the square is still shown starts it over.
        if (pendingHide != null) {
            focusView.removeCallbacks(pendingHide);
        }
        focusView.animate().cancel();
        focusView.setX(x - focusView.getWidth() / 2f);
        focusView.setY(y - focusView.getHeight() / 2f);
        focusView.setScaleX(1.5f);
        focusView.setScaleY(1.5f);
        focusView.setAlpha(1.0f);
        focusView.setVisibility(View.VISIBLE);
        focusView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200L).start();
        pendingHide = new FocusAnimator(this, 0);
        focusView.postDelayed(pendingHide, HIDE_DELAY);
    }
}
