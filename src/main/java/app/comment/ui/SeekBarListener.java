/*
 * Turns slider movement on the comment settings panel into owner callbacks. Kind 0 drives line
 * width in tenths, and any other kind drives text height in whole units. Both raise the progress
 * to at least 1, update a label and pass the value on, while touch start and stop map to the
 * matching adjust start and end calls.
 */
package app.comment.ui;

import android.widget.SeekBar;
import android.widget.TextView;

import app.databinding.CommentSettingsBinding;
import annotation.panel.CommentPanelHolder;

public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final int kind;
    public final CommentPanelHolder holder;

    public SeekBarListener(CommentPanelHolder propertyPopupPanel, int i) {
        this.kind = i;
        this.holder = propertyPopupPanel;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        switch (this.kind) {
            case 0:
                // Progress 0 is raised to 1, so the narrowest width is 0.1; progress 25 gives 2.5.
                if (i <= 0) {
                    i = 1;
                }
                float f = i / 10.0f;
                CommentPanelHolder propertyPopupPanel = this.holder;
                propertyPopupPanel.updateLineWidthLabel(f);
                AdjustCallback adjustCallback = (AdjustCallback) propertyPopupPanel.owner;
                if (adjustCallback != null) {
                    // The owner is optional; without one only the label changes.
                    adjustCallback.showWidth(f);
                    return;
                }
                return;
            default:
                // The same floor applies here, so text height never drops below 1.
                if (i <= 0) {
                    i = 1;
                }
                CommentPanelHolder propertyPopupPanel2 = this.holder;
                ((CommentSettingsBinding) propertyPopupPanel2.binding).tvTextHeightValue.setText(String.valueOf(i));
                TextView textView = ((CommentSettingsBinding) propertyPopupPanel2.binding).tvTextHeightValue;
                // A TextLineCountListener is attached to the value label after its text changes,
                // with the panel and the label passed in.
                textView.addOnLayoutChangeListener(new TextLineCountListener(propertyPopupPanel2, textView));
                AdjustCallback adjustCallback2 = (AdjustCallback) propertyPopupPanel2.owner;
                if (adjustCallback2 != null) {
                    adjustCallback2.showValue(i);
                    return;
                }
                return;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        switch (this.kind) {
            case 0:
                // Start and end are paired by kind, so the owner sees line-width drags as
                // onAdjustStart and onAdjustEnd and text-height drags as onTextAdjustStart and
                // onTextAdjustEnd.
                AdjustCallback adjustCallback = (AdjustCallback) this.holder.owner;
                if (adjustCallback != null) {
                    adjustCallback.onAdjustStart();
                    return;
                }
                return;
            default:
                AdjustCallback adjustCallback2 = (AdjustCallback) this.holder.owner;
                if (adjustCallback2 != null) {
                    adjustCallback2.onTextAdjustStart();
                    return;
                }
                return;
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        switch (this.kind) {
            case 0:
                // Each owner call is skipped when the holder has no owner.
                AdjustCallback adjustCallback = (AdjustCallback) this.holder.owner;
                if (adjustCallback != null) {
                    adjustCallback.onAdjustEnd();
                    return;
                }
                return;
            default:
                AdjustCallback adjustCallback2 = (AdjustCallback) this.holder.owner;
                if (adjustCallback2 != null) {
                    adjustCallback2.onTextAdjustEnd();
                    return;
                }
                return;
        }
    }
}
