// A stand-in for the Beizi ad SDK's ScopeTextView: a text view of a native ad.
package com.beizi.fusion.asnp.adn.ad.ad.nativead.render.view.asnp.render;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.beizi.fusion.pl;

public class ScopeTextView extends TextView {
    public ScopeTextView(Context context) {
        super(context);
    }

    public ScopeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the element's text in its colour. */
    public static void a(ScopeTextView view, pl.a_2 element) {
        if (element == null) {
            return;
        }
        view.setText(element.text);
        view.setTextColor(element.color);
    }

    /** Shows the title, or the fallback text when there is no title. */
    public static void b(ScopeTextView view, String title, String fallback) {
        view.setText(title != null && !title.isEmpty() ? title : fallback);
    }
}
