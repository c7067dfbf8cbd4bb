package app.dialog;

/** Set on the mouse tool by the viewer to find the drawing points near the cursor. */
public interface SnapPointListener {
}
