/*
 * Runs one of two DrawingViewActivity actions when posted, picked by the kind fixed at
 * construction: kind 0 loads the PDF and any other kind dismisses the popup.
 */
package app.handlers;

import com.velvera.collabpdf.activity.DrawingViewActivity;

public final class DeferredActionRunner implements Runnable {
    public final int kind;
    public final DrawingViewActivity activity;

    public DeferredActionRunner(DrawingViewActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        int i = this.kind;
        switch (i) {
            case 0: {
                activity.loadPdf();
                return;
            }
            default: {
                activity.dismissPopup();
                return;
            }
        }
    }
}
