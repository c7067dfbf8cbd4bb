/*
 * Shows a row of tool buttons in a RecyclerView, one ToolItemHolder per ToolItem, inflated from
 * the tool_bar_item layout. Each bind sets the icon, the label text, a fixed label width and the
 * enabled state, then attaches a FileItemClickListener that receives this adapter, the item, its
 * position and the code 2. The item list is used by reference.
 */
package app.dialog;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.cloud.ui.FileItemClickListener;
import app.ids.Layout2;
import toast.ToastHelper;

/**
 * Raw adapter type: the holders it receives must be ToolItemHolder, or the casts in
 * onBindViewHolder throw.
 */
public final class ToolBarAdapter extends RecyclerView.Adapter {

    public final Context context;

    /**
     * Every element must be a ToolItem; any other type fails the cast when its row is bound.
     */
    public final ArrayList items;
    public final androidx.camera.core.processing.ProcessingTask callback;
    /**
     * It is added to a pixel padding, so it is taken to be in pixels.
     */
    public final int itemWidth;

    public ToolBarAdapter(Context context, ArrayList items, int itemWidth,
                          androidx.camera.core.processing.ProcessingTask callback) {
        this.context = context;
        this.items = items;
        this.callback = callback;
        this.itemWidth = itemWidth;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ToolItemHolder itemHolder = (ToolItemHolder) holder;
        ToolItem item = (ToolItem) this.items.get(i);
        itemHolder.icon.setImageResource(item.iconRes);
        // Holders are recycled, so a tint left by an earlier item is cleared before the icon is
        // styled again.
        itemHolder.icon.setImageTintList(null);
        // When selectedIconRes is 0, the icon gets a tint that is white when enabled and a
        // translucent white when disabled. When it is -1, the icon keeps its own colours and has
        // no state styling.
        if (item.selectedIconRes == 0) {
            int[][] states = new int[][]{{android.R.attr.state_enabled}, {-android.R.attr.state_enabled}};
            int[] colors = new int[]{Color.parseColor("#FFFFFFFF"), Color.parseColor("#60FFFFFF")};
            ColorStateList tint = new ColorStateList(states, colors);
            itemHolder.icon.setImageTintList(tint);
        } else if (item.selectedIconRes != -1) {
            // Any other value is used as the drawable for the disabled state, paired with iconRes
            // for the enabled state.
            Drawable enabledIcon = ResourcesCompat.getDrawable(this.context.getResources(), item.iconRes, this.context.getTheme());
            Drawable disabledIcon = ResourcesCompat.getDrawable(this.context.getResources(), item.selectedIconRes, this.context.getTheme());
            StateListDrawable stateIcon = new StateListDrawable();
            stateIcon.addState(new int[]{-android.R.attr.state_enabled}, disabledIcon);
            stateIcon.addState(new int[]{android.R.attr.state_enabled}, enabledIcon);
            itemHolder.icon.setImageDrawable(stateIcon);
        }

        String text = this.context.getString(item.textRes);
        itemHolder.label.setText(text);
        // Width, minimum and maximum are all set to itemWidth plus 5 dp, so every label is the
        // same width whatever its text length.
        int padding = ToastHelper.dpToPx(5);
        itemHolder.label.setWidth(this.itemWidth + padding);
        itemHolder.label.setMinWidth(this.itemWidth + padding);
        itemHolder.label.setMaxWidth(this.itemWidth + padding);
        // The enabled flag drives both views, which picks the tint colour or state drawable chosen
        // above.
        itemHolder.icon.setEnabled(item.enabled);
        itemHolder.label.setEnabled(item.enabled);
        // The listener captures the position at bind time together with the item.
        itemHolder.itemView.setOnClickListener(new FileItemClickListener(this, item, i, 2));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // The view is inflated without attaching it, because the RecyclerView adds it to the
        // parent itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(Layout2.tool_bar_item, parent, false);
        return new ToolItemHolder(itemView);
    }
}
