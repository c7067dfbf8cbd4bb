/*
 * Reacts to a row's visibility switch by updating the field, restyling the same row through the
 * adapter, and saving the owner's whole template right away.
 */
package app.watermark2;

import android.widget.CompoundButton;

import app.watermark.WatermarkUtils;
import com.velvera.collabpdf.camera.WatermarkField;

public final class FieldVisibilityListener implements CompoundButton.OnCheckedChangeListener {
      public final WatermarkField field;

      public final FieldAdapter adapter;

      public final FieldViewHolder holder;

  public FieldVisibilityListener(FieldAdapter adapter, WatermarkField field, FieldViewHolder holder) {
    this.adapter = adapter;
    this.field = field;
    this.holder = holder;
  }

  @Override
   public final void onCheckedChanged(CompoundButton compoundButton, boolean v) {
            // field is the template's own list entry, so the change is already in the template
            // when it is saved below.
            field.setVisible(v);
             adapter.bindFieldState(holder, field);
            WatermarkSettingsFragment owner = adapter.owner;
            owner.getContext();
            WatermarkUtils.saveTemplate(owner.template);
                }
}
