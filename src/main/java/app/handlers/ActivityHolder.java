/*
 * Wraps one DrawingViewActivity in a final field so it can be passed around as a single object.
 */
package app.handlers;

import com.velvera.collabpdf.activity.DrawingViewActivity;

public final class ActivityHolder {
    public final DrawingViewActivity activity;

    public ActivityHolder(DrawingViewActivity activity) {
        this.activity = activity;
    }
}
