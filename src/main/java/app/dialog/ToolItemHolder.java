/*
 * Looks up the icon and label views of one toolbar row once, when the holder is made, so that
 * ToolBarAdapter can restyle them on every bind without searching again.
 */
package app.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ids.ViewIds;

public final class ToolItemHolder extends RecyclerView.ViewHolder {

    public final ImageView icon;
    public final TextView label;

    public ToolItemHolder(View view) {
        super(view);
        icon = view.findViewById(ViewIds.iv_icon);
        label = view.findViewById(ViewIds.tv_text);
    }
}
