/*
 * Spinner listener that stores the selected position in a static field picked by index: 0 sets
 * CalibrationDialog.selectedPrecision, 1 sets ScalePresetDialog.selectedPresetIdx, and any other
 * value sets ScalePresetDialog.selectedPrecisionIdx. Later dialogs can then restore the choice.
 */
package app.dialog;

import android.view.View;
import android.widget.AdapterView;

public final class IndexedItemSelectedListener implements AdapterView.OnItemSelectedListener {
    public final int index;

    public IndexedItemSelectedListener(int index) {
        this.index = index;
    }

    private final void onItemCleared(AdapterView adapterView) {
    }

    private final void onSelectionReset(AdapterView adapterView) {
    }

    private final void onSelectionEmpty(AdapterView adapterView) {
    }

    /**
     * Clearing the selection leaves the stored index as it was.
     */
    @Override
    public final void onNothingSelected(AdapterView adapterView) {
        int i = this.index;
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int i, long j) {
        switch (this.index) {
            case 0: {
                CalibrationDialog.selectedPrecision = i;
                return;
            }
            case 1: {
                ScalePresetDialog.selectedPresetIdx = i;
                return;
            }
            default: {
                ScalePresetDialog.selectedPrecisionIdx = i;
            }
        }
    }
}
