/*
 * Binds the current template's fields to list rows in the watermark settings screen. Fields are
 * read live from the owner's template on every count and bind, so the list must be notified after
 * the template changes. Each row shows the field title, a visibility switch and its value. In
 * reorder mode, rows show a drag handle (except the project name field) and hide the value and
 * arrow. In normal mode, a tap goes to a MultiClickListener.
 */
package app.watermark2;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ids.Layout2;
import app.handlers.MultiClickListener;
import com.velvera.collabpdf.camera.WatermarkField;

public final class FieldAdapter extends RecyclerView.Adapter {
      /** 
       * 所属的 WatermarkSettingsFragment
       */
      public WatermarkSettingsFragment owner;

  @Override
    public final int getItemCount() {
      // owner and its template must be set before the list is shown, or this throws
      // NullPointerException.
      return owner.template.getFields().size();
    }

  @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
      FieldViewHolder holder = (FieldViewHolder) viewHolder;
      WatermarkField field = owner.template.getFields().get(position);

      // 设置标题
      holder.nameView.setText(field.getTitle());

      // 设置开关状态（先移除监听器，避免在绑定时触发）
      holder.visibleSwitch.setOnCheckedChangeListener(null);
      holder.visibleSwitch.setChecked(field.isVisible());
      // Applies dimming and value text based on the visibility just set on the switch.
      this.bindFieldState(holder, field);
      holder.visibleSwitch.setOnCheckedChangeListener(new FieldVisibilityListener(this, field, holder));
       // In reorder mode the tap listener is removed, so taps do nothing while sorting.
       if ( owner.reorderMode) {
        holder.itemView.setOnClickListener(null);
      }else{
                      holder.itemView.setOnClickListener(new MultiClickListener(5, this, field));           
          }
      // The field keyed project_name gets no drag handle and no long-press drag start. Together
      // with the checks in FieldReorderCallback, this keeps it in place.
      boolean isProjectName = "project_name".equals(field.getKey());
      boolean reorderMode = owner.reorderMode;
      View valueView = holder.valueView;
      ImageView arrowIconView = holder.arrowIcon;
      View dragHandleView = holder.dragHandle;

                  if (reorderMode) {
                      if (isProjectName) {
                        // 固定项不显示拖拽手柄
                        dragHandleView.setVisibility(View.GONE);
                        dragHandleView.setOnLongClickListener(null);
                        holder.itemView.setOnLongClickListener(null);
                      } else {
                        dragHandleView.setVisibility(View.VISIBLE);
                        holder.itemView.setOnLongClickListener(new FieldDragStartListener(this, holder));
                      }
                      valueView.setVisibility(View.GONE); 
                      arrowIconView.setVisibility(View.GONE);
                    } else {
                      dragHandleView.setVisibility(View.GONE);
                      holder.itemView.setOnLongClickListener(null);

                      valueView.setVisibility(View.VISIBLE); 
                      // In this branch reorder mode is off, so the field's visibility alone
                      // decides the arrow, matching the rule in bindFieldState.
                      arrowIconView.setVisibility(
                              field.isVisible() ? View.VISIBLE : View.GONE
                      );
                    }
    }

  @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View itemView = LayoutInflater.from( owner.getContext())
              .inflate(Layout2.item_watermark_field, parent, false);
      return new FieldViewHolder(itemView);
    }

    /**
     * Called both during binding and from FieldVisibilityListener when the switch flips, so a
     * toggle restyles the row without a full rebind.
     */
    public final void bindFieldState(FieldViewHolder holder, WatermarkField field) {
      boolean visible = field.isVisible();
      float contentAlpha = visible ? 1.0f : 0.4f;
      holder.content.setAlpha(contentAlpha);
      holder.nameView.setEnabled(visible);
      String content = field.getContent();
      // capture_time always shows a fixed placeholder text instead of its stored content. Null or
      // empty content shows as an empty string.
      if ("capture_time".equals(field.getKey())) {
        content = "自动生成";
      } else if (TextUtils.isEmpty(content)) {
        content = "";
      }

      // A hidden field shows a fixed hidden label instead of its value. For example, visible false
      // gives alpha 0.4, that label, and no arrow.
      String displayValue = visible ? content : "已隐藏";
      TextView valueView = holder.valueView;
      valueView.setText(displayValue);
      valueView.setEnabled(visible);

      // 箭头图标
        holder.arrowIcon.setVisibility(visible
                && 
                !owner
            .reorderMode
                
            ? View.VISIBLE : View.GONE);
    }
}
