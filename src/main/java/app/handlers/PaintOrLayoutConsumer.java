package app.handlers;

import android.graphics.Paint;

import androidx.core.util.Consumer;
import androidx.window.layout.WindowLayoutInfo;

import com.velvera.collabpdf.activity.DrawingViewActivity;

import app.ids.ColorRes;

import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.ChannelsKt;

/**
 * Kinds 0 to 2 take a Paint and need target to be a DrawingViewActivity; any other kind takes
 * WindowLayoutInfo and needs a Channel. A mismatch throws ClassCastException.
 */
public final class PaintOrLayoutConsumer implements Consumer {
    public final int kind;
    public final Object target;

    public PaintOrLayoutConsumer(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void accept(Object v) {
        int i = this.kind;
        switch (i) {
            // Kinds 0, 1 and 2 differ only in the color resource applied.
            case 0: {
                Paint paint = (Paint) v;
                paint.setColor(((DrawingViewActivity) target).getColor(ColorRes.selected_text_color));
                return;
            }
            case 1: {
                Paint paint = (Paint) v;
                paint.setColor(((DrawingViewActivity) target).getColor(ColorRes.search_result_color));
                return;
            }
            case 2: {
                Paint paint = (Paint) v;
                paint.setColor(((DrawingViewActivity) target).getColor(ColorRes.search_selected_color));
                return;
            }
            default: {
                WindowLayoutInfo info = (WindowLayoutInfo) v;
                // Channel.trySend has a name Java can't call (it returns an inline class);
                // trySendBlocking sends the same way and blocks only while the channel is full.
                ChannelsKt.trySendBlocking((Channel) target, info);
                return;
            }
        }
    }
}
