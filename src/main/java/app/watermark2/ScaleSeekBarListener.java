/*
 * Turns seek bar progress into watermark style values on the owner fragment, then refreshes its
 * preview. Kind 0 sets the text scale. Any other kind sets the watermark width as a percentage of
 * the screen width in dp. The start and stop tracking callbacks take no action.
 */
package app.watermark2;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.widget.SeekBar;

import androidx.core.util.TypedValueCompat;

public final class ScaleSeekBarListener implements SeekBar.OnSeekBarChangeListener {
      public final int kind;

      public final WatermarkStyleFragment owner;

  public ScaleSeekBarListener(WatermarkStyleFragment owner, int kind) {
    this.kind = kind;
    this.owner = owner;
  }

  @Override
   public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            WatermarkStyleFragment settingsFragment = owner;
            switch (this.kind) {
              default: {
                // The width percent is at least 30. For example, progress 50 on a 360 dp wide
                // screen gives round(360 * 50 / 100) = 180.
                int value = progress < 30 ? 30 : progress;
                DisplayMetrics screenMetrics = settingsFragment.getResources().getDisplayMetrics();
                // The screen width from the fragment's resources is converted to dp with the
                // system display metrics.
                DisplayMetrics dpMetrics = Resources.getSystem().getDisplayMetrics();
                float dpWidth = TypedValueCompat.pxToDp(screenMetrics.widthPixels, dpMetrics);
                settingsFragment.watermarkWidth = Math.round(dpWidth * value / 100f);
                settingsFragment.widthValueText.setText(value + "%");
                settingsFragment.applyToPreview();

              } break;
              case 0: {
                // Maps progress linearly from 0.5 upwards. For example, progress 0 gives 0.5, 40
                // gives 0.5 + 0.6 = 1.1 (shown as "1.1x"), and 100 gives 2.0.
                settingsFragment.scale = 0.5f + (float) progress * 1.5f / 100f;
                settingsFragment.scaleValueText.setText(
                        String.format("%.1fx", settingsFragment.scale)
                );
                settingsFragment.applyToPreview();
              }
            }
          }

  @Override
   public final void onStartTrackingTouch(SeekBar seekBar) {
              switch (kind) {
             default: {
              } break;
              case 0: {
              }
              }
            }

  @Override
   public final void onStopTrackingTouch(SeekBar seekBar) {
              switch (kind) {
             default: {
              } break;
              case 0: {
              }
              }
            }
}
