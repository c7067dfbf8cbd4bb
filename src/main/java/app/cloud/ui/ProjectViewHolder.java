/*
 * Holds one project row's six views, each looked up once by id in the constructor. Binding code
 * can then set the icon, name, member count and page count without repeating findViewById.
 */
package app.cloud.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ids.ViewIds;

public final class ProjectViewHolder extends RecyclerView.ViewHolder {

    public ProjectViewHolder(View view) {
        super(view);
        iconView = view.findViewById(ViewIds.iv_icon);
        // This is the row's more button. The action sheet hides the same id when it reuses the row
        // layout.
        moreView = view.findViewById(ViewIds.iv_more);
        memberIcon = view.findViewById(ViewIds.ivMember);
        nameView = view.findViewById(ViewIds.tv_name);
        memberCountView = view.findViewById(ViewIds.tv_member_count);
        pageCountView = view.findViewById(ViewIds.tv_page_count);
    }

    public final ImageView iconView;
    public final ImageView moreView;

    public final ImageView memberIcon;

    public final TextView nameView;

    public final TextView memberCountView;

    public final TextView pageCountView;
}
