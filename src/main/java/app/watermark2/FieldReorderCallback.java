/*
 * Lets the settings list reorder template fields by vertical drag only, with swiping and
 * long-press start turned off. Each accepted move shifts the field inside the template's list and
 * notifies the adapter. A move from or onto the project name field is refused, so that field
 * cannot be displaced.
 */
package app.watermark2;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;

/**
 * 拖拽排序回调
 */
public final class FieldReorderCallback extends ItemTouchHelper.SimpleCallback {
      /** 所属的 WatermarkSettingsFragment */
      public final WatermarkSettingsFragment owner;

  public FieldReorderCallback(WatermarkSettingsFragment owner) {
    // UP and DOWN allow vertical drags only, and the 0 turns swiping off.
    super(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    this.owner = owner;
  }

  @Override
  public final boolean onMove(RecyclerView recyclerView,
                               RecyclerView.ViewHolder source,
                               RecyclerView.ViewHolder target) {
    int fromPosition = source.getAdapterPosition();
    int toPosition = target.getAdapterPosition();

    // A holder without a current adapter position cannot be mapped to a field, so the move is
    // rejected.
    if (fromPosition == RecyclerView.NO_POSITION || toPosition == RecyclerView.NO_POSITION) {
      return false;
    }

    if (WatermarkSettingsFragment.isProjectNameAt(owner.adapter, fromPosition)
        || 
            WatermarkSettingsFragment.isProjectNameAt(owner.adapter, toPosition
        )
    ) {
      return false;
    }

            FieldAdapter adapter = owner.adapter;
            WatermarkSettingsFragment settingsFragment = adapter.owner;
            // Adjacent swaps move one item and shift the others by one. For example, moving from 1
            // to 3 swaps (1,2) then (2,3), so the list order matches notifyItemMoved(1, 3).
            if (fromPosition < toPosition) {
              for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(settingsFragment.template.getFields(), i, i + 1);
              }
            } else {
              for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(settingsFragment.template.getFields(), i, i - 1);
              }
            }
            adapter.notifyItemMoved(fromPosition, toPosition);
            return true;
      }

  @Override
  public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    // 不支持滑动删除
  }

  @Override
  public final boolean isLongPressDragEnabled() {
    return false;
  }

  @Override
  public final boolean isItemViewSwipeEnabled() {
    return false;
  }
}
