package app.watermark2;

/** Called when the watermark box itself is tapped. */
public interface WatermarkClickListener {
    void onWatermarkClick();
}
