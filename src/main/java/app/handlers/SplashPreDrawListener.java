package app.handlers;

/**
 * {@link android.view.ViewTreeObserver.OnPreDrawListener} for
 * {@link com.velvera.collabpdf.activity.SplashActivity} that lets every
 * drawing pass proceed.
 */
public final class SplashPreDrawListener implements android.view.ViewTreeObserver.OnPreDrawListener {
    @Override
    public final boolean onPreDraw() {
        int state = com.velvera.collabpdf.activity.SplashActivity.DEFAULT_VALUE;
        return true;
    }
}
