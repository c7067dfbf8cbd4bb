package androidx.camera.camera2.internal.compat.quirk;

import android.graphics.drawable.Drawable;

import androidx.core.util.Consumer;

/**
 * A consumer selected by kind. Kind 9 takes the end handle drawable of the viewer's text
 * selection and gives it its own state, so changes to it do not reach a start handle loaded from
 * the same resource.
 */
public final class DrawableConsumer implements Consumer {
    public final int kind;

    public DrawableConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(Object value) {
        if (kind == 9 && value instanceof Drawable) {
            ((Drawable) value).mutate();
        }
    }
}
