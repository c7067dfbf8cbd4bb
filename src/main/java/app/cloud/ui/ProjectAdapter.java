/*
 * Binds CloudModel.ProjectInfo entries to project_item rows. Each row shows the name, the page
 * count, and an icon for creator versus member and changed versus unchanged. The member count
 * appears only when showMembers is set. Two listeners per row carry the bound position and
 * project: one for the more button and one for the row itself.
 */
package app.cloud.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ids.DrawableRes;
import app.ids.Layout2;

import com.velvera.collabpdf.data.CloudModel;

import java.util.ArrayList;

public final class ProjectAdapter extends RecyclerView.Adapter {
    /**
     * This is the same list instance that CloudProjectFragment refills, so a refill plus a notify
     * call updates the rows.
     */
    public ArrayList projects;
    public final ProjectListCallback listener;
    /**
     * Not final; the fragment sets it again on each refresh before notifying.
     */
    public boolean showMembers;

    public int getItemCount() {
        return this.projects.size();
    }

    public ProjectAdapter(ArrayList arrayList, boolean z, ProjectListCallback listener) {
        this.projects = arrayList;
        this.listener = listener;
        this.showMembers = z;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ProjectViewHolder projectViewHolder = (ProjectViewHolder) viewHolder;
        CloudModel.ProjectInfo projectInfo = (CloudModel.ProjectInfo) projects.get(position);
        projectViewHolder.nameView.setText(projectInfo.ProjectName);
        if (showMembers) {
            projectViewHolder.memberIcon.setVisibility(View.VISIBLE);
            projectViewHolder.memberCountView.setVisibility(View.VISIBLE);
            TextView textView = projectViewHolder.memberCountView;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(projectInfo.MemberCount);
            stringBuilder.append("");
            textView.setText(stringBuilder.toString());
        } else {
            projectViewHolder.memberIcon.setVisibility(View.GONE);
            projectViewHolder.memberCountView.setVisibility(View.GONE);
        }
        StringBuilder stringBuilder2 = new StringBuilder();
        stringBuilder2.append(projectInfo.PageCount);
        stringBuilder2.append("");
        projectViewHolder.pageCountView.setText(stringBuilder2.toString());
        boolean isCreator = projectInfo.IsCreator;
        // Two flags pick one of four icons. Creator and changed gives the creator dot icon,
        // creator alone gives the plain creator icon, and the member icons follow the same rule.
        // Example: IsCreator false with IsChanged true gives ic_project_member_dot.
        int drawableId = isCreator?(
            projectInfo.IsChanged?
            DrawableRes.ic_project_creator_dot:
            DrawableRes.ic_project_creator):(
            projectInfo.IsChanged?
            DrawableRes.ic_project_member_dot:
            DrawableRes.ic_project_member);
        projectViewHolder.iconView.setImageResource(drawableId);
        // Both listeners capture this bind's position and project, and the last argument, 0 for
        // the more view and 1 for the row, tells them apart.
        projectViewHolder.moreView.setOnClickListener(new ProjectItemClickListener(this, position, projectInfo, 0));
        projectViewHolder.itemView.setOnClickListener(new ProjectItemClickListener(this, position, projectInfo, 1));
    }

    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ProjectViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(Layout2.project_item, viewGroup, false));
    }
}
