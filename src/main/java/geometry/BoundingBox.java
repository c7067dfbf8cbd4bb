/*
 * A mutable box with value equality, so two boxes with the same four edges compare equal and hash
 * alike.
 */
package geometry;

import java.util.Objects;

/**
 * A rectangle in PDF page coordinates, as the comment engine reports it: left, top, right, bottom.
 */
public final class BoundingBox implements Cloneable {
    /**
     * Public and writable: changing a box that is already a key in a hash collection loses it
     * there.
     */
    public double left;
    public double top;
    public double right;
    public double bottom;

    public BoundingBox(double left, double top, double right, double bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public BoundingBox clone() {
        // The copy is independent, so editing it leaves the original unchanged.
        return new BoundingBox(left, top, right, bottom);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BoundingBox)) return false;
        BoundingBox b = (BoundingBox) o;
        // Double.compare counts NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // the boxed Doubles hashed below.
        return Double.compare(b.left, left) == 0 && Double.compare(b.top, top) == 0
                && Double.compare(b.right, right) == 0 && Double.compare(b.bottom, bottom) == 0;
    }

    @Override
    public int hashCode() {
        return Objects.hash(left, top, right, bottom);
    }
}
