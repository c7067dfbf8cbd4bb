/*
 * Shows the user's cloud projects in a list that switches to an empty view when there are none.
 * refreshList rebuilds the list from CloudManager's cached projects, and it runs when the view is
 * created and on every resume. The first resume that finds a local user also starts a background
 * project fetch. The projects are kept in one list that the ProjectAdapter holds by reference, so
 * rows change only when that list is refilled and the adapter is notified. Opening a changed
 * project first clears its changed flag through CloudManager, and only then hands the project to
 * the file browser.
 */
package app.cloud.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import listeners.PositionClickListener;
import app.ids.Layout2;
import app.ids.ViewIds;
import app.listeners.CallbackDispatcher;
import app.text.TextChangeWatcher;
import app.utils.SortComparator;

import com.velvera.collabpdf.data.CloudManager;
import com.velvera.collabpdf.data.CloudModel;
import com.velvera.collabpdf.util.BackgroundRunner;
import com.velvera.collabpdf.util.CollabUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CloudProjectFragment extends Fragment {
    /**
     * True until the first resume that finds a local user, so the server fetch is not repeated on
     * later resumes.
     */
    public boolean firstLoad;
    public CloudFragment fileBrowser;
    public EditText searchBox;
    public ProjectAdapter adapter;
    /**
     * The adapter reads this same list instance, so refreshList clears and refills it rather than
     * replacing it.
     */
    public final ArrayList projects;
    public Button newProjectButton;
    public View emptyView;
    public View contentView;
    public RecyclerView recyclerView;

    public CloudProjectFragment() {
        this.firstLoad = true;
        this.projects = new ArrayList();
    }

    public final void loadProjects() {
        FragmentManager fragmentManager = getChildFragmentManager();
        CloudManager manager = CloudManager.INSTANCE;
        Objects.requireNonNull(manager);
        // Runs a producer built on CloudManager off the UI thread; the result goes to a
        // CloudDialogCallback bound to this fragment.
        BackgroundRunner.runProducer(fragmentManager,
                new CallbackDispatcher(22, manager), new CloudDialogCallback(this, 0));
    }

    /**
     * Position i is the adapter row of projectInfo and is used to redraw only that row. Nothing
     * happens while fileBrowser is null. A changed project has its flag cleared through
     * CloudManager on the calling thread first. If that fails, the error is shown and navigation
     * is skipped, so the user stays on the list with the flag still set.
     */
    public final void openProject(int i, CloudModel.ProjectInfo projectInfo) {
        if (this.fileBrowser != null) {
            if (projectInfo.IsChanged) {
                CloudModel.CodeInfo codeInfo = CloudManager.INSTANCE.markProjectUnChanged(projectInfo.Id);
                if (codeInfo.valid()) {
                    projectInfo.IsChanged = false;
                    // Redraws the row so its icon drops the changed-dot variant.
                    this.adapter.notifyItemChanged(i);
                } else {
                    CloudSyncHelper.handleError(getContext(), codeInfo);
                    return;
                }
            }
            this.fileBrowser.onNavigate(Layout2.frag_cloud_files, projectInfo);
        }
    }

    /**
     * Rebuilds the list from CloudManager.projects() and sorts it, and an empty result shows
     * emptyView instead of contentView. showMembers is read again from the login status on each
     * refresh, so the member counts follow the current login state.
     */
    public final void refreshList() {
        this.projects.clear();
        List listProjects = CloudManager.INSTANCE.projects();
        if (!listProjects.isEmpty()) {
            this.projects.addAll(listProjects);
            this.projects.sort(new SortComparator(10));
        }
        if (this.projects.isEmpty()) {
            this.emptyView.setVisibility(View.VISIBLE);
            this.contentView.setVisibility(View.GONE);
            return;
        }
        this.emptyView.setVisibility(View.GONE);
        this.contentView.setVisibility(View.VISIBLE);
        this.adapter.showMembers = CollabUtil.getLoginStatus(getContext()) == 1;
        this.adapter.notifyDataSetChanged();
        this.adapter.notifyDataSetChanged();
    }

    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View inflate = layoutInflater.inflate(Layout2.frag_cloud_project, viewGroup, false);
        this.emptyView = inflate.findViewById(ViewIds.empty_layout);
        this.contentView = inflate.findViewById(ViewIds.content_layout);
        this.recyclerView = inflate.findViewById(ViewIds.rv_cloud_files);
        this.searchBox = (EditText) inflate.findViewById(ViewIds.et_search);
        this.newProjectButton = (Button) inflate.findViewById(ViewIds.btn_new_project);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is built over this.projects, so refreshList's changes reach it.
        this.adapter = new ProjectAdapter(this.projects, CollabUtil.getLoginStatus(getContext()) == 1, new ProjectListCallback(this));
        this.recyclerView.setAdapter(this.adapter);
        this.newProjectButton.setOnClickListener(new PositionClickListener(9, this));
        this.searchBox.addTextChangedListener(new TextChangeWatcher(1, this));
        // Fills the list from cached data before the view is returned.
        refreshList();
        return inflate;
    }

    public final void onResume() {
        super.onResume();
        // Fetch projects from the server only once, when a local user exists
        if (this.firstLoad && CollabUtil.hasLocalUser(getContext())) {
            loadProjects();
            // This flag is cleared only on this path, so a resume without a local user leaves it
            // true and a later resume tries the fetch again.
            this.firstLoad = false;
        }
        // Shows the cached list at once; the fetch started above reports to CloudDialogCallback
        // separately.
        refreshList();
    }
}
