package binding;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import alert.AlertHelper;
import app.adapters.OnMenuItemSelectedListener;
import app.cloud.ui.CloudSyncHelper;
import app.core2.DeviceHelper;
import app.handlers.FileMover;
import app.ids.Strings;
import app.ids.ViewIds;
import tasks.ActionRunnable;
import ui.dialog.NameInputDialog;

import com.velvera.collabpdf.CollabPDFApplication;
import com.velvera.collabpdf.activity.HomeActivity;
import com.velvera.collabpdf.data.FileListHandle;
import com.velvera.collabpdf.data.IntPair;
import com.velvera.collabpdf.data.RecentFile;
import com.velvera.collabpdf.data.RecentFilesStore;
import com.velvera.collabpdf.fragment.LocalFilesFragment;
import com.velvera.collabpdf.fragment.RecentFilesFragment;
import com.velvera.collabpdf.util.CollabUtil;
import com.velvera.collabpdf.util.RewardCallback;
import com.velvera.collabpdf.data.RewardUserInfo;

import app.watermark2.DeferredAction;
import app.watermark2.DialogHolder;
import reward.RewardAdManager;
import reward.RewardConfigInitializer;
import reward.RewardSdk;
import toast.ToastHelper;
import ui.dialog.ProgressDialogFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.Executors;

/**
 * Holder with several roles, told apart by how it was built:
 * <pre>
 *   bind(View)                    the negative/positive button bar of a dialog
 *   (5)                           the file manager of the local files tab: current dir and its listing
 *   (fragment, sheet, file, 6|7)  the file sheet's menu: 6 for the local tab, 7 for the recent tab
 *   (views..., 11)                the text selection popup: card, copy and share views
 *   (cert, activity, dialog, 13)  a reward video request for free VIP
 *   (context, helper)             a log export run on its own executor
 *   (activity)                    the viewer's tool bar
 * </pre>
 */
public final class ButtonBarBinding implements ViewBinding, OnMenuItemSelectedListener, RewardCallback {
    /** Log exports so far in this process; the third and later collect the detailed log. */
    public static int collectCount;

    public final int mode;

    // Button bar
    public View root;
    public Button negativeButton;
    public Button positiveButton;

    // File manager
    public File currentDir;
    public ArrayList files;
    public ArrayList listeners;

    // Menu, popup, reward and log export: the objects given at construction, in order
    public Object first;
    public Object second;
    public Object third;
    public Object executor;

    // Tool bar
    public AppCompatActivity activity;

    private ButtonBarBinding(View root, Button negativeButton, Button positiveButton) {
        this.mode = 0;
        this.root = root;
        this.negativeButton = negativeButton;
        this.positiveButton = positiveButton;
    }

    public ButtonBarBinding(int mode) {
        this.mode = mode;
        if (mode == 5) {
            this.currentDir = new File(CollabPDFApplication.getRootDir());
            this.files = listDirectory(this.currentDir);
            this.listeners = new ArrayList();
        }
    }

    public ButtonBarBinding(Object first, Object second, Object third, int mode) {
        this.mode = mode;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public ButtonBarBinding(Context context, Object helper) {
        this.mode = 0;
        this.first = context;
        this.second = helper;
        this.executor = Executors.newSingleThreadExecutor();
    }

    public ButtonBarBinding(AppCompatActivity activity) {
        this.mode = 0;
        this.activity = activity;
    }

    /** Viewer tool bar: closes the open tool sub menu. */
    public void hideLayout() {
        app.comment.ui.ShapeToolbar toolbar = ((com.velvera.collabpdf.activity.DrawingViewActivity) activity).propertyPanel;
        if (toolbar != null && toolbar.popup != null && toolbar.popup.isShowing()) {
            toolbar.popup.dismiss();
        }
    }

    /** Viewer tool bar: shows the tool buttons that fit the document again. */
    public void refreshLayout() {
        app.comment.ui.ShapeToolbar toolbar = ((com.velvera.collabpdf.activity.DrawingViewActivity) activity).propertyPanel;
        if (toolbar != null) {
            toolbar.refreshToolIcons();
        }
    }

    public static ButtonBarBinding bind(View view) {
        int id = ViewIds.negative_button;
        Button negative = ViewBindings.findChildViewById(view, id);
        if (negative != null) {
            id = ViewIds.positive_button;
            Button positive = ViewBindings.findChildViewById(view, id);
            if (positive != null) {
                return new ButtonBarBinding(view, negative, positive);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public View getRoot() {
        return root;
    }

    /**
     * Mode 13: the server's reward-video info for the user (first the cert, second the activity).
     * With rewards left today the reward video is loaded and shown; the ad SDK is set up first
     * when it has no config yet.
     */
    @Override
    public void onUserInfo(RewardUserInfo info) {
        AppCompatActivity owner = (AppCompatActivity) second;
        if (info.remainingRewardCount <= 0) {
            ToastHelper.showToast(owner, "今日免费领取次数已用完（每日" + info.rewardCountLimitPerDay + "次）", false);
            return;
        }
        RewardAdManager manager = RewardAdManager.instance;
        if (manager == null) {
            manager = new RewardAdManager();
            RewardAdManager.instance = manager;
        }
        manager.context = owner.getApplicationContext();
        manager.activity = owner;
        manager.rewardSession = new DialogHolder(15, this);
        manager.rewardGranted = false;
        manager.loadingDialog = new ProgressDialogFragment();
        DeferredAction loadAndShow = new DeferredAction(5, manager);
        if (RewardSdk.rewardConfig == null) {
            // A failed config request only shows its toast, so no loading dialog is left up.
            CollabUtil.fetchRewardConfig(new RewardConfigInitializer(loadAndShow), owner);
        } else {
            manager.loadingDialog.show(owner.getSupportFragmentManager(), "reward_loading");
            loadAndShow.run();
        }
    }

    /** The entries of dir as RecentFiles; empty when dir can't be listed. */
    public static ArrayList listDirectory(File dir) {
        ArrayList list = new ArrayList();
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                list.add(new RecentFile(child.getAbsolutePath()));
            }
        }
        return list;
    }

    /** Adds every entry of list to out, and the entries of its folders, at any depth. */
    public static void collectFiles(ArrayList list, ArrayList out) {
        Iterator it = list.iterator();
        while (it.hasNext()) {
            RecentFile file = (RecentFile) it.next();
            out.add(file);
            if (file.isDirectory()) {
                collectFiles(listDirectory(file), out);
            }
        }
    }

    /** Lists the current folder again, so files that stayed in it are shown, and hands the listing on. */
    public final void refresh() {
        files = listDirectory(currentDir);
        notifyChanged();
    }

    /** Hands the sorted listing to every local files observer of each view model, on its UI thread. */
    public final void notifyChanged() {
        Iterator handles = listeners.iterator();
        while (handles.hasNext()) {
            FileListHandle handle = (FileListHandle) handles.next();
            ArrayList sorted = handle.viewModel.listFiles();
            Iterator observers = handle.viewModel.searchResults.iterator();
            while (observers.hasNext()) {
                LocalFilesFragment fragment = (LocalFilesFragment) observers.next();
                // A fragment that is no longer attached has nothing to show the list in.
                if (fragment.getActivity() != null) {
                    fragment.getActivity().runOnUiThread(new ActionRunnable(15, fragment, new ArrayList(sorted)));
                }
            }
        }
    }

    /** The file sheet's menu: one entry of open, rename, move, share, upload, remove, delete. */
    @Override
    public void onMenuItemSelected(IntPair pair) {
        Fragment fragment = (Fragment) first;
        Dialog sheet = (Dialog) second;
        RecentFile file = (RecentFile) third;
        sheet.dismiss();
        // The sheet may outlive its fragment; a detached fragment has no activity to act in.
        if (!(fragment.getActivity() instanceof HomeActivity)) {
            return;
        }
        HomeActivity activity = (HomeActivity) fragment.getActivity();
        int action = pair.first;
        if (action == Strings.open) {
            if (file.getName().toLowerCase().endsWith(".pdf")) {
                activity.openLocalFile(file);
            } else {
                CollabUtil.shareFile(activity, "text/plain", file);
            }
        } else if (action == Strings.rename) {
            new NameInputDialog(2, file.getAbsolutePath()).show(activity.getSupportFragmentManager(), "rename");
        } else if (action == Strings.move) {
            // The picked folder comes back through the activity's path listener.
            activity.sessionManager = new FileMover(activity, file);
            activity.documentPickerLauncher.launch("");
        } else if (action == Strings.share) {
            CollabUtil.shareFile(activity, "application/pdf", file);
        } else if (action == Strings.upload) {
            ArrayList uploads = new ArrayList();
            uploads.add(file);
            CloudSyncHelper.ensureLogin(activity, result -> {
                // 1 is a confirmed login; only then does the upload start.
                if (((Integer) result).intValue() == 1) {
                    // The upload screen answers with the project it went to, which Home opens.
                    activity.activityLauncher.launch(CloudSyncHelper.buildUploadIntent(activity, uploads));
                }
            });
        } else if (action == Strings.remove) {
            RecentFilesStore store = ((RecentFilesFragment) fragment).viewModel.store;
            if (store.recentFiles.remove(file)) {
                store.save();
                store.notifyListeners();
            }
        } else if (action == Strings.delete) {
            ArrayList names = new ArrayList();
            names.add(file.getName());
            AlertHelper.showFileNames(activity, names, new DeviceHelper(25, activity, file), file.isDirectory());
        }
    }
}
