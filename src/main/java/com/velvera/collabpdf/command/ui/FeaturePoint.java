package com.velvera.collabpdf.command.ui;

/**
 * A point of the page drawing that the cursor snaps to (an end point, a corner, a crossing), in
 * page coordinates.
 */
public class FeaturePoint {
    public double x;
    public double y;
    public int type;

    public FeaturePoint() {
    }

    public FeaturePoint(double x, double y, int type) {
        this.x = x;
        this.y = y;
        this.type = type;
    }
}
