// A stand-in for an ads SDK's full screen ad view (com.belrenor.sdk.basead.ui); it shows no ad and grants nothing.
package com.belrenor.sdk.basead.ui;

import android.content.Context;
import android.widget.FrameLayout;

import com.belrenor.b3.d;

public class FullScreenATView extends FrameLayout {
    public FullScreenATView(Context context) {
        super(context);
    }

    /** Binds the offer to the view: no ad is loaded, so nothing is shown. */
    public void a(d offer) {
    }
}
