/*
 * Routes clicks from the field editor's buttons into FieldEditFragment, using the integer code
 * chosen when the listener is attached. Codes 0 and 3, and any other unlisted code, save the field
 * and return. Code 1 starts a location refresh. Code 2 removes the edited field from the owning
 * settings fragment's template, saves that template and navigates back.
 */
package app.watermark2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.core2.DeviceHelper;
import app.watermark.WatermarkUtils;

import com.velvera.collabpdf.camera.WatermarkField;

import java.util.Objects;

public final class FieldEditClickListener implements View.OnClickListener {
    public final int code;
    public final FieldEditFragment fragment;

    public FieldEditClickListener(FieldEditFragment fieldEditFragment, int i) {
        this.code = i;
        this.fragment = fieldEditFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.code) {
            case 0:
                this.fragment.save();
                return;
            case 1:
                this.fragment.requestLocation();
                return;
            case 2:
                FieldEditFragment fieldEditFragment = this.fragment;
                DeviceHelper fieldEntry = fieldEditFragment.fieldEntry;
                if (fieldEntry != null) {
                    // Linear scan by key: the first template field whose key equals the edited
                    // field's key is removed, and the adapter is told which position vanished.
                    // Objects.equals lets two null keys match. For example, with keys [date,
                    // location, note], editing note removes index 2.
                    int index = 0;
                    while (true) {
                        WatermarkSettingsFragment watermarkSettingsFragment = (WatermarkSettingsFragment) fieldEntry.secondary;
                        if (index >= watermarkSettingsFragment.template.getFields().size()) {
                            break;
                        }
                        WatermarkField watermarkField = (WatermarkField) fieldEntry.primary;
                        if (Objects.equals(watermarkField.getKey(), watermarkSettingsFragment.template.getFields().get(index).getKey())) {
                            watermarkSettingsFragment.template.getFields().remove(index);
                            RecyclerView.Adapter adapter = watermarkSettingsFragment.adapter;
                            if (adapter != null) {
                                adapter.notifyItemRemoved(index);
                            }
                            break;
                        } else {
                            index++;
                        }
                    }
                    // The template is saved whether or not a match was found. requireContext
                    // throws IllegalStateException if the settings fragment is no longer attached,
                    // which stops both the save and the navigation back.
                    WatermarkSettingsFragment watermarkSettingsFragment2 = (WatermarkSettingsFragment) fieldEntry.secondary;
                    watermarkSettingsFragment2.requireContext();
                    WatermarkUtils.saveTemplate(watermarkSettingsFragment2.template);
                }
                // This runs even when fieldEntry is null, so the delete button always leaves the
                // editor unless an exception stops it earlier.
                fieldEditFragment.goBack();
                return;
            default:
                this.fragment.save();
                return;
        }
    }
}
