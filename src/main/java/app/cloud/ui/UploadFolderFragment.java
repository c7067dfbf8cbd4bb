/*
 * Browses one cloud project's folders so the user can choose where an upload goes, and writes the
 * chosen folder id back to the shared UploadViewModel. currentPath holds the folder shown;
 * navigation changes it and calls loadFiles. loadFiles runs a FolderLoadTask, which refreshes the
 * breadcrumb text, pathSegments, pathStack and the entry list behind the FolderAdapter. The view
 * model comes from the host UploadActivity. It supplies projectId, projectName and rootDirId, and
 * receives dirId, folderConfirmed and backToProjects. A back-press callback is registered while
 * the fragment is shown and resumed, and removed when it is paused, hidden or destroyed.
 */
package app.cloud.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ids.Layout2;
import app.ids.ViewIds;

import com.velvera.collabpdf.activity.UploadActivity;
import com.velvera.collabpdf.data.CloudManager;
import com.velvera.collabpdf.data.CloudModel;
import com.velvera.collabpdf.fragment.BackPressCallback;
import com.velvera.collabpdf.util.BackgroundRunner;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Lets the user pick a cloud folder as the upload target, browsing from the project root held in
 * viewModel.rootDirId.
 */
public class UploadFolderFragment extends Fragment {
    public static final String TAG = ProjectFilesFragment.class.getSimpleName();

    /**
     * Owned here and shared by reference with the FolderAdapter; only FolderLoadTask.onResult
     * refills it.
     */
    public final ArrayList entries = new ArrayList();

    public TextView pathView;
    public UploadViewModel viewModel = null;
    /**
     * Holds a folder id; every CloudManager call here passes it together with
     * viewModel.projectId.
     */
    public String currentPath = null;
    /**
     * Breadcrumb labels taken from the virtual path, with the project name as the first label.
     */
    public final ArrayList pathSegments = new ArrayList();
    /**
     * Folder ids from the root down to currentPath, root first.
     */
    public final ArrayList pathStack = new ArrayList();
    public FolderAdapter adapter;
    /**
     * Created in onViewCreated and null before that and after onDestroy, which is why every use
     * checks for null.
     */
    public BackPressCallback backCallback;

    /**
     * At the project root, going up sets backToProjects instead of changing folder. Elsewhere it
     * moves to the parent, and if the parent lookup fails it shows the error and returns to the
     * project root.
     */
    public final void navigateUp() {
        // Objects.equals also treats two nulls as equal, so a null currentPath with no rootDirId
        // counts as the root.
        if (Objects.equals(this.currentPath, this.viewModel.rootDirId.getValue())) {
            this.viewModel.backToProjects.setValue(true);
        } else {
            String[] parentPath = new String[1];
            // The parent lookup runs on the calling thread, not through BackgroundRunner.
            CloudModel.CodeInfo result =
                CloudManager.INSTANCE.getParentId(
                    (String) this.viewModel.projectId.getValue(),
                    this.currentPath, parentPath);
            if (result.valid()) {
                this.currentPath = parentPath[0];
                loadFiles();
            } else {
                CloudSyncHelper.handleError(getContext(), result);
                this.currentPath = (String) this.viewModel.rootDirId.getValue();
                loadFiles();
            }
        }
    }

    /**
     * Each call makes a fresh holder and result list, so a task changes the fragment's lists only
     * in its own onResult. The same task object is passed as both producer and callback.
     */
    public final void loadFiles() {
        ArrayList entries = new ArrayList();
        String[] parentPath = new String[1];
        FolderLoadTask task = new FolderLoadTask(this, parentPath, entries);
        BackgroundRunner.runProducer(getChildFragmentManager(), task, task);
    }

    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Layout2.frag_upload_folder, container, false);
        // The host must be an UploadActivity, or this cast throws ClassCastException.
        this.viewModel = ((UploadActivity) requireActivity()).viewModel;
        // Every new view starts at the project root, whatever folder was open before.
        this.currentPath = (String) this.viewModel.rootDirId.getValue();
        this.pathView = (TextView) view.findViewById(ViewIds.currentPath);
        // A highlight color of 0 is fully transparent, so tapping a breadcrumb span leaves no
        // colored highlight.
        this.pathView.setHighlightColor(0);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(ViewIds.localFileList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        ViewHandlers(view);
        this.adapter = new FolderAdapter(this.entries, new NewFolderCallback(this));
        recyclerView.setAdapter(this.adapter);
        return view;
    }

    private void ViewHandlers(View view) {
        view.findViewById(ViewIds.backBtn).setOnClickListener(new UploadFolderClickListener(this, 0));
        view.findViewById(ViewIds.btnUpload).setOnClickListener(new UploadFolderClickListener(this, 1));
        view.findViewById(ViewIds.btnNewFolder).setOnClickListener(new UploadFolderClickListener(this, 2));
    }

    public final void onDestroy() {
        super.onDestroy();
        if (this.backCallback != null) {
            this.backCallback.remove();
            this.backCallback = null;
        }
    }

    public final void onHiddenChanged(boolean z) {
        super.onHiddenChanged(z);
        // When hidden, the callback is unregistered and disabled so back presses go elsewhere;
        // when shown again, the files reload and the callback is added back.
        if (z) {
            if (this.backCallback != null) {
                this.backCallback.remove();
                this.backCallback.setEnabled(false);
                return;
            }
            return;
        }
        Log.d(TAG, "onHiddenChanged: ");
        loadFiles();
        if (this.backCallback != null) {
            // Calling remove() first keeps the same callback from being registered twice with the
            // dispatcher.
            this.backCallback.remove();
            requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), this.backCallback);
            this.backCallback.setEnabled(true);
        }
    }

    public final void onPause() {
        super.onPause();
        if (this.backCallback != null) {
            this.backCallback.remove();
            this.backCallback.setEnabled(false);
        }
    }

    public final void onResume() {
        super.onResume();
        // Files load only when projectId has a value, since every fetch needs it; otherwise
        // backToProjects is set.
        if (this.viewModel.projectId.getValue() != null) {
            loadFiles();
        } else {
            this.viewModel.backToProjects.setValue(true);
        }
        if (this.backCallback != null) {
            this.backCallback.remove();
            requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), this.backCallback);
            this.backCallback.setEnabled(true);
        }
    }

    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registering with the view lifecycle owner means the dispatcher drops the callback when
        // the view is destroyed.
        this.backCallback = new BackPressCallback(13, this);
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), this.backCallback);
    }
}
