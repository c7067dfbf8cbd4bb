/*
 * Gives the guide page's JavaScript a fixed language tag and a way to hand the finish step back to
 * the activity on the UI thread.
 */
package app.handlers;

import android.webkit.JavascriptInterface;

import com.velvera.collabpdf.activity.GuideActivity;

import app.task.TaskRunner;

/**
 * Object exposed to the JavaScript of {@link GuideActivity}'s WebView.
 */
public final class GuideJsInterface {
    public final GuideActivity activity;

    public GuideJsInterface(GuideActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public String getAppLanguage() {
        return "zh-CN";
    }

    @JavascriptInterface
    public void onFinish() {
        // WebView calls JavascriptInterface methods on a background thread, so the work is posted
        // to the activity's UI thread.
        activity.runOnUiThread(new TaskRunner(23, activity));
    }
}
