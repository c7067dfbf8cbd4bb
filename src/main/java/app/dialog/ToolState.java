/*
 * Mutable holder for a tool's origin, scale, unit index and lock and visibility flags; reset()
 * restores every field to its declared starting value.
 */
package app.dialog;

public final class ToolState {
    public float originX = 0;
    public float originY = 0;
    public boolean locked = false;
    public boolean visible = false;
    public int unitIndex = 1;
    public float scaleX = 0;
    public float scaleY = 0;

    public final void reset() {
        originX = originY = 0;
        visible = locked = false;
        unitIndex = 1;
        scaleX = scaleY = 0;
    }
}
