/*
 * Handles the calibration spinner of the comment settings panel. Choosing item 1 works like a
 * button: it refreshes the comment's measurement calibration from its page, relabels item 0 with
 * the converted factor and snaps the selection back to item 0.
 */
package app.comment.ui;

import android.view.View;
import android.widget.AdapterView;

import app.databinding.CommentSettingsBinding;
import app.dialog.UnitSpinnerAdapter;
import measure.MeasureUnits;
import annotation.panel.CommentPanelHolder;
import com.velvera.collabpdf.comment.CommentModifyBridge;
import com.velvera.collabpdf.comment.PDFCommentView;
import com.velvera.collabpdf.comment.ProxyComment;

import java.util.ArrayList;
import java.util.Locale;

public final class UnitSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final CommentPanelHolder holder;
    public final ArrayList units;
    public final int position;
    public final UnitSpinnerAdapter adapter;
    /**
     * Stays set until the first selection event has passed, so the selection the spinner reports
     * when first laid out is ignored.
     */
    public boolean skipFirst = true;

    public UnitSpinnerListener(CommentPanelHolder propertyPopupPanel, int i, ArrayList arrayList, UnitSpinnerAdapter spinnerAdapter2) {
        this.holder = propertyPopupPanel;
        this.position = i;
        this.units = arrayList;
        this.adapter = spinnerAdapter2;
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        if (this.skipFirst) {
            this.skipFirst = false;
        } else if (i == 1) {
            CommentPanelHolder propertyPopupPanel2 = this.holder;
            CommentModifyBridge commentBridge = ((PDFCommentView) propertyPopupPanel2.source).getCommentBridge();
            ProxyComment proxyComment = (ProxyComment) propertyPopupPanel2.data;
            double calibrationFactor = commentBridge.getCalibrationFactor(proxyComment.id.pageIndex);
            // Work happens only when the page's factor differs from the one stored on the comment;
            // otherwise the spinner just returns to item 0.
            if (proxyComment.calibrate != calibrationFactor) {
                // 0.35277... mm is the length of one PDF point
                String format = String.format(Locale.getDefault(), "%.2f", MeasureUnits.factor(this.position) * calibrationFactor / 0.35277777777777775);
                this.units.set(0, format);
                this.adapter.notifyDataSetChanged();
                proxyComment.calibrate = calibrationFactor;
                PDFCommentView pdfCommentView = (PDFCommentView) propertyPopupPanel2.source;
                pdfCommentView.getCommentBridge().setPropertyCalibrate(proxyComment.id, calibrationFactor);
                pdfCommentView.refresh();
            }
            ((CommentSettingsBinding) propertyPopupPanel2.binding).calibrateSpinner.setSelection(0);
        }
    }
}
