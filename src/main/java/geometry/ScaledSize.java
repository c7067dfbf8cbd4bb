package geometry;

/** A page size after fitting to the view, in pixels. */
public final class ScaledSize {
    public final float width;
    public final float height;

    public ScaledSize(float width, float height) {
        this.width = width;
        this.height = height;
    }
}
