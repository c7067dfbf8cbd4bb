package app.comment.ui;

import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatCheckBox;

import app.callbacks.GroupCheckedListener;
import app.chipgroup.ChipCheckGroup;
import app.chipgroup.ChipCheckedListener;
import app.databinding.CommentSettingsBinding;
import app.popup.PropertyPopupHost;
import com.velvera.collabpdf.comment.PageSettings;
import com.velvera.collabpdf.comment.ProxyComment;
import com.google.android.material.chip.Chip;

/**
 * The kind chooses the behavior. 0 maps checkOne to marginTop, and 1 maps checkTwo to marginRight.
 * Any other value passes a chip's change to its group and then to the chip's own listener.
 */
public final class CommentCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final Object target;

    public CommentCheckListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        switch (this.kind) {
            case 0:
                PropertyPopupHost propertyPopupPanel = (PropertyPopupHost) this.target;
                PageSettings pageSettings = ((ProxyComment) propertyPopupPanel.data).pageSettings;
                AppCompatCheckBox appCompatCheckBox = ((CommentSettingsBinding) propertyPopupPanel.binding).checkOne;
                // Stores a tri-state value: -1 when checkOne is not visible (0 is View.VISIBLE),
                // otherwise 1 when checked and 0 when not. The value comes from the box itself,
                // not from the callback's flag.
                pageSettings.marginTop = appCompatCheckBox.getVisibility() != 0 ? -1 : appCompatCheckBox.isChecked() ? 1 : 0;
                AdjustCallback adjustCallback = (AdjustCallback) propertyPopupPanel.owner;
                if (adjustCallback != null) {
                    adjustCallback.refreshPreview();
                    return;
                }
                return;
            case 1:
                PropertyPopupHost propertyPopupPanel2 = (PropertyPopupHost) this.target;
                if (z) {
                    CommentSettingsBinding commentSettingsBinding = (CommentSettingsBinding) propertyPopupPanel2.binding;
                    // Checking the second box reveals a hidden checkOne, and it always appears
                    // unchecked.
                    if (commentSettingsBinding.checkOne.getVisibility() != 0) {
                        ((CommentSettingsBinding) propertyPopupPanel2.binding).checkOne.setChecked(false);
                        ((CommentSettingsBinding) propertyPopupPanel2.binding).checkOne.setVisibility(0);
                    }
                }
                PageSettings pageSettings2 = ((ProxyComment) propertyPopupPanel2.data).pageSettings;
                AppCompatCheckBox appCompatCheckBox2 = ((CommentSettingsBinding) propertyPopupPanel2.binding).checkTwo;
                pageSettings2.marginRight = appCompatCheckBox2.getVisibility() != 0 ? -1 : appCompatCheckBox2.isChecked() ? 1 : 0;
                AdjustCallback adjustCallback2 = (AdjustCallback) propertyPopupPanel2.owner;
                if (adjustCallback2 != null) {
                    adjustCallback2.refreshPreview();
                    return;
                }
                return;
            default:
                // Let the chip's group update its checked state first, then notify the chip's own listener.
                Chip chip = (Chip) this.target;
                ChipCheckedListener internalListener = chip.j;
                if (internalListener != null) {
                    ChipCheckGroup group = (ChipCheckGroup) ((GroupCheckedListener) internalListener).group;
                    // A change is dispatched only when check or uncheck reports that the group
                    // changed. Uncheck also receives the group's requireSelection flag.
                    if (z ? group.check(chip) : group.uncheck(chip, group.requireSelection)) {
                        group.dispatchCheckedChange();
                    }
                }
                CompoundButton.OnCheckedChangeListener userListener = chip.i;
                if (userListener != null) {
                    userListener.onCheckedChanged(compoundButton, z);
                }
                return;
        }
    }
}
