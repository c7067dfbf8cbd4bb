/*
 * Binds CloudModel.ProjectInfo entries to project_item rows. It uses the same layout as
 * ProjectAdapter, but hides the more button and shows no changed-state icons. A tap on a row goes
 * to a MultiClickListener that holds this adapter, the position and the project.
 */
package app.cloud.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.handlers.MultiClickListener;
import app.ids.DrawableRes;
import app.ids.Layout2;

import com.velvera.collabpdf.data.CloudModel;

import java.util.ArrayList;

public final class ProjectListAdapter extends RecyclerView.Adapter {
    public final ArrayList items;
    public final ProjectActionCallback listener;
    /**
     * Member icon and count are shown only when this is true; it starts from the constructor
     * argument z.
     */
    public boolean showMembers;

    public ProjectListAdapter(ArrayList arrayList, boolean z, ProjectActionCallback listener) {
        this.items = arrayList;
        this.listener = listener;
        this.showMembers = z;
    }

    public final int getItemCount() {
        return this.items.size();
    }

    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ProjectListViewHolder projectViewHolder2 = (ProjectListViewHolder) viewHolder;
        CloudModel.ProjectInfo projectInfo = (CloudModel.ProjectInfo) this.items.get(i);
        projectViewHolder2.nameView.setText(projectInfo.ProjectName);
        // The shared layout has a more button, and this list hides it because only the row tap is
        // wired here.
        projectViewHolder2.moreButton.setVisibility(View.GONE);
        if (this.showMembers) {
            projectViewHolder2.memberIcon.setVisibility(View.VISIBLE);
            projectViewHolder2.memberCountView.setVisibility(View.VISIBLE);
            TextView textView = projectViewHolder2.memberCountView;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(projectInfo.MemberCount);
            stringBuilder.append("");
            textView.setText(stringBuilder.toString());
        } else {
            projectViewHolder2.memberIcon.setVisibility(View.GONE);
            projectViewHolder2.memberCountView.setVisibility(View.GONE);
        }
        StringBuilder stringBuilder2 = new StringBuilder();
        stringBuilder2.append(projectInfo.PageCount);
        stringBuilder2.append("");
        projectViewHolder2.pageCountView.setText(stringBuilder2.toString());
        // Only the creator flag is used, so changed projects show no dot in this list.
        projectViewHolder2.icon.setImageResource(projectInfo.IsCreator ?
            DrawableRes.ic_project_creator : DrawableRes.ic_project_member);
        projectViewHolder2.itemView.setOnClickListener(new MultiClickListener(this, i, projectInfo));
    }

    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ProjectListViewHolder(LayoutInflater.from(viewGroup.getContext())
            .inflate(Layout2.project_item, viewGroup, false));
    }
}
