/*
 * Holds the icon, title and root layout of one menu row, found by id once per holder. It sets no
 * listener itself, since MenuAdapter attaches one to root on each bind.
 */
package app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ids.ViewIds;

public final class MenuViewHolder extends RecyclerView.ViewHolder {
    public final ImageView icon;
    public final TextView title;
    public final LinearLayout root;

    public MenuViewHolder(@NonNull View itemView) {
        super(itemView);
        this.icon = itemView.findViewById(ViewIds.iv_menu_icon);
        this.title = itemView.findViewById(ViewIds.tv_menu_title);
        this.root = itemView.findViewById(ViewIds.menu_item_root);
    }
}
