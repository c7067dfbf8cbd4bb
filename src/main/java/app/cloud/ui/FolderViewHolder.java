/*
 * Holds the views of one cloud_files_item row. They are looked up once when the holder is created,
 * so each FolderAdapter bind reuses them instead of searching the view tree.
 */
package app.cloud.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ids.ViewIds;

public final class FolderViewHolder extends RecyclerView.ViewHolder {
    public final ImageView icon;
    public final TextView infoView;
    public final ImageView moreButton;
    public final TextView nameView;
    public final TextView pageCountView;
    /**
     * FolderAdapter hides this and sets it to zero on every bind.
     */
    public final ProgressBar progressBar;

    public FolderViewHolder(View view) {
        super(view);
        this.icon = (ImageView) view.findViewById(ViewIds.iv_icon);
        this.moreButton = (ImageView) view.findViewById(ViewIds.iv_more);
        this.nameView = (TextView) view.findViewById(ViewIds.tv_name);
        this.infoView = (TextView) view.findViewById(ViewIds.tv_info);
        this.pageCountView = (TextView) view.findViewById(ViewIds.tv_page_count);
        this.progressBar = (ProgressBar) view.findViewById(ViewIds.progress_bar);
    }
}
