package app.watermark;

/**
 * A token record made by WatermarkUtils.createRecord: the token text with a generated id, a tag
 * and the time it was made.
 */
public final class TypedShape {
    public String id;
    public String tag;
    public String token;
    public String text;
    public long createdAt;
}
