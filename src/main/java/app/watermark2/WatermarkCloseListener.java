package app.watermark2;

/** Called when the close mark of the watermark box is tapped. */
public interface WatermarkCloseListener {
    void onWatermarkClose();
}
