/*
 * Acts as one callback object for many unrelated screens. Each interface method casts owner and
 * payload to the types its own use needs, and reads kind only where several uses share one method.
 * Navigation, viewer-load, template, path-pick, menu, progress and result events reach it from
 * whichever component registered the instance, and no method changes the three final fields.
 * Producers built here run cloud or geocoder requests and return their result directly. onResult
 * turns a CodeInfo result into a toast or error message and then a callback. A mismatched kind,
 * owner or payload fails at the first cast.
 */
package app.coroutines;

import app.cloud.oss.DownloadTask;

import app.cloud.ui.ProjectFilesFragment;
import app.cloud.ui.CloudSyncHelper;
import app.cloud.ui.CloudTask;
import app.cloud.ui.DeleteConfirmCallback;
import app.cloud.ui.DownloadFailureHandler;
import app.cloud.ui.FolderCreateCallback;
import app.cloud.ui.FolderNameCallback;
import app.cloud.ui.SyncCallback;
import app.cloud.ui.UploadFolderFragment;

import app.comment.ui.SaveResultCallback;
import app.comment.ui.ToolbarMenuController;

import app.core2.DeviceHelper;

import app.handlers.MultiClickListener;
import app.handlers.PathPickListener;

import cloud.CloudHashing;

import binding.ButtonBarBinding;

import app.ids.DrawableRes;
import app.ids.Layout2;
import app.ids.Strings;
import app.ids.ViewIds;

import app.listeners.CallbackDispatcher;

import app.reflect.PrivateMembers;

import app.adapters.OnMenuItemSelectedListener;

import app.progress.ProgressUpdate;

import toast.ToastHelper;

import app.watermark.WatermarkUtils;

import app.watermark2.DialogHolder;
import app.watermark2.FieldEditFragment;
import app.watermark2.PhotoEditFragment;
import app.watermark2.PhotoListResultHandler;
import app.watermark2.Refreshable;
import app.watermark2.TemplateResultCallback;
import app.watermark2.WatermarkPanel;

import annotation.panel.CommentPanelHolder;

import ui.dialog.DialogActionListener;
import ui.dialog.DialogUtils;
import ui.dialog.MenuDialog;
import ui.dialog.ThemedDialog;

import com.anythink.core.common.m.b.A_2;
import com.velvera.collabpdf.activity.DrawingViewActivity;
import com.velvera.collabpdf.activity.HomeActivity;
import com.velvera.collabpdf.camera.DraggableWatermarkView;
import com.velvera.collabpdf.camera.PhotoListActivity;
import com.velvera.collabpdf.camera.WatermarkCameraActivity;
import com.velvera.collabpdf.camera.WatermarkTemplate;
import com.velvera.collabpdf.comment.PDFCommentView;
import com.velvera.collabpdf.data.CloudManager;
import com.velvera.collabpdf.data.CloudModel;
import com.velvera.collabpdf.data.IntPair;
import com.velvera.collabpdf.data.RecentFile;
import com.velvera.collabpdf.data.RecentFilesStore;
import com.velvera.collabpdf.fragment.BookmarkFragment;
import com.velvera.collabpdf.util.BackgroundRunner;
import com.velvera.collabpdf.util.BackgroundTask;
import com.velvera.collabpdf.util.CollabUtil;
import com.velvera.collabpdf.util.ResultCallback;
import com.velvera.collabpdf.util.ResultProducer;
import com.velvera.collabpdf.util.ValueConsumer;
import com.github.barteksc.pdfviewer.PDFView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.navigation.NavigationView;


import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.camera.camera2.interop.CaptureRequestOptions;
import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.MutableConfig;
import androidx.camera.core.impl.MutableOptionsBundle;
import androidx.camera.extensions.internal.RequestOptionConfig;
import androidx.customview.widget.Openable;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.NavController;
import androidx.navigation.ui.NavigationUI;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.nio.file.CopyOption;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

import pdfview.BookmarkHolder;

public final class ActionCallback implements Config.OptionMatcher, ValueConsumer, PathPickListener, ResultProducer, TemplateResultCallback, Refreshable, NavigationView.OnNavigationItemSelectedListener, ResultCallback, BackgroundTask, OnMenuItemSelectedListener, OSSProgressCallback {
    /**
     * Selects the branch in accept, produce, onOptionMatched and onResult. accept treats every
     * value except 5 alike, and the switches send unlisted values to their default case; the
     * remaining methods never read it.
     */
    public final int kind;
    /**
     * The object each method acts on. Its expected type differs per method and per kind, so
     * whoever constructs the callback must match it to the interface it registers the instance
     * for.
     */
    public final Object owner;
    /**
     * Second argument with the same per-method typing, such as the NavigationView to close, the
     * files to move, or the tree Uri for a save-as.
     */
    public final Object payload;

    /**
     * Navigates to the item's destination through the NavController in owner and returns that
     * outcome, so a NavigationView marks the item checked only when navigation happened. On
     * success the surrounding container is closed: an Openable parent such as a drawer, or
     * otherwise the bottom sheet that holds the view.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        Intrinsics.checkNotNullParameter(menuItem, "item");
        NavController navController = (NavController) this.owner;
        boolean onNavDestinationSelected = NavigationUI.onNavDestinationSelected(menuItem, navController);
        if (onNavDestinationSelected) {
            NavigationView navigationView = (NavigationView) this.payload;
            ViewParent parent = navigationView.getParent();
            if (parent instanceof Openable) {
                ((Openable) parent).close();
            } else {
                BottomSheetBehavior findBottomSheetBehavior = NavigationUI.findBottomSheetBehavior(navigationView);
                if (findBottomSheetBehavior != null) {
                    // 5 is BottomSheetBehavior.STATE_HIDDEN; when no bottom sheet behavior is
                    // found, nothing is closed.
                    findBottomSheetBehavior.setState(5);
                }
            }
        }
        return onNavDestinationSelected;
    }

    @Override
    public void accept(Object obj) {
        int mode = DrawingViewActivity.DEFAULT_FLAGS;
        DrawingViewActivity drawingViewActivity = (DrawingViewActivity) this.owner;
        drawingViewActivity.getClass();
        // Kind 5 is the viewer's load-complete callback (obj: the page count): the comment bridge
        // works on the document just opened, and the select tool takes the touches.
        if (this.kind == 5) {
            PDFCommentView commentView = drawingViewActivity.binding.commentView;
            // Reassigned on every load so the bridge follows the document currently open in
            // pdfView.
            commentView.commentBridge.nativeHandle = drawingViewActivity.binding.pdfView.G_3.document.nativeDoc;
            commentView.resetDrawState();
            drawingViewActivity.refreshPropertyPanel();
            commentView.refresh();
            if (drawingViewActivity.hasCloudFile()) {
                // A cloud file: its sync helper passes this document's comment handle to the
                // cloud, which is asked at once for newer comments (the "sync?" dialog).
                CloudSyncHelper helper = commentView.touchTracker;
                helper.lastSyncTime = commentView.commentBridge.nativeHandle;
                FragmentManager fm = drawingViewActivity.getSupportFragmentManager();
                // The CloudTask is handed to BackgroundRunner with the activity's fragment
                // manager, and its outcome goes to a CallbackDispatcher that wraps the same
                // helper.
                BackgroundRunner.runProducer(fm, new CallbackDispatcher(21, helper),
                        new CloudTask(helper, drawingViewActivity, fm, commentView.commentBridge.host, 2));
            }
            return;
        }
        // Every other kind receives a confirmation Boolean: true launches the intent from
        // buildUploadIntent with the payload's file list, and false does nothing.
        if (((Boolean) obj).booleanValue()) {
            drawingViewActivity.uploadLauncher.launch(CloudSyncHelper.buildUploadIntent(drawingViewActivity, (ArrayList) this.payload));
        }
    }

    /**
     * Stores the chosen template on the PhotoEditFragment held in payload and applies it to the
     * fragment's watermark view when that view exists, then pops the top back-stack entry
     * synchronously. The field is set even while the view is null.
     */
    @Override
    public void onTemplateSelected(WatermarkTemplate watermarkTemplate) {
        int result = WatermarkCameraActivity.DEFAULT_RESULT;
        WatermarkCameraActivity watermarkCameraActivity = (WatermarkCameraActivity) this.owner;
        watermarkCameraActivity.getClass();
        PhotoEditFragment photoEditFragment = (PhotoEditFragment) this.payload;
        photoEditFragment.watermarkTemplate = watermarkTemplate;
        DraggableWatermarkView draggableWatermarkView = photoEditFragment.watermarkView;
        if (draggableWatermarkView != null) {
            draggableWatermarkView.setTemplate(watermarkTemplate);
            photoEditFragment.watermarkView.invalidate();
        }
        watermarkCameraActivity.getSupportFragmentManager().popBackStackImmediate();
    }

    /**
     * Clears the panel's template view, stores an empty selected-template id through
     * WatermarkUtils, and shows a short toast in the payload context.
     */
    @Override
    public void refresh() {
        WatermarkPanel watermarkPanel = (WatermarkPanel) this.owner;
        watermarkPanel.templateView.setTemplate(null);
        Context context = (Context) this.payload;
        WatermarkUtils.saveSelectedTemplateId(context, "");
        ToastHelper.showToast(context, "\u6c34\u5370\u5df2\u5173\u95ed", false);
    }

    /**
     * Builds the result of a request chosen by kind and returns it directly; the default case
     * serves every kind not listed.
     */
    @Override
    public Object produce() {
        switch (this.kind) {
            // Reverse-geocodes the payload Location to one formatted address. It returns null when
            // the fragment has no context, when the lookup finds nothing, or when Geocoder throws;
            // getFromLocation blocks until the lookup ends.
            case 7: {
                Location location = (Location) this.payload;
                FieldEditFragment fieldEditFragment = (FieldEditFragment) this.owner;
                fieldEditFragment.getClass();
                String address = null;
                try {
                    if (fieldEditFragment.getContext() != null) {
                        Geocoder geocoder = new Geocoder(fieldEditFragment.getContext(), Locale.getDefault());
                        List<Address> fromLocation = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                        if (!(fromLocation == null || fromLocation.isEmpty())) {
                            address = FieldEditFragment.formatAddress(fromLocation.get(0));
                        }
                    }
                } catch (Exception e) {
                    Log.e("FieldEditFragment", "Failed to get address with Geocoder", e);
                }
                return address;
            }
            // Creates a folder named by payload inside the project and directory currently shown
            // by the owning ProjectFilesFragment, passing a fresh FolderInfo to addFolder.
            case 11: {
                FolderCreateCallback folderCreateCallback = (FolderCreateCallback) this.owner;
                folderCreateCallback.getClass();
                CloudModel.FolderInfo folderInfo = new CloudModel.FolderInfo();
                CloudManager cloudManager = CloudManager.INSTANCE;
                ProjectFilesFragment cloudFilesFragment2 = folderCreateCallback.owner;
                String projectId = cloudFilesFragment2.project.Id;
                String currentDirId = cloudFilesFragment2.currentDirId;
                return cloudManager.addFolder(projectId, currentDirId, (String) this.payload, folderInfo);
            }
            // Removes the payload directory, by its Id, from the project of the fragment that owns
            // the confirm callback.
            case 12: {
                DeleteConfirmCallback deleteConfirmCallback = (DeleteConfirmCallback) this.owner;
                deleteConfirmCallback.getClass();
                return CloudManager.INSTANCE.removeDirectory(deleteConfirmCallback.owner.project.Id, ((CloudModel.DirectoryInfo) this.payload).Id);
            }
            // Without a local user no sync is attempted and the result carries Code -100.
            // Otherwise manualSync runs with lastSyncTime, which accept sets to the document's
            // comment handle.
            case 15: {
                CloudSyncHelper cloudSyncHelper = (CloudSyncHelper) this.owner;
                cloudSyncHelper.getClass();
                CloudModel.CodeInfo codeInfo;
                if (!CollabUtil.hasLocalUser((Context) this.payload)) {
                    codeInfo = new CloudModel.CodeInfo();
                    codeInfo.Code = -100;
                } else {
                    codeInfo = CloudManager.INSTANCE.manualSync(cloudSyncHelper.lastSyncTime);
                }
                return codeInfo;
            }
            // Renames the owner project to the payload string.
            case 17:
                return CloudManager.INSTANCE.renameProject(((CloudModel.ProjectInfo) this.owner).Id, (String) this.payload);
            // Folder creation from the upload picker: the project id comes from the fragment's
            // view model, and the parent is its currentPath rather than a directory id.
            default: {
                FolderNameCallback folderNameCallback = (FolderNameCallback) this.owner;
                folderNameCallback.getClass();
                CloudModel.FolderInfo folderInfo = new CloudModel.FolderInfo();
                CloudManager cloudManager = CloudManager.INSTANCE;
                UploadFolderFragment uploadFolderFragment = folderNameCallback.mFragment;
                String projectId = (String) uploadFolderFragment.viewModel.projectId.getValue();
                String currentPath = uploadFolderFragment.currentPath;
                return cloudManager.addFolder(projectId, currentPath, (String) this.payload, folderInfo);
            }
        }
    }

    /**
     * Moves the files selected in payload into the picked directory and returns whether a move was
     * attempted. The back stack is popped first, so the picker closes even when the method then
     * returns false for an empty path, an empty selection or a missing directory.
     */
    @Override
    public boolean onPathPicked(String path) {
        int state = HomeActivity.DEFAULT_STATE;
        HomeActivity homeActivity = (HomeActivity) this.owner;
        homeActivity.getSupportFragmentManager().popBackStack();
        if (path.isEmpty()) {
            return false;
        }
        ArrayList arrayList = (ArrayList) this.payload;
        if (arrayList.isEmpty()) {
            return false;
        }
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        // Maps each moved file's old entry to a RecentFile for its new location; its size is the
        // moved count shown in the toast.
        HashMap<RecentFile, RecentFile> movedFiles = new HashMap<>();
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            RecentFile recentFile = (RecentFile) it.next();
            File target = new File(file.getAbsolutePath(), recentFile.getName());
            // Files that already exist at the destination are left where they are.
            if (target.exists()) {
                continue;
            }
            // A plain rename is tried first. When it fails on Android O or later, A_2.A is called
            // with ATOMIC_MOVE, and an IOException there leaves the file unmoved. Below O a failed
            // rename is simply counted as not moved.
            if (recentFile.renameTo(target)) {
                movedFiles.put(recentFile, new RecentFile(target.toURI()));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Path source = recentFile.toPath();
                Path destination = target.toPath();
                try {
                    A_2.A(source, destination, new CopyOption[]{StandardCopyOption.ATOMIC_MOVE});
                    movedFiles.put(recentFile, new RecentFile(target.toURI()));
                } catch (IOException e) {
                    Log.d("HomeActivity", "moveFiles: " + e.getMessage());
                }
            }
        }
        RecentFilesStore recentFilesStore = homeActivity.viewModel.store;
        recentFilesStore.getClass();
        // Each moved entry is replaced at its old index so the recent list keeps its order;
        // entries not found in the list are skipped.
        for (RecentFile next : movedFiles.keySet()) {
            RecentFile moved = movedFiles.get(next);
            int indexOf = recentFilesStore.recentFiles.indexOf(next);
            if (indexOf >= 0) {
                recentFilesStore.recentFiles.remove(next);
                recentFilesStore.recentFiles.add(indexOf, moved);
            }
        }
        // The store is saved and its listeners notified once, after all replacements.
        recentFilesStore.save();
        recentFilesStore.notifyListeners();
        ButtonBarBinding buttonBarBinding = homeActivity.viewModel.fileManager;
        buttonBarBinding.getClass();
        // Every selected file leaves the selection whether or not it moved, and the bar is
        // refreshed afterwards.
        Iterator it2 = arrayList.iterator();
        while (it2.hasNext()) {
            RecentFile selected = (RecentFile) it2.next();
            if (buttonBarBinding.files.contains(selected)) {
                buttonBarBinding.files.remove(selected);
            }
        }
        buttonBarBinding.refresh();
        // The message receives the selected, moved and not-moved counts. For 5 selected with 3
        // moved that is 5, 3 and 2, where not-moved covers both existing targets and failed moves.
        ToastHelper.showToast(homeActivity, String.format(homeActivity.getString(Strings.move_file_info), new Object[]{Integer.valueOf(arrayList.size()), Integer.valueOf(movedFiles.size()), Integer.valueOf(arrayList.size() - movedFiles.size())}), false);
        return true;
    }

    /**
     * Save-as worker: writes the open document into a new PDF inside the tree Uri from payload. It
     * returns the absolute path of a private copy, or null on any failure. The activity is taken
     * from the owner's secondary field.
     */
    @Override
    public Object run(CallbackDispatcher callbackDispatcher) {
        Uri uri = (Uri) this.payload;
        DrawingViewActivity drawingViewActivity = (DrawingViewActivity) ((DeviceHelper) this.owner).secondary;
        try {
            DocumentFile documentFile = null;
            try {
                // A SecurityException here leaves documentFile null, so null is returned.
                drawingViewActivity.getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                DocumentFile fromTreeUri = DocumentFile.fromTreeUri(drawingViewActivity, uri);
                String filePath = drawingViewActivity.getFilePath();
                String name = (filePath == null || filePath.isEmpty()) ? "" : new File(filePath).getName();
                // The new file is named after the current file through uniqueFileName in the
                // chosen tree.
                documentFile = fromTreeUri.createFile("application/pdf", DeviceHelper.uniqueFileName(fromTreeUri, name));
            } catch (SecurityException e) {
                Log.e("a", "performSaveAs: " + e);
            }
            if (documentFile == null) {
                Log.e("a", "performSaveAs: newFile is null");
                return null;
            }
            boolean saved = false;
            try (OutputStream openOutputStream = drawingViewActivity.getContentResolver().openOutputStream(documentFile.getUri())) {
                // Only a FileOutputStream offers the FileChannel that savePdfByStream writes to.
                // Any other stream leaves saved false, so the method returns null.
                if (openOutputStream instanceof FileOutputStream) {
                    BookmarkHolder pdfFile = drawingViewActivity.binding.pdfView.G_3;
                    FileChannel channel = ((FileOutputStream) openOutputStream).getChannel();
                    long documentPointer = pdfFile.document.nativeDoc;
                    saved = pdfFile.pdfiumCore.savePdfByStream(channel, documentPointer);
                    openOutputStream.flush();
                }
            } catch (IOException e) {
                Log.e("a", "performSaveAs: OutputStream failed: " + e);
            }
            if (!saved) {
                return null;
            }
            // The saved document is copied into private storage. The directory keyed by the old
            // path's hash is then copied to the key of the new path, so that content follows the
            // new copy.
            File copyUriToPrivateDir = CollabUtil.copyUriToPrivateDir(drawingViewActivity, documentFile.getUri());
            if (copyUriToPrivateDir != null) {
                CollabUtil.copyDirectory(CloudHashing.hash(drawingViewActivity.getFilePath()), CloudHashing.hash(copyUriToPrivateDir.getAbsolutePath()));
                return copyUriToPrivateDir.getAbsolutePath();
            }
            return null;
        } catch (Exception e) {
            androidx.camera.core.processing.util.CommonUtils.logError("performSaveAs: ", e, "a");
            return null;
        }
    }

    /**
     * Handles a toolbar menu choice. The menu dialog is dismissed first, then intPair.second is
     * matched against drawable ids, which identify the items here. An unmatched id does nothing
     * beyond the dismissal.
     */
    @Override
    public void onMenuItemSelected(IntPair intPair) {
        ToolbarMenuController toolbarMenuController = (ToolbarMenuController) this.owner;
        toolbarMenuController.getClass();
        int itemId = intPair.second;
        ((MenuDialog) this.payload).dismiss();
        int scanSettingId = DrawableRes.ic_scan_setting;
        DrawingViewActivity drawingViewActivity = toolbarMenuController.activity;
        if (itemId == scanSettingId) {
            int scanMode = drawingViewActivity.viewSettings.row;
            // The scan-setting dialog marks the current mode. Both page-layout rows get listeners
            // with the current mode and a row index, 0 for continuous and 1 for single, and the
            // back row gets a MultiClickListener.
            DialogHolder dialogHolder = new DialogHolder(7, toolbarMenuController);
            ThemedDialog themedDialog = new ThemedDialog(drawingViewActivity);
            View inflate = themedDialog.getLayoutInflater().inflate(Layout2.scan_setting, null);
            // Only one mark stays visible. scanMode 2 hides the single-page mark,
            // and any other value hides the continuous one.
            if (scanMode == 2) {
                inflate.findViewById(ViewIds.CheckStateSingle).setVisibility(View.GONE);
            } else {
                inflate.findViewById(ViewIds.CheckStateContinuous).setVisibility(View.GONE);
            }
            inflate.findViewById(ViewIds.continuous_page_layout).setOnClickListener(new DialogActionListener(themedDialog, scanMode, dialogHolder, 0));
            inflate.findViewById(ViewIds.single_page_layout).setOnClickListener(new DialogActionListener(themedDialog, scanMode, dialogHolder, 1));
            inflate.findViewById(ViewIds.scan_setting_back).setOnClickListener(new MultiClickListener(12, themedDialog, dialogHolder));
            themedDialog.setContentView(inflate);
            DialogUtils.show(themedDialog);
        } else if (itemId == DrawableRes.ic_share) {
            // With unsaved comment changes the document is first saved and exported, and the
            // SaveResultCallback receives the outcome; the direct share below runs only for a
            // document with no unsaved comments.
            if ((drawingViewActivity.binding.commentView).getCommentBridge().isDirty()) {
                drawingViewActivity.saveAndExport(new SaveResultCallback(toolbarMenuController));
                return;
            }
            String filePath = drawingViewActivity.getFilePath();
            CollabUtil.shareFile(drawingViewActivity, "application/pdf", new File(filePath));
        } else if (itemId == DrawableRes.ic_save_as) {
            // Without a registered launcher this item does nothing. If no app can pick a document
            // tree, a toast says so.
            if (drawingViewActivity.pickFileLauncher != null) {
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                // The read and write grants match takePersistableUriPermission in run.
                intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                if (intent.resolveActivity(drawingViewActivity.getPackageManager()) != null) {
                    drawingViewActivity.pickFileLauncher.launch(intent);
                } else {
                    ToastHelper.showToast(drawingViewActivity, Strings.file_explorer_not_found);
                }
            }
        } else if (itemId == DrawableRes.ic_save) {
            drawingViewActivity.saveAndExport((SaveResultCallback) null);
        } else if (itemId == DrawableRes.ic_bookmark) {
            // The bookmark panel needs a loaded document; without one a toast is shown instead.
            if (drawingViewActivity.binding.pdfView.G_3 != null) {
                CommentPanelHolder commentPanelHolder = drawingViewActivity.windowController;
                DrawingViewActivity drawingViewActivity2 = (DrawingViewActivity) commentPanelHolder.source;
                commentPanelHolder.binding = drawingViewActivity2.binding.pdfView.G_3.getBookmarks();
                // The fragment shows a new ArrayList copied from the bookmarks, and the holder
                // keeps that same copy.
                ArrayList arrayList = new ArrayList((List) commentPanelHolder.binding);
                commentPanelHolder.owner = arrayList;
                ((BookmarkFragment) commentPanelHolder.data).showBookmarks(arrayList);
                FragmentTransaction beginTransaction = drawingViewActivity2.getSupportFragmentManager().beginTransaction();
                beginTransaction.show((BookmarkFragment) commentPanelHolder.data);
                ((FrameLayout) commentPanelHolder.holder).setVisibility(View.VISIBLE);
                beginTransaction.commit();
                // While the panel is open, menu group 0 is hidden and the top title container is
                // shown.
                drawingViewActivity2.binding.toolbar.getMenu().setGroupVisible(0, false);
                drawingViewActivity2.binding.topTitleContainer.setVisibility(View.VISIBLE);
                return;
            }
            ToastHelper.showToast(drawingViewActivity, drawingViewActivity.getString(Strings.file_not_prepared), false);
        } else if (itemId == DrawableRes.ic_screen_switch) {
            // lockedOrientation is the value last passed to setRequestedOrientation here. Values
            // follow ActivityInfo: -1 unspecified, 0 landscape, 1 portrait, 2 user, 8 reverse
            // landscape, 9 reverse portrait.
            int current = drawingViewActivity.lockedOrientation;
            int orientation = 8;
            // Toggle between portrait and landscape, keeping the reverse variants paired.
            pick:
            {
                if (current != -1) {
                    if (current == 0) {
                        orientation = 1;
                        break pick;
                    }
                    if (current == 1) {
                        orientation = 0;
                        break pick;
                    }
                    // 8 becomes 9, and 9 keeps the initial 8. Any other value falls back on
                    // display rotation, where 0 or 180 degrees gives landscape and otherwise
                    // portrait.
                    if (current != 2) {
                        if (current == 8) {
                            orientation = 9;
                        } else if (current != 9) {
                            int rotation = drawingViewActivity.getWindowManager().getDefaultDisplay().getRotation();
                            orientation = (rotation == 0 || rotation == 2) ? 0 : 1;
                        }
                        break pick;
                    }
                }
                // For -1 or 2 the choice comes from display rotation: 90 degrees picks portrait, 0
                // picks landscape, 180 keeps reverse landscape (8) and 270 picks reverse portrait
                // (9). Example: unlocked at rotation 3 requests 9.
                int rotation = drawingViewActivity.getWindowManager().getDefaultDisplay().getRotation();
                if (rotation == 1) {
                    orientation = 1;
                } else if (rotation != 2) {
                    orientation = rotation == 3 ? 9 : 0;
                }
            }
            // The result is requested and also stored, so the next press toggles from it.
            drawingViewActivity.setRequestedOrientation(orientation);
            drawingViewActivity.lockedOrientation = orientation;
            drawingViewActivity.binding.pdfView.B = true;
        } else if (itemId == DrawableRes.ic_upload) {
            drawingViewActivity.uploadToCloud();
        }
    }

    /**
     * Copies one option, with its priority and value from the payload Config, into the owner
     * builder's options; returning true lets the iteration go on through every option. Kind 2
     * reaches the bundle of a RequestOptionConfig.Builder by reflection, and every other kind uses
     * the mutable config of a CaptureRequestOptions.Builder.
     */
    @Override
    public boolean onOptionMatched(Config.Option option) {
        switch (this.kind) {
            case 2:
                // The copy's a is the served builder's private mMutableOptionsBundle.
                MutableOptionsBundle mutableOptionsBundle = (MutableOptionsBundle) PrivateMembers.get((RequestOptionConfig.Builder) this.owner, "mMutableOptionsBundle");
                Config config = (Config) this.payload;
                Config.OptionPriority optionPriority = config.getOptionPriority(option);
                Object retrieveOption = config.retrieveOption(option);
                mutableOptionsBundle.insertOption(option, optionPriority, retrieveOption);
                break;
            default:
                MutableConfig mutableConfig = ((CaptureRequestOptions.Builder) this.owner).getMutableConfig();
                Config config2 = (Config) this.payload;
                mutableConfig.insertOption(option, config2.getOptionPriority(option), config2.retrieveOption(option));
                break;
        }
        return true;
    }

    /**
     * Turns OSS byte counts into a whole percent and posts a ProgressUpdate for the payload
     * handler to the downloader's main handler. Multiplying before dividing keeps the result exact
     * in long arithmetic: 512 of 2048 bytes gives 51200 / 2048 = 25.
     */
    @Override
    public void onProgress(Object request, long currentSize, long totalSize) {
        DownloadTask downloadTask = (DownloadTask) this.owner;
        downloadTask.getClass();
        int percent = (int) ((currentSize * 100) / totalSize);
        downloadTask.downloader.mainHandler.post(new ProgressUpdate((DownloadFailureHandler) this.payload, percent, currentSize, totalSize));
    }

    /**
     * Reports a CodeInfo result. A valid code leads to a success toast or success flag, and an
     * invalid one goes to CloudSyncHelper.handleError; in every branch the payload or owner
     * callback is informed afterwards.
     */
    @Override
    public void onResult(Object obj) {
        int resultKind = this.kind;
        CloudModel.CodeInfo codeInfo = (CloudModel.CodeInfo) obj;
        switch (resultKind) {
            // Kind 13 reports to the SaveResultCallback in owner: true when valid, otherwise false
            // after the error is shown in the payload context.
            case 13:
                SaveResultCallback saveResultCallback = (SaveResultCallback) this.owner;
                if (codeInfo.valid()) {
                    saveResultCallback.onSaved(true);
                    return;
                }
                CloudSyncHelper.handleError((Context) this.payload, codeInfo);
                saveResultCallback.onSaved(false);
                return;
            // Kind 14 shows a toast or the error, then hands the whole CodeInfo, valid or not, to
            // the payload handler.
            case 14:
                PhotoListActivity photoListActivity = (PhotoListActivity) this.owner;
                if (codeInfo.valid()) {
                    ToastHelper.showToast(photoListActivity, "\u4e0b\u8f7d\u5b8c\u6bd5", false);
                } else {
                    CloudSyncHelper.handleError(photoListActivity, codeInfo);
                }
                ((PhotoListResultHandler) this.payload).accept(codeInfo);
                return;
            default:
                Context context = (Context) this.owner;
                if (codeInfo.valid()) {
                    // A Msg equal to "1" selects the first of the two success texts, and any other
                    // Msg selects the second.
                    ToastHelper.showToast(context, Objects.equals(codeInfo.Msg, "1") ? "\u6240\u6709\u6807\u6ce8\u5df2\u7ecf\u4e0e\u4e91\u76d8\u540c\u6b65" : "\u540c\u6b65\u6210\u529f", false);
                } else {
                    CloudSyncHelper.handleError(context, codeInfo);
                }
                ((SyncCallback) this.payload).onResult(codeInfo.valid());
                return;
        }
    }

    /**
     * Stores the three values without checks; their types are only tested by the casts in
     * whichever method is later invoked.
     */
    public ActionCallback(int kind, Object owner, Object payload) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }
}
