/*
 * Holds one field row's views, looked up once by id from the inflated item layout so each bind
 * reuses them.
 */
package app.watermark2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ids.ViewIds;

public final class FieldViewHolder extends RecyclerView.ViewHolder {
      /**
       * Left content area whose alpha drops to 0.4 for hidden fields.
       */
      public final LinearLayout content;

      public final ImageView dragHandle;

      public final ImageView arrowIcon;

      public final TextView nameView;

      public final TextView valueView;

      /**
       * Visibility switch. Its listener is cleared and replaced on every bind.
       */
      public final Switch visibleSwitch;

  public FieldViewHolder(View itemView) {
    super(itemView);
    content = itemView.findViewById(ViewIds.llItemLeft);
    dragHandle = itemView.findViewById(ViewIds.ivDragHandle);
    arrowIcon = itemView.findViewById(ViewIds.ivArrowRight);
    nameView = itemView.findViewById(ViewIds.tvFieldName);
    valueView = itemView.findViewById(ViewIds.tvFieldValue);
    visibleSwitch = itemView.findViewById(ViewIds.switchVisible);
  }
}
