/*
 * Shows the projects the user created in a RecyclerView and keeps that list current. onCreateView
 * builds the adapter over the shared projects list, wires the new-project button, and fills the
 * list. onResume fills it again each time the fragment resumes. On the first resume with a local
 * user, it also runs an authorization check that reports to a ProjectActionCallback with action 0.
 */
package app.cloud.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import listeners.PositionClickListener;
import app.ids.Layout2;
import app.ids.ViewIds;
import app.utils.SortComparator;

import com.velvera.collabpdf.data.CloudManager;
import com.velvera.collabpdf.data.CloudModel;

import java.util.ArrayList;
import java.util.List;

public class UploadProjectsFragment extends Fragment {

    public RecyclerView recyclerView;
    public ProjectListAdapter adapter;
    /**
     * The adapter is built over this same list, so refreshProjects changes what it shows by
     * editing the list in place and must notify the adapter afterwards.
     */
    public final ArrayList<CloudModel.ProjectInfo> projects = new ArrayList<>();
    /**
     * Cleared on the first resume where a local user exists, even if no context was available at
     * that moment. After that the check is not run again for this instance.
     */
    public boolean needsPermissionCheck = true;

    /**
     * Rebuilds the final projects list in place. Only projects where IsCreator is set are kept. An
     * empty source leaves the list empty; the adapter is told either way.
     */
    public final void refreshProjects() {
        projects.clear();
        final List<CloudModel.ProjectInfo> info = CloudManager.INSTANCE.projects();
        if (!info.isEmpty()) {
            // 只保留用户创建的项目
            final int len = info.size();
            for (int i = 0; i < len; ++i) {
                final CloudModel.ProjectInfo temp = info.get(i);
                if (temp.IsCreator) {
                    projects.add(temp);
                }
            }
            // Sorting happens only when the source had entries.
            projects.sort(new SortComparator(12));
        }
        if (!projects.isEmpty()) {
            // The member display follows the login status read at each refresh. It is updated only
            // when at least one project is kept.
            boolean loggedIn = (com.velvera.collabpdf.util.CollabUtil.getLoginStatus(getContext()) == 1);
            adapter.showMembers = loggedIn;
            adapter.notifyDataSetChanged();
            adapter.notifyDataSetChanged();
        } else {
            // The rows of the projects just cleared go too.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Layout2.frag_upload_project, container, false);
        recyclerView = view.findViewById(ViewIds.rv_cloud_files);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Login status is read once here for the initial adapter; refreshProjects updates it
        // later.
        boolean loggedIn = (com.velvera.collabpdf.util.CollabUtil.getLoginStatus(getContext()) == 1);
        adapter = new ProjectListAdapter(projects, loggedIn, new ProjectActionCallback(this, 1));
        recyclerView.setAdapter(adapter);

        view.findViewById(ViewIds.btn_new_project).setOnClickListener(new PositionClickListener(10, this));

        // refreshProjects touches adapter, so it can only be called after the adapter exists.
        refreshProjects();
        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (needsPermissionCheck && com.velvera.collabpdf.util.CollabUtil.hasLocalUser(getContext())) {
            if (getContext() != null) {
                com.velvera.collabpdf.util.CollabUtil.checkAuthInfo(getContext(), new ProjectActionCallback(this, 0));
            }
            needsPermissionCheck = false;
        }
        // The projects are reloaded on every resume, whether or not the check ran.
        refreshProjects();
    }
}
