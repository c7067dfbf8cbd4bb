package geometry;

public final class GeometryUtils {
    private GeometryUtils() {
    }

    /**
     * Distance from (x, y) to the farthest corner of the rectangle (0, 0, width, height).
     */
    public static float distanceToFarthestCorner(float x, float y, float width, float height) {
        float d1 = (float) Math.hypot(x, y);
        float d2 = (float) Math.hypot(width - x, y);
        float d3 = (float) Math.hypot(width - x, height - y);
        float d4 = (float) Math.hypot(x, height - y);
        return Math.max(Math.max(d1, d2), Math.max(d3, d4));
    }
}
