// A stand-in for the Beizi ad SDK's ScopeVideoView: the video view of a native ad (no video plays here).
package com.beizi.fusion.asnp.adn.ad.ad.nativead.render.view.asnp.render;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ScopeVideoView extends FrameLayout {
    public ScopeVideoView(Context context) {
        super(context);
    }

    public ScopeVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Told when the video is muted or unmuted. */
    public interface e_2 {
        void a(boolean muted);
    }
}
