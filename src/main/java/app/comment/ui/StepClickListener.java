/*
 * Handles single-step clicks for the line-width and text-height sliders. Kinds 0 and 1 step the
 * comment's line width down or up by 0.1; kind 2 and any other kind step its text size down or up
 * by 1, and each result is clamped to a range. The new value is applied by moving the slider,
 * wrapped in the same start and end callbacks a drag sends, so the owner handles a click like a
 * short drag.
 */
package app.comment.ui;

import android.view.View;

import app.databinding.CommentSettingsBinding;
import annotation.panel.CommentPanelHolder;
import com.velvera.collabpdf.comment.ProxyComment;

public final class StepClickListener implements View.OnClickListener {
    public final int kind;
    public final CommentPanelHolder holder;

    public StepClickListener(CommentPanelHolder propertyPopupPanel, int i) {
        this.kind = i;
        this.holder = propertyPopupPanel;
    }

    @Override
    public void onClick(View view) {
        switch (this.kind) {
            case 0:
                CommentPanelHolder propertyPopupPanel = this.holder;
                // The step starts from the comment's stored width, not from the slider, and stops
                // at 0.1: 0.15 minus 0.1 gives 0.05, which is raised to 0.1.
                float f = ((ProxyComment) propertyPopupPanel.data).lineWidth - 0.1f;
                if (f < 0.1f) {
                    f = 0.1f;
                }
                AdjustCallback adjustCallback = (AdjustCallback) propertyPopupPanel.owner;
                if (adjustCallback != null) {
                    adjustCallback.onAdjustStart();
                }
                ((CommentSettingsBinding) propertyPopupPanel.binding).seekbarLineWidth.setProgress(Math.round(f * 10.0f));
                AdjustCallback adjustCallback2 = (AdjustCallback) propertyPopupPanel.owner;
                if (adjustCallback2 != null) {
                    adjustCallback2.onAdjustEnd();
                    return;
                }
                return;
            case 1:
                CommentPanelHolder propertyPopupPanel2 = this.holder;
                float f2 = ((ProxyComment) propertyPopupPanel2.data).lineWidth + 0.1f;
                // The upper limit of 12.0 corresponds to progress 120.
                if (f2 > 12.0f) {
                    f2 = 12.0f;
                }
                AdjustCallback adjustCallback3 = (AdjustCallback) propertyPopupPanel2.owner;
                if (adjustCallback3 != null) {
                    adjustCallback3.onAdjustStart();
                }
                ((CommentSettingsBinding) propertyPopupPanel2.binding).seekbarLineWidth.setProgress(Math.round(f2 * 10.0f));
                AdjustCallback adjustCallback4 = (AdjustCallback) propertyPopupPanel2.owner;
                if (adjustCallback4 != null) {
                    adjustCallback4.onAdjustEnd();
                    return;
                }
                return;
            case 2:
                CommentPanelHolder propertyPopupPanel3 = this.holder;
                // Text size steps down by 1 and stops at 1, the same floor the text-height slider
                // listener keeps.
                int i = ((ProxyComment) propertyPopupPanel3.data).textSize - 1;
                if (i < 1) {
                    i = 1;
                }
                AdjustCallback adjustCallback5 = (AdjustCallback) propertyPopupPanel3.owner;
                if (adjustCallback5 != null) {
                    adjustCallback5.onTextAdjustStart();
                }
                ((CommentSettingsBinding) propertyPopupPanel3.binding).seekbarTextHeight.setProgress(i);
                AdjustCallback adjustCallback6 = (AdjustCallback) propertyPopupPanel3.owner;
                if (adjustCallback6 != null) {
                    adjustCallback6.onTextAdjustEnd();
                    return;
                }
                return;
            default:
                CommentPanelHolder propertyPopupPanel4 = this.holder;
                int i2 = ((ProxyComment) propertyPopupPanel4.data).textSize + 1;
                // Text size stops at 200, so a size of 200 stays at 200.
                if (i2 > 200) {
                    i2 = 200;
                }
                AdjustCallback adjustCallback7 = (AdjustCallback) propertyPopupPanel4.owner;
                if (adjustCallback7 != null) {
                    adjustCallback7.onTextAdjustStart();
                }
                ((CommentSettingsBinding) propertyPopupPanel4.binding).seekbarTextHeight.setProgress(i2);
                AdjustCallback adjustCallback8 = (AdjustCallback) propertyPopupPanel4.owner;
                if (adjustCallback8 != null) {
                    adjustCallback8.onTextAdjustEnd();
                    return;
                }
                return;
        }
    }
}
