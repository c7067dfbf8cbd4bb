/*
 * Snap modes whose int value equals each constant's ordinal, from None at 0 to IntersectionPoint
 * at 3.
 */
package app.dialog;

public enum SnapType {
    None(0),
    EndPoint(1),
    MiddlePoint(2),
    IntersectionPoint(3);

    SnapType(final int value) {
        this.value = value;
    }

    public final int value;
}
