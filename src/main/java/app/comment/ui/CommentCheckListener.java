package app.comment.ui;

import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatCheckBox;

import app.databinding.CommentSettingsBinding;
import annotation.panel.CommentPanelHolder;
import app.reflect.PrivateMembers;
import com.velvera.collabpdf.comment.PageSettings;
import com.velvera.collabpdf.comment.ProxyComment;
import com.google.android.material.chip.Chip;
import com.google.android.material.internal.CheckableGroup;
import com.google.android.material.internal.MaterialCheckable;

/**
 * The kind chooses the behavior. 0 maps cbShowUnit to marginTop, and 1 maps cbAreaM2 to marginRight.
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
                CommentPanelHolder propertyPopupPanel = (CommentPanelHolder) this.target;
                PageSettings pageSettings = ((ProxyComment) propertyPopupPanel.data).pageSettings;
                AppCompatCheckBox appCompatCheckBox = ((CommentSettingsBinding) propertyPopupPanel.binding).cbShowUnit;
                // Stores a tri-state value: -1 when cbShowUnit is not visible,
                // otherwise 1 when checked and 0 when not. The value comes from the box itself,
                // not from the callback's flag.
                pageSettings.marginTop = appCompatCheckBox.getVisibility() != View.VISIBLE ? -1 : appCompatCheckBox.isChecked() ? 1 : 0;
                AdjustCallback adjustCallback = (AdjustCallback) propertyPopupPanel.owner;
                if (adjustCallback != null) {
                    adjustCallback.refreshPreview();
                    return;
                }
                return;
            case 1:
                CommentPanelHolder propertyPopupPanel2 = (CommentPanelHolder) this.target;
                if (z) {
                    CommentSettingsBinding commentSettingsBinding = (CommentSettingsBinding) propertyPopupPanel2.binding;
                    // Checking the second box reveals a hidden cbShowUnit, and it always appears
                    // unchecked.
                    if (commentSettingsBinding.cbShowUnit.getVisibility() != View.VISIBLE) {
                        ((CommentSettingsBinding) propertyPopupPanel2.binding).cbShowUnit.setChecked(false);
                        ((CommentSettingsBinding) propertyPopupPanel2.binding).cbShowUnit.setVisibility(View.VISIBLE);
                        ((ProxyComment) propertyPopupPanel2.data).pageSettings.marginTop = 0;
                    }
                }
                PageSettings pageSettings2 = ((ProxyComment) propertyPopupPanel2.data).pageSettings;
                AppCompatCheckBox appCompatCheckBox2 = ((CommentSettingsBinding) propertyPopupPanel2.binding).cbAreaM2;
                pageSettings2.marginRight = appCompatCheckBox2.getVisibility() != View.VISIBLE ? -1 : appCompatCheckBox2.isChecked() ? 1 : 0;
                AdjustCallback adjustCallback2 = (AdjustCallback) propertyPopupPanel2.owner;
                if (adjustCallback2 != null) {
                    adjustCallback2.refreshPreview();
                    return;
                }
                return;
            default:
                // Let the chip's group update its checked state first, then notify the chip's own listener.
                Chip chip = (Chip) this.target;
                // The served Chip keeps both listeners private (the copy's j and i); the internal
                // one is the listener of the chip's CheckableGroup, whose members are private too.
                MaterialCheckable.OnCheckedChangeListener internalListener = (MaterialCheckable.OnCheckedChangeListener) PrivateMembers.get(chip, "onCheckedChangeListenerInternal");
                if (internalListener != null) {
                    CheckableGroup group = (CheckableGroup) PrivateMembers.get(internalListener, "this$0");
                    // A change is dispatched only when check or uncheck reports that the group
                    // changed. Uncheck also receives the group's requireSelection flag.
                    if (z ? (Boolean) PrivateMembers.call(group, "checkInternal", chip) : (Boolean) PrivateMembers.call(group, "uncheckInternal", chip, group.isSelectionRequired())) {
                        PrivateMembers.call(group, "onCheckedStateChanged");
                    }
                }
                CompoundButton.OnCheckedChangeListener userListener = (CompoundButton.OnCheckedChangeListener) PrivateMembers.get(chip, "onCheckedChangeListener");
                if (userListener != null) {
                    userListener.onCheckedChanged(compoundButton, z);
                }
                return;
        }
    }
}
