/*
 * Holds the views of one project_item row for ProjectListAdapter; they are found once at creation,
 * so each bind only sets values.
 */
package app.cloud.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ids.ViewIds;

public final class ProjectListViewHolder extends RecyclerView.ViewHolder {
    public final ImageView icon;
    public final ImageView memberIcon;
    public final ImageView moreButton;
    public final TextView memberCountView;
    public final TextView nameView;
    public final TextView pageCountView;

    public ProjectListViewHolder(View view) {
        super(view);
        this.icon = view.findViewById(ViewIds.iv_icon);
        this.moreButton = view.findViewById(ViewIds.iv_more);
        // The member icon, shown or hidden together with memberCountView according to showMembers.
        this.memberIcon = view.findViewById(ViewIds.ivMember);
        this.nameView = view.findViewById(ViewIds.tv_name);
        this.memberCountView = view.findViewById(ViewIds.tv_member_count);
        this.pageCountView = view.findViewById(ViewIds.tv_page_count);
    }
}
