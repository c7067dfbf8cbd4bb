/*
 * Handles checked changes in the comment settings panel's radio groups, with mode selecting the
 * behavior. Modes 0 and 1 refresh the selection of the other group, radioGroup2 or radioGroup1.
 * Any other mode switches between the property and measurement containers and resizes the panel to
 * match.
 */
package app.comment.ui;

import android.view.View;
import android.widget.RadioGroup;

import app.ids.ViewIds;
import app.databinding.CommentSettingsBinding;
import annotation.panel.CommentPanelHolder;

public final class RadioCheckedListener implements RadioGroup.OnCheckedChangeListener {
    public final int mode;
    public final CommentPanelHolder owner;

    public RadioCheckedListener(CommentPanelHolder owner,int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (this.mode){
            case 0:
                // Android reports -1 when a group is cleared. Skipping that case keeps a cleared
                // group from driving the other group's selection.
                if (checkedId != -1) {
                    CommentPanelHolder.updateRadioButtonSelection(((CommentSettingsBinding) this.owner.binding).radioGroup2);
                }
                break;
            case 1:
                if (checkedId != -1) {
                    CommentPanelHolder.updateRadioButtonSelection(((CommentSettingsBinding) this.owner.binding).radioGroup1);
                }
                break;
            default:
                // The boolean passed to setPanelWidthAndHeight is true for the property tab and
                // false for the measurement tab. An id matching neither title changes nothing.
                if (checkedId == ViewIds.title_property) {
                    ((CommentSettingsBinding) this.owner.binding).propertyContainer.setVisibility(View.VISIBLE);
                    ((CommentSettingsBinding) this.owner.binding).measurementContainer.setVisibility(View.GONE);
                    this.owner.setPanelWidthAndHeight(true);
                } else if (checkedId == ViewIds.title_measurement) {
                    ((CommentSettingsBinding) this.owner.binding).propertyContainer.setVisibility(View.GONE);
                    ((CommentSettingsBinding) this.owner.binding).measurementContainer.setVisibility(View.VISIBLE);
                    this.owner.setPanelWidthAndHeight(false);
                }
        }

    }
}
