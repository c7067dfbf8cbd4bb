package com.lorvivo.util;

/** A point in double precision: view or PDF page coordinates. The native side reads x and y. */
public class Point2D {
    public double x;
    public double y;

    public Point2D() {
    }

    public Point2D(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public Point2D(Point2D other) {
        this.x = other.x;
        this.y = other.y;
    }

    /** True when this point lies exactly at (x, y). */
    public final boolean equals(double x, double y) {
        return Double.compare(this.x, x) == 0 && Double.compare(this.y, y) == 0;
    }

    public final void set(double x, double y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Point2D)) return false;
        Point2D p = (Point2D) o;
        return Double.compare(p.x, x) == 0 && Double.compare(p.y, y) == 0;
    }

    @Override
    public int hashCode() {
        return 31 * Double.hashCode(x) + Double.hashCode(y);
    }

    @Override
    public String toString() {
        return "Point2D(" + x + ", " + y + ")";
    }
}
