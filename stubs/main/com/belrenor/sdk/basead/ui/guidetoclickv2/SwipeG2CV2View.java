// A stand-in for an ads SDK's swipe-to-click guide view (com.belrenor.sdk.basead.ui.guidetoclickv2); it shows no ad and grants nothing.
package com.belrenor.sdk.basead.ui.guidetoclickv2;

import android.content.Context;
import android.view.View;

public class SwipeG2CV2View extends View {
    public SwipeG2CV2View(Context context) {
        super(context);
    }

    /** Plays the guide animation: there is none, so the view is only redrawn. */
    public void d() {
        invalidate();
    }
}
