/*
 * Holds the icon, more button, name, info, page count and progress views of one file-list row, so
 * FileListAdapter can rebind a recycled row without searching its layout again. Plain findViewById
 * is used, so a missing id leaves that field null instead of failing here.
 */
package app.cloud.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ids.ViewIds;

public final class FileViewHolder extends RecyclerView.ViewHolder {
    public final ImageView iconView;
    public final ImageView moreButton;
    public final TextView nameView;
    public final TextView infoView;
    public final TextView pageCountView;
    public final ProgressBar progressBar;

    public FileViewHolder(View view) {
        super(view);
        iconView = view.findViewById(ViewIds.iv_icon);
        moreButton = view.findViewById(ViewIds.iv_more);
        nameView = view.findViewById(ViewIds.tv_name);
        infoView = view.findViewById(ViewIds.tv_info);
        pageCountView = view.findViewById(ViewIds.tv_page_count);
        progressBar = view.findViewById(ViewIds.progress_bar);
    }
}
