// A stand-in for the Beizi ad SDK's ScopeMuteView: the mute switch of a native ad's video.
package com.beizi.fusion.asnp.adn.ad.ad.nativead.render.view.asnp.interaction;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ScopeMuteView extends ImageView {
    public ScopeMuteView(Context context) {
        super(context);
    }

    public ScopeMuteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the muted state. */
    public static void f(ScopeMuteView view, boolean muted) {
        view.setSelected(muted);
    }
}
