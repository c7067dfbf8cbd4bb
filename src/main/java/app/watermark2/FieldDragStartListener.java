/*
 * Starts a drag of its row through the owner fragment's ItemTouchHelper on long press. This is the
 * only drag entry point, since the reorder callback turns off the helper's own long-press drag.
 */
package app.watermark2;

import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;

public final class FieldDragStartListener implements View.OnLongClickListener {
      public final FieldViewHolder holder;

      public final FieldAdapter adapter;

  public FieldDragStartListener(FieldAdapter adapter, FieldViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
  }

  @Override
   public final boolean onLongClick(View v) {
            ItemTouchHelper helper = adapter.owner.itemTouchHelper;
            if (helper != null) {
              helper.startDrag(holder);
            }
            // The long press is consumed even when no helper exists yet.
            return true;
          } 
}
