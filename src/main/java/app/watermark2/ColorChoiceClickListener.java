/*
 * Handles clicks in the watermark style screen by action code. Codes 0 to 5 set the owner's text
 * color to black or to one of five color resources. Code 6 writes the owner's current color, scale
 * and width into its template, saves the template, records it as the selected template, updates
 * the settings fragment reached through the owner's callback, then goes back. Any other code just
 * goes back.
 */
package app.watermark2;

import android.graphics.Color;
import android.view.View;

import app.listeners.CallbackDispatcher;
import app.ids.ColorRes;
import app.watermark.WatermarkUtils;
import com.velvera.collabpdf.camera.WatermarkTemplate;

public final class ColorChoiceClickListener implements View.OnClickListener {
      public final int action;

      /**
       * Style fragment whose text color is changed here, and whose template, color, scale and
       * width are read on save.
       */
      public final WatermarkStyleFragment owner;

  public ColorChoiceClickListener(WatermarkStyleFragment owner, int action) {
    this.action = action;
    this.owner = owner;
  }

  @Override
   public final void onClick(View view) {
                  switch (action) {
                  case 0: {
                    owner.setTextColor(Color.BLACK);

                  } break;
                  case 1: {
                        owner.setTextColor(owner.getColorRes(ColorRes.watermark_red));

                  } break;
                  case 2: {
                        owner.setTextColor(owner.getColorRes(ColorRes.watermark_gold));

                  } break;
                  case 3: {
                        owner.setTextColor(owner.getColorRes(ColorRes.watermark_green));

                  } break;
                  case 4: {
                        owner.setTextColor(owner.getColorRes(ColorRes.watermark_blue));

                  } break;
                  case 5: {
                        owner.setTextColor(owner.getColorRes(ColorRes.watermark_purple));
                  } break;
                    
                    case 6: {
                    // savedTemplate is the same object as owner.template, so the setters below
                    // change the owner's template itself.
                    WatermarkTemplate savedTemplate = owner.template;
                    savedTemplate.setTextColor(owner.textColor);
                    savedTemplate.setScale(owner.scale);
                    savedTemplate.setWatermarkWidth(owner.watermarkWidth);

                    // The discarded requireContext call throws IllegalStateException when the
                    // fragment is detached, which stops the save before anything is written.
                    owner.requireContext();
                    WatermarkUtils.saveTemplate(savedTemplate);
                    WatermarkUtils.saveSelectedTemplateId(owner.requireContext(), savedTemplate.getId());
                    CallbackDispatcher callback = owner.callback;
                    if (callback != null) {
                      // The callback's target is cast to WatermarkSettingsFragment, so this path
                      // requires that type as target. Its list is redrawn so it shows the saved
                      // template's fields.
                      WatermarkSettingsFragment target = (WatermarkSettingsFragment) callback.target;
                      target.template = savedTemplate;
                      target.adapter.notifyDataSetChanged();
                    }

                    owner.goBack();
                  } break;
                  default: {
                    owner.goBack();

                  } break;
                  }
                }
}
