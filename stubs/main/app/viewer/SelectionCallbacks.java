// A stand-in for the PDF view library's selection handle settings: paints and drawables that the host applies to a PDocSelection.
package app.viewer;

import android.graphics.drawable.Drawable;

import com.github.barteksc.pdfviewer.PDocSelection;

import app.handlers.PaintOrLayoutConsumer;

public class SelectionCallbacks {
    public final PDocSelection selection;
    public Drawable startDrawable;
    public Drawable endDrawable;
    /** Colour of the selected text highlight. */
    public int selectionStyle;
    /** Size of the selection handles in pixels. */
    public int handleStyle;
    public PaintOrLayoutConsumer endHandler;
    public PaintOrLayoutConsumer resetHandler;
    public androidx.camera.camera2.internal.compat.quirk.DrawableConsumer drawableConsumer;

    public SelectionCallbacks(PDocSelection selection) {
        this.selection = selection;
    }
}
