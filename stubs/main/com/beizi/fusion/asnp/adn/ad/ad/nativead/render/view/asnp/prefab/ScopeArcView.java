// A stand-in for the Beizi ad SDK's ScopeArcView: the countdown arc of a native ad.
package com.beizi.fusion.asnp.adn.ad.ad.nativead.render.view.asnp.prefab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ScopeArcView extends View {
    public ScopeArcView(Context context) {
        super(context);
    }

    public ScopeArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Redraws the arc. */
    public static void b(ScopeArcView view) {
        view.invalidate();
    }
}
