/*
 * Shows one folder of a cloud project: currentDirId names the folder, and refreshList loads its
 * contents in the background into fileItems, the list the adapter shares. openDirectory moves into
 * a folder. goUp asks CloudManager for the parent folder, and at the root it asks the navigator
 * for the project screen instead. Files open in DrawingViewActivity through a result launcher, and
 * downloads run through FileDownloadCallback. While the adapter's progressMap holds any entry,
 * canOperate(true) refuses further actions. The back-press callback is removed and added again on
 * resume, show, hide and pause, so that only a fragment in view handles back.
 */
package app.cloud.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velvera.collabpdf.activity.DrawingViewActivity;
import com.velvera.collabpdf.data.CloudManager;
import com.velvera.collabpdf.data.CloudModel;
import com.velvera.collabpdf.fragment.BackPressCallback;
import com.velvera.collabpdf.util.BackgroundRunner;
import com.velvera.collabpdf.util.CollabUtil;

import java.util.ArrayList;
import java.util.Objects;

import compat.BundleHelper;
import toast.ToastHelper;
import listeners.PositionClickListener;
import app.ids.Layout2;
import app.ids.ViewIds;

public class ProjectFilesFragment extends Fragment {
    public static final int DEFAULT_FLAGS = 0;
    public final ArrayList fileItems = new ArrayList();
    public FileListAdapter adapter;
    public BackPressCallback backCallback;
    public RecyclerView fileList;
    public CloudModel.ProjectInfo project = null;
    public String currentDirId = null;
    public CloudFragment navigator;
    public TextView currentPathView;
    public TextView noDocumentView;
    /**
     * openFile returns early while this is true, so repeated taps start only one viewer.
     */
    public boolean launched = false;
    /**
     * Registered in a field initializer, so registration happens while the fragment is
     * constructed, as the result API requires.
     */
    public final ActivityResultLauncher openFileLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ResultHandler(this, 3));
    // The breadcrumb: folderNames holds the names along the path, fileNames the matching folder
    // ids, root first.
    public final ArrayList fileNames = new ArrayList<>();
    public final ArrayList folderNames = new ArrayList<>();


    /**
     * Returns false and shows a toast while any download is still tracked; with no adapter yet, it
     * counts as idle.
     */
    public final boolean isIdle() {
        if (adapter != null) {
            if (!adapter.progressMap.isEmpty()) {
                ToastHelper.showToast(getContext(), "请等待下载完成后再进行操作...", false);
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Needs a context and a project; with ValidateIdle false, the download check is skipped, as
     * navigation and opening do.
     */
    public final boolean canOperate(boolean ValidateIdle) {
        if (getContext() == null) {
            return false;
        } else {
            if (project == null) {
                return false;
            }
            if (ValidateIdle) {
                return isIdle();
            }
            return true;
        }
    }

    public final void goUp() {
        if (!canOperate(false)) return;
        // At the root folder, going up leaves for the project screen, but only when no download is
        // running.
        if (Objects.equals(this.currentDirId, this.project.RootDirId)) {
            if (isIdle() && this.navigator != null) {
                this.navigator.onNavigate(Layout2.frag_cloud_project, null);
            }
        } else {
            CloudModel.ProjectInfo project = this.project;
            String current = this.currentDirId;
            // A one-element array serves as the out parameter that getParentId fills.
            String[] ret = new String[1];
            CloudModel.CodeInfo info = CloudManager.INSTANCE.getParentId(project.Id, current, ret);
            // If the parent can't be found, the error is shown and the root folder is loaded
            // instead.
            if (!info.valid()) {
                CloudSyncHelper.handleError(getContext(), info);
                this.openDirectory(this.project.RootDirId);
            } else this.openDirectory(ret[0]);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = this.getArguments();
        if (args != null) {
            // From API 33, reading goes through BundleHelper; older versions use getParcelable
            // with the key "q".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                this.project = (CloudModel.ProjectInfo) BundleHelper.readProjectInfo(args);
            else
                this.project = args.getParcelable("q");
        }

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Layout2.frag_cloud_files, container, false);
        this.currentPathView = view.findViewById(ViewIds.currentPath);
        this.currentPathView.setHighlightColor(0);
        this.noDocumentView = view.findViewById(ViewIds.noDocumentInfo);
        this.fileList = view.findViewById(ViewIds.localFileList);
        this.fileList.setLayoutManager(new LinearLayoutManager(this.getContext()));
        view.findViewById(ViewIds.backBtn).setOnClickListener(new PositionClickListener(8, this));
        // Only creators see the more button on folders; setProject updates this later.
        this.adapter = new FileListAdapter(this.fileItems, this.project != null && this.project.IsCreator, new FragmentHolder(this));
        this.fileList.setAdapter(this.adapter);
        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.backCallback = new BackPressCallback(12, this);
        // Bound to the view's lifecycle, so the dispatcher drops the callback when the view is
        // destroyed.
        this.requireActivity().getOnBackPressedDispatcher().addCallback(this.getViewLifecycleOwner(), this.backCallback);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (this.backCallback != null) {
            this.backCallback.remove();
            this.backCallback = null;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (this.project != null) {
            this.refreshList();
        } else {
            if (this.navigator != null) {
                this.navigator.onNavigate(Layout2.frag_cloud_project, null);
                return;
            }
        }
        if (this.backCallback != null) {
            // Removing and adding again puts this callback last in the dispatcher, and the last
            // enabled callback gets back presses first.
            this.backCallback.remove();
            this.requireActivity().getOnBackPressedDispatcher().addCallback(this.getViewLifecycleOwner(), this.backCallback);
            this.backCallback.setEnabled(true);
        }
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (this.backCallback != null) {
                this.backCallback.remove();
                // Disabled as well as removed, so a hidden fragment ignores back.
                this.backCallback.setEnabled(false);
            }
        } else {
            Log.d("q", "onHiddenChanged: ");
            this.refreshList();
            if (this.backCallback != null) {
                this.backCallback.remove();
                this.requireActivity().getOnBackPressedDispatcher().addCallback(this.getViewLifecycleOwner(), this.backCallback);
                this.backCallback.setEnabled(true);
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (this.backCallback != null) {
            this.backCallback.remove();
            this.backCallback.setEnabled(false);
        }
    }

    public final void downloadFile(int pos, CloudModel.FileInfo info, boolean auth) {
        if (this.adapter == null) return;
        if (!canOperate(true)) return;
        // Recording 0 first shows the bar in that row right away and makes isIdle block other
        // actions until the entry is removed.
        this.adapter.progressMap.put(info.Id, 0);
        this.adapter.notifyItemChanged(pos);
        // The download starts only after the auth check, inside FileDownloadCallback.
        CollabUtil.checkAuthInfo(this.getContext(), new FileDownloadCallback(this, pos, info, auth));
    }

    public final void openFile(CloudModel.FileInfo info) {
        if (!canOperate(false)) return;
        // A hidden fragment does not launch the viewer.
        if (isHidden()) return;
        String[] path = new String[1];
        CloudManager man = CloudManager.INSTANCE;
        // The full path is fetched before the launched guard, so a failed lookup returns without
        // setting it.
        CloudModel.CodeInfo code = man.getFileFullName(this.project.Id, info.Id, path);
        if (!code.valid()) {
            CloudSyncHelper.handleError(getContext(), code);
            return;
        }
        if (launched) return;
        launched = true;
        // 尝试打开文件
        Intent intent = new Intent(this.requireContext(), DrawingViewActivity.class);
        intent.putExtra("Project_Id", this.project.Id);
        intent.putExtra("File_Id", info.Id);
        intent.putExtra("File_Path", path[0]);
        intent.putExtra("File_Name", info.Name);
        intent.putExtra("File_Info", info.getFileInfo());
        // The manager handle goes along as a Long extra.
        intent.putExtra("Cloud_Manager", Long.valueOf(man.handle));
        this.openFileLauncher.launch(intent);
    }

    public final void refreshList() {
        ArrayList folders = new ArrayList();
        ArrayList files = new ArrayList();
        // Out holder for the folder name, filled by the callback.
        String[] dir_name = new String[1];
        FragmentManager fm = this.getChildFragmentManager();
        // One object produces and applies the result, so the path ids it collects reach onResult.
        FolderNavigationCallback task = new FolderNavigationCallback(this, dir_name, folders, files);
        // The task is run through the child fragment manager, with the same object passed as both
        // producer and consumer.
        BackgroundRunner.runProducer(fm, task, task);
    }


    public final void openDirectory(String dirId) {
        if (!this.canOperate(false)) return;
        // currentDirId changes only when canOperate passes; the list is then loaded for the new
        // folder.
        this.currentDirId = dirId;
        this.refreshList();
    }

    public final void setProject(CloudModel.ProjectInfo project, String currentDir) {
        this.project = project;
        this.currentDirId = currentDir;
        // With no folder given, the project's root folder is used.
        if (this.currentDirId == null && this.project != null) {
            this.currentDirId = this.project.RootDirId;
        }
        if (this.adapter != null) {
            this.adapter.showMore = this.project != null && this.project.IsCreator;
            // Both views go invisible so the previous project's listing is not left on screen.
            this.noDocumentView.setVisibility(View.INVISIBLE);
            this.fileList.setVisibility(View.INVISIBLE);
        }
    }

}
