/*
 * Hosts a PDF viewer with an annotation layer over it. onCreate binds the layout views by id,
 * locks the screen orientation, and reads either a local path or cloud file fields from the
 * launching Intent. It then wires the comment view, gesture listener and selection handles before
 * calling loadPdf. loadPdfInternal builds a DrawTool whose view mode and starting page are
 * restored from SharedPreferences, and saveViewState writes them back on pause and on mode
 * changes. The comment view's CommentModifyBridge carries undo/redo and dirty state, and dirty
 * local documents are written through DeviceHelper before a mode switch or an upload.
 */
package com.velvera.collabpdf.activity;

import app.listeners.CallbackDispatcher;

import app.callbacks.IndexedListener;

import annotation.panel.CommentPanelHolder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.camera.core.processing.ProcessingTask;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewbinding.ViewBindings;

import app.dialog.AutoNumDialog;
import app.dialog.AutoNumSettings;
import app.cloud.CloudFileInfo;
import app.cloud.ui.CloudSyncHelper;
import app.comment.tool.AnnotationTool;
import app.comment.tool.CommentGestureListener;
import app.comment.ui.SearchMenuExpandListener;
import app.comment.ui.SearchQueryListener;
import app.comment.ui.ShapeToolbar;
import app.comment.ui.ToolbarMenuController;
import app.core2.DeviceHelper;
import app.coroutines.ActionCallback;
import app.handlers.ActivityHolder;
import app.handlers.DeferredActionRunner;
import app.handlers.DrawingCallbacks;
import app.handlers.DrawingResultHandler;
import app.handlers.PaintOrLayoutConsumer;
import app.handlers.SilentSaveReceiver;
import app.search.SearchPanelController;
import app.ids.DrawableRes;
import app.ids.Layout2;
import app.ids.Ids;
import app.ids.Strings;
import app.ids.ViewIds;
import app.pay.NumberUtil;
import toast.ToastHelper;
import binding.ButtonBarBinding;
import app.viewer.DrawTool;
import app.viewer.SelectionCallbacks;
import app.watermark2.DialogHolder;

import com.velvera.collabpdf.command.ui.MouseToolView;
import com.velvera.collabpdf.comment.AndroidDrawControllerImp;
import com.velvera.collabpdf.comment.AndroidDrawerImp;
import com.velvera.collabpdf.comment.CommentModifyBridge;
import com.velvera.collabpdf.comment.CommentViewListener;
import com.velvera.collabpdf.comment.PDFCommentView;
import com.velvera.collabpdf.data.GridPoint;
import com.velvera.collabpdf.data.RecentFile;
import com.velvera.collabpdf.data.WeakCache;
import com.velvera.collabpdf.fragment.BackPressCallback;
import com.velvera.collabpdf.network.models.Tracking;
import com.velvera.collabpdf.ui.ColorRadioButton;
import com.velvera.collabpdf.util.CollabUtil;
import com.velvera.collabpdf.util.ValueConsumer;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.PDocSelection;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;

import databinding.DrawingViewBinding;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import layout.FitMode;

public class DrawingViewActivity extends BaseActivity{
    public static final int DEFAULT_FLAGS = 0;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public boolean shouldRestoreView = true;
    /**
     * Set from the Local_Path extra; when non-null it wins over fileInfo both as the document
     * source and as the preferences key.
     */
    public File localFile = null;
    public String sessionKey = null;
    /**
     * Built only when the Intent has no Local_Path; non-null marks the document as a cloud file,
     * which hasCloudFile reports and setViewMode uses to skip the device save.
     */
    public CloudFileInfo fileInfo = null;
    public String pdfPassword = null;
    /**
     * row holds the view mode and col the starting page; null until loadPdfInternal first runs,
     * which saveViewState checks for.
     */
    public GridPoint viewSettings;
    public ActivityResultLauncher pickFileLauncher;
    public ButtonBarBinding sessionHelper;
    public PopupWindow popupWindow;
    public ProcessingTask processingTask;
    public DeviceHelper deviceHelper;
    public DrawingViewBinding binding;
    public ButtonBarBinding toolBarController;
    public ShapeToolbar propertyPanel;
    /**
     * Chosen in onCreate from the display's rotation and real size; UNSPECIFIED when there is no
     * display or the request fails.
     */
    public int lockedOrientation;

    /**
     * Launchers are registered as field initializers or in onCreate because
     * registerForActivityResult must be called before the activity is started.
     */
    public final ActivityResultLauncher startLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    new DrawingResultHandler(this, 0)
            );

    /**
     * Launched by uploadToCloud when there are no unsaved edits to write first.
     */
    public final ActivityResultLauncher uploadLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    new DrawingResultHandler(this, 4)
            );

    /**
     * Raised by setViewMode and consumed by the next loadPdfInternal, so only the first reload
     * after a mode change resets the view.
     */
    public boolean pendingViewReset = false;
    /**
     * Registered at the end of onCreate for the auto-save action and unregistered in onDestroy.
     */
    public final SilentSaveReceiver localReceiver = new SilentSaveReceiver(this);
    public ToolbarMenuController searchMenuController;
    public CommentGestureListener dragPinchManager;
    public CommentPanelHolder windowController;
    public SearchPanelController layoutController;

    /**
     * Clears the placeholder first, so it holds at most one view at a time.
     */
    public void addViewToBottomPlaceholder(View view) {
        binding.placeholderBottom.removeAllViews();
        binding.placeholderBottom.addView(view);
        binding.placeholderBottom.setVisibility(View.VISIBLE);
    }

    /**
     * Returns an empty string for cloud documents, which have no local file.
     */
    public final String getFilePath() {
        return localFile != null ? localFile.getAbsolutePath() : "";
    }

    /**
     * After the call on the PDF view, dismisses the popup with the same check dismissPopup uses.
     */
    public final void resetPdfView() {
        binding.pdfView.k();
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public final void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public final boolean hasCloudFile() {
        return fileInfo != null;
    }

    /**
     * Requires a local file or a cloud record that is not invalid; otherwise it logs and returns
     * without touching the view.
     */
    public final void loadPdf() {
        if (localFile == null && (fileInfo == null || fileInfo.isInvalid())) {
            Log.e("DrawingViewActivity", "loadPdf: invalid params!");
            return;
        }
        loadPdfInternal();
    }

    /**
     * Picks the document source, restores the saved mode and page, configures the DrawTool with
     * options and callbacks, and finally calls load.
     */
    public final void loadPdfInternal() {
        DrawTool configurator;
        if (localFile != null) {
            // The local branch wraps the File in a source holder, while the cloud branch passes
            // the CloudFileInfo record instead.
            DialogHolder fileSource = new DialogHolder(14);
            fileSource.localFile = localFile;
            configurator = new DrawTool(binding.pdfView, fileSource);
        } else if (fileInfo != null) {
            configurator = new DrawTool(binding.pdfView, new DialogHolder(13, fileInfo));
        } else {
            configurator = null;
        }
        // Reached when both sources are null, which loadPdf rules out but a direct call to this
        // method does not.
        if (configurator == null) {
            Log.e("DrawingViewActivity", "loadPdfInternal: configurator is null");
            return;
        }

        // Any open search is collapsed before the document is reloaded.
        searchMenuController.collapseSearch();
        // Defaults are mode 1 and page 0, which are used when nothing is stored or the stored
        // value fails to parse.
        GridPoint layoutConfig = new GridPoint(0);
        layoutConfig.row = 1;
        layoutConfig.col = 0;

        // Uses the same preferences file name as saveViewState, so both read and write one store.
        SharedPreferences prefs = getSharedPreferences(getClass().getName(), Context.MODE_PRIVATE);
        if (prefs != null) {
            String key = localFile != null ? localFile.getAbsolutePath()
                    : (fileInfo != null ? fileInfo.filePath : "");
            // saveViewState only ever writes the MD5 key, so a plain-path entry can only be found
            // through the fallback below.
            String colInfo = prefs.getString(CollabUtil.md5Hex(key), null);
            // fall back to the entry stored under the unhashed path
            if (colInfo == null || colInfo.isEmpty()) {
                key = localFile != null ? localFile.getAbsolutePath()
                        : (fileInfo != null ? fileInfo.filePath : "");
                colInfo = prefs.getString(key, null);
            }
            if (colInfo != null && !colInfo.isEmpty()) {
                // stored as "<mode index>#<page>"
                String[] parts = colInfo.split("#");
                try {
                    // Example: "2#15" gives parts {"2","15"}; index 2 is used only if it lies
                    // within the array NumberUtil.copyPrefix(2) returns, and the page becomes 15.
                    // For a value like "3" the row is set first, then parts[1] throws and col
                    // stays at 0.
                    int rowValue = Integer.parseInt(parts[0]);
                    if (rowValue < NumberUtil.copyPrefix(2).length && rowValue >= 0) {
                        layoutConfig.row = NumberUtil.copyPrefix(2)[rowValue];
                    }
                    layoutConfig.col = Integer.parseInt(parts[1]);
                } catch (Exception ignored) {
                }
            }
        }
        // Replaces viewSettings with a fresh object, so a mode set on the old object survives a
        // reload only if it was saved to preferences first.
        viewSettings = layoutConfig;
        PDFCommentView commentView = binding.commentView;
        // Both values are zeroed before each load so the comment view starts the new document from
        // a zero handle and sync time.
        commentView.commentBridge.nativeHandle = 0L;
        commentView.touchTracker.lastSyncTime = 0L;
        // Mode 2 is passed to the scroll handle as a flag, and the toolbar height is handed over
        // with it.
        boolean isDualPage = viewSettings.row == 2;
        DefaultScrollHandle scrollHandle = new DefaultScrollHandle(this, binding.toolbar.getHeight(), isDualPage);
        configurator.scrollHandle = scrollHandle;
        configurator.swipeEnabled = true;
        configurator.commentView = binding.commentView;
        configurator.pageFitMode = FitMode.BOTH;
        configurator.defaultPage = viewSettings.col;
        configurator.pageSpacing = 10;
        // The load callback receives the same scroll handle that is installed on the configurator.
        configurator.onLoadCallback = new ActionCallback(5, this, scrollHandle);
        configurator.pageChangeHandler = new DrawingResultHandler(this, 6);
        configurator.drawingCallbacks = new DrawingCallbacks(this, 5);
        configurator.deferredRunner = new DeferredActionRunner(this, 1);
        configurator.tapHandler = new DrawingResultHandler(this, 7);
        configurator.linkHandler = new DrawingResultHandler(this, 8);
        configurator.renderHandler = new DrawingResultHandler(this, 9);
        configurator.errorHandler = new DrawingResultHandler(this, 10);

        // Mode 1 turns on double tap, antialiasing and annotations, and every other mode turns
        // them off. Swipe is enabled in both branches.
        if (viewSettings.row == 1) {
            configurator.enableSwipe = true;
            configurator.enableDoubleTap = true;
            configurator.enableAntialias = true;
            configurator.enableAnnotations = true;
        } else {
            configurator.enableSwipe = true;
            configurator.enableDoubleTap = false;
            configurator.enableAntialias = false;
            configurator.enableAnnotations = false;
        }
        // A password is set only when one is held, so unprotected files load without one.
        if (pdfPassword != null) {
            configurator.password = pdfPassword;
        }
        if (pendingViewReset) {
            // The flag is cleared before the reset so that later reloads in the same mode keep the
            // current view state.
            pendingViewReset = false;
            PDFView pdfView = binding.pdfView;
            pdfView.O();
            pdfView.J = 0.0F;
            pdfView.I = 0.0F;
            pdfView.K = 1.0F;
        }
        // load is called last, after every option and callback is in place.
        configurator.load();
    }

    /**
     * Reads the bridge's global property into the comment view, then recolours the edit-property
     * button to match; undo and redo call this so the swatch follows the restored state.
     */
    public final void refreshPropertyPanel() {
        PDFCommentView commentView = binding.commentView;
        commentView.commentBridge.readGlobalProperty(commentView.globalProperty);
        ShapeToolbar panel = propertyPanel;
        ((ColorRadioButton) panel.toolbarLayout.findViewById(ViewIds.toolEditProperty))
                .setColor(panel.pdfCommentView.getGlobalProperty().color);
    }

    /**
     * Stores "<converted mode>#<current page>" under the MD5 of the document path. commit writes
     * synchronously, so the value is on disk by the time onPause returns.
     */
    public final void saveViewState() {
        // viewSettings can still be null here, for example in the onPause of an instance that
        // onCreate finished at once because it was restored.
        if (viewSettings == null) return;
        SharedPreferences prefs =
                getSharedPreferences(getClass().getName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        String colInfo = NumberUtil.decrement_1(viewSettings.row) + "#"
                + binding.pdfView.getCurrentPage();
        String key = localFile != null ? localFile.getAbsolutePath()
                : (fileInfo != null ? fileInfo.filePath : "");
        editor.putString(CollabUtil.md5Hex(key), colInfo);
        editor.commit();
    }

    /**
     * Switching to the current mode does nothing. Otherwise the toolbars and search are reset, the
     * mode is persisted, and a reload is prepared.
     */
    public final void setViewMode(final int mode) {
        if (viewSettings.row == mode) return;
        toolBarController.hideLayout();
        toolBarController.refreshLayout();
        searchMenuController.collapseSearch();
        viewSettings.row = mode;
        // loadPdfInternal rebuilds viewSettings from preferences, so the new mode has to be stored
        // before any reload.
        saveViewState();
        pendingViewReset = true;
        // A local document with unsaved comment edits goes through DeviceHelper's save; cloud
        // documents and clean ones instead post the deferred runner to the main looper.
        if ((binding.commentView).getCommentBridge().isDirty() && !hasCloudFile()) {
            deviceHelper.savePdfToDevice(false, null);
        } else {
            mainHandler.post(new DeferredActionRunner(this, 0));
        }
    }

    /**
     * Refreshes the comment resources, the toolbar layout and the PDF view after a configuration
     * change.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        (binding.commentView).getCommentBridge().updateCommentRes();
        toolBarController.refreshLayout();
        binding.pdfView.k();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated instance is not restored: it reports RESULT_CANCELED and closes, skipping
        // all setup below.
        if (savedInstanceState != null) {
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        // Inflated without a parent; setContentView attaches the root once every required view has
        // been found.
        View rootView = getLayoutInflater().inflate(Layout2.activity_drawing_view, null, false);
        // bind the layout's views; a missing view aborts with that view's id
        int id = ViewIds.commentView;
        // Leaving the block with break skips the setup and falls through to the throw at its end,
        // with id still naming the view that was not found.
        bindViews:
        {
            PDFCommentView commentView = ViewBindings.findChildViewById(rootView, id);
            if (commentView == null) break bindViews;
            id = ViewIds.container_cmd_tool;
            FrameLayout containerCmdTool = ViewBindings.findChildViewById(rootView, id);
            if (containerCmdTool == null) break bindViews;
            id = ViewIds.container_placeholder_bottom;
            FrameLayout placeholderBottom = ViewBindings.findChildViewById(rootView, id);
            if (placeholderBottom == null) break bindViews;
            id = ViewIds.container_placeholder_full;
            FrameLayout placeholderFull = ViewBindings.findChildViewById(rootView, id);
            if (placeholderFull == null) break bindViews;
            id = ViewIds.container_placeholder_right;
            FrameLayout placeholderRight = ViewBindings.findChildViewById(rootView, id);
            if (placeholderRight == null) break bindViews;
            id = ViewIds.docSelection;
            PDocSelection docSelection = ViewBindings.findChildViewById(rootView, id);
            if (docSelection == null) break bindViews;
            // The root layout fills two slots of the binding: the root itself and a second
            // ConstraintLayout parameter.
            ConstraintLayout rootLayout = (ConstraintLayout) rootView;
            id = ViewIds.guidelineStart;
            // The guideline and the prompt text are only checked for presence and are not kept.
            if (ViewBindings.findChildViewById(rootView, id) == null) break bindViews;
            id = ViewIds.mouseView;
            MouseToolView mouseView = ViewBindings.findChildViewById(rootView, id);
            if (mouseView == null) break bindViews;
            id = ViewIds.pdfView;
            PDFView pdfView = ViewBindings.findChildViewById(rootView, id);
            if (pdfView == null) break bindViews;
            id = ViewIds.promptText;
            if (ViewBindings.findChildViewById(rootView, id) == null) break bindViews;
            id = ViewIds.promptTextContainer;
            LinearLayout promptTextContainer = ViewBindings.findChildViewById(rootView, id);
            if (promptTextContainer == null) break bindViews;
            id = ViewIds.toolBarContainer;
            LinearLayout toolBarContainer = ViewBindings.findChildViewById(rootView, id);
            if (toolBarContainer == null) break bindViews;
            id = ViewIds.topTitleContainer;
            TextView topTitleContainer = ViewBindings.findChildViewById(rootView, id);
            if (topTitleContainer == null) break bindViews;
            id = ViewIds.topToolbar;
            Toolbar topToolbar = ViewBindings.findChildViewById(rootView, id);
            if (topToolbar == null) break bindViews;

            binding = new DrawingViewBinding(rootLayout, commentView, containerCmdTool, placeholderBottom,
                    placeholderFull, placeholderRight, docSelection, rootLayout, mouseView, pdfView,
                    promptTextContainer, toolBarContainer, topTitleContainer, topToolbar);
            setContentView(rootLayout);
            // Registered with this activity as the lifecycle owner, so the callback is removed
            // when the activity is destroyed.
            getOnBackPressedDispatcher().addCallback(
                    this,
                    new BackPressCallback(8, this)
            );

            // lock the activity to its current orientation
            Display display = getWindowManager().getDefaultDisplay();
            if (display == null) {
                lockedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
                setRequestedOrientation(lockedOrientation);
            } else {
                Point screenSize = new Point();
                display.getRealSize(screenSize);
                int rotation = display.getRotation();
                // The rotation alone cannot say which way the screen faces, so it is combined with
                // the real size. For example, ROTATION_90 with width greater than height locks
                // LANDSCAPE, and with taller dimensions it locks REVERSE_PORTRAIT.
                boolean isLandscape = screenSize.x > screenSize.y;
                switch (rotation) {
                    case Surface.ROTATION_0:
                        lockedOrientation = isLandscape
                                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                        break;
                    case Surface.ROTATION_90:
                        lockedOrientation = isLandscape
                                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                                : ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                        break;
                    case Surface.ROTATION_180:
                        lockedOrientation = isLandscape
                                ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                                : ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                        break;
                    case Surface.ROTATION_270:
                        lockedOrientation = isLandscape
                                ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                        break;
                    default:
                        lockedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
                        break;
                }
                // If the orientation request throws, the error is logged and the orientation falls
                // back to UNSPECIFIED.
                try {
                    setRequestedOrientation(lockedOrientation);
                } catch (Exception e) {
                    androidx.camera.core.processing.util.CommonUtils.logError("lockToCurrentOrientation: ", e, "DrawingViewActivity");
                    lockedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
                    setRequestedOrientation(lockedOrientation);
                }
            }

            Intent intent = getIntent();
            String localPath = intent.getStringExtra("Local_Path");
            sessionKey = intent.getStringExtra("Home_ViewModel");
            // Without Local_Path the document is treated as a cloud file. Missing string extras
            // come back null and Cloud_Manager defaults to 0, and loadPdf rejects the record if
            // isInvalid says so.
            if (localPath == null) {
                fileInfo = new CloudFileInfo();
                fileInfo.projectId = intent.getStringExtra("Project_Id");
                fileInfo.fileId = intent.getStringExtra("File_Id");
                fileInfo.filePath = intent.getStringExtra("File_Path");
                fileInfo.fileName = intent.getStringExtra("File_Name");
                fileInfo.extraInfo = intent.getStringExtra("File_Info");
                fileInfo.cloudManager = intent.getLongExtra("Cloud_Manager", 0L);
                // The cloud record and the comment view share one touch tracker, whose sync time
                // loadPdfInternal resets.
                fileInfo.touchTracker = commentView.touchTracker;
            } else {
                localFile = new File(localPath);
            }

            // Must exist before loadPdf, because loadPdfInternal calls collapseSearch on it;
            // onCreateOptionsMenu later fills in its menu and search view.
            searchMenuController = new ToolbarMenuController(
                    this,
                    new DrawingResultHandler(this, 1)
            );
            // The up arrow enabled here is delivered as android.R.id.home to
            // onOptionsItemSelected.
            setSupportActionBar(topToolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayShowTitleEnabled(false);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
            toolBarController = new ButtonBarBinding(this);
            windowController = new CommentPanelHolder(this);
            layoutController = new SearchPanelController(this);
            pdfView.setSelectionPaintView(docSelection);

            // apply the selection handles and their callbacks to the selection view
            SelectionCallbacks handles = docSelection.a;
            // The start handler is kept in a local and is never null; the end and reset handlers
            // are stored on the callbacks object and skipped below if null.
            PaintOrLayoutConsumer startHandler = new PaintOrLayoutConsumer(0, this);
            handles.endHandler = new PaintOrLayoutConsumer(1, this);
            handles.resetHandler = new PaintOrLayoutConsumer(2, this);
            handles.drawableConsumer = new androidx.camera.camera2.internal.compat.quirk.DrawableConsumer(9);
            PDocSelection selection = handles.selection;
            selection.k = handles.startDrawable;
            // The end drawable copied here is the same value later passed to the drawable
            // consumer.
            Drawable endDrawable = selection.l = handles.endDrawable;
            selection.e = handles.selectionStyle;
            selection.d = handles.handleStyle;
            startHandler.accept(selection.f_3);
            PaintOrLayoutConsumer endHandler = handles.endHandler;
            if (endHandler != null) {
                endHandler.accept(selection.h);
            }
            PaintOrLayoutConsumer resetHandler = handles.resetHandler;
            if (resetHandler != null) {
                resetHandler.accept(selection.g);
            }
            androidx.camera.camera2.internal.compat.quirk.DrawableConsumer drawableConsumer = handles.drawableConsumer;
            if (drawableConsumer != null) {
                drawableConsumer.accept(endDrawable);
            }
            // Redraws the selection view with the newly applied drawables and styles.
            selection.invalidate();

            // Created before loadPdf because setViewMode, saveAndExport and uploadToCloud save
            // through it.
            deviceHelper = new DeviceHelper(this);
            pickFileLauncher = registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    new DrawingResultHandler(this, 2)
            );

            // The comment view takes its controller from this listener, so gestures on the PDF
            // view and the menu actions that read commentView.controller.tool work on the same
            // controller.
            dragPinchManager = new CommentGestureListener(pdfView, commentView);
            pdfView.setDragPinchManager(dragPinchManager);
            commentView.activity = this;
            commentView.pdfView = pdfView;
            commentView.controller = dragPinchManager.controller;
            commentView.contentLayout = promptTextContainer;
            commentView.commentPanel = placeholderBottom;
            commentView.toolbarContainer = containerCmdTool;
            commentView.drawer = new AndroidDrawerImp();
            commentView.drawController = new AndroidDrawControllerImp(commentView.pdfView);
            commentView.mouseToolView = mouseView;
            commentView.mouseToolView.setCommentView(commentView);
            commentView.mouseToolView.setOnMouseToolListener(new CommentViewListener(commentView));
            commentView.mouseToolView.setOnSnapPointListener(new CallbackDispatcher(8, commentView));
            ((ArrayList) dragPinchManager.controller.drawingViews).add(new ActivityHolder(this));

            CommentModifyBridge bridge = commentView.getCommentBridge();
            // Sets the bridge's host to a callback object built on this activity.
            bridge.host = new DrawingResultHandler(this, 3);

            // Needed by refreshPropertyPanel and by onDestroy, which dismisses its popup.
            propertyPanel = new ShapeToolbar(this);

            ViewCompat.setOnApplyWindowInsetsListener(binding.root, new IndexedListener(16));
            // The document is loaded only after every controller and view link above is in place.
            loadPdf();

            LocalBroadcastManager.getInstance(this).registerReceiver(
                    localReceiver,
                    new IntentFilter(CollabUtil.getAutoSaveAction(getApplicationContext()))
            );
            // Returning here is the only way past the throw below.
            return;
        }
        // Reached only through a break; the exception names the resource of the view that was
        // missing.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Connects the toolbar menu to the search controller. If the search item's action view is not
     * a SearchView, the controller's search fields stay unset and only an error is logged. Returns
     * true in both cases, so the menu is shown either way.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(Ids.menu_top_toolbar, menu);
        ToolbarMenuController searchCtrl = this.searchMenuController;
        searchCtrl.menu = menu;
        MenuItem searchItem = menu.findItem(ViewIds.menu_item_searchText);
        View actionView = searchItem.getActionView();
        if (actionView instanceof SearchView) {
            searchCtrl.searchView = (SearchView) actionView;
            // Integer.MAX_VALUE lifts the width cap so the expanded search field can take the
            // whole toolbar.
            searchCtrl.searchView.setMaxWidth(Integer.MAX_VALUE);
            searchCtrl.searchMenuItem = searchItem;
            searchCtrl.searchView.setOnQueryTextListener(new SearchQueryListener(searchCtrl));
            searchCtrl.searchView.setOnCloseListener(new IndexedListener(20));
            searchCtrl.searchMenuItem.setOnActionExpandListener(new SearchMenuExpandListener(searchCtrl));
        } else {
            Log.e("A", "onCreateOptionsMenu: actionView is not SearchView");
        }
        return true;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // With no session key nothing is removed from WeakCache; otherwise this session's entry is
        // dropped.
        if (sessionKey == null) {
            ConcurrentHashMap cache = WeakCache.entries;
        } else {
            WeakCache.entries.remove(sessionKey);
        }
        CommentGestureListener gestureManager = this.dragPinchManager;
        // dragPinchManager is null when onCreate finished early for a restored instance, so the
        // cleanup below runs only for an activity that went through setup.
        if (gestureManager == null) return;

        AnnotationTool currentTool = (AnnotationTool) gestureManager.controller.tool;
        if (currentTool != null) {
            // Calls onEnter on the active annotation tool, if there is one, before the binding is
            // released.
            currentTool.onEnter();
        }

        // After this, any code that reaches binding, for example saveViewState once viewSettings
        // is set, would throw.
        binding = null;
        sessionHelper = null;
        ShapeToolbar toolbar = this.propertyPanel;
        PopupWindow popup = toolbar.popup;
        if (popup != null && popup.isShowing()) {
            toolbar.popup.dismiss();
            toolbar.popup = null;
        }

        LocalBroadcastManager.getInstance(this).unregisterReceiver(localReceiver);
        // AutoNumDialog.DEFAULTS is static and outlives this activity, so it is reset to number 1,
        // empty prefix and suffix, and index 0 for the next session.
        AutoNumSettings settings = AutoNumDialog.DEFAULTS;
        settings.number = 1;
        settings.prefix = "";
        settings.suffix = "";
        settings.borderIndex = 0;
        settings.leaderIndex = 0;
    }

    /**
     * Every branch acts on the activity held by the search controller. Handled items return true,
     * and only unknown ids reach the superclass.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        ToolbarMenuController searchCtrl = this.searchMenuController;
        DrawingViewActivity activity = searchCtrl.activity;

        // Hiding comments also resets the drawing state. The icon and title then show the opposite
        // action, and the view is refreshed in both cases.
        if (item.getItemId() == ViewIds.menu_item_commentVisiable) {
            PDFCommentView commentView = activity.binding.commentView;
            if (commentView.visible) {
                commentView.setIsVisible(false);
                (activity.binding.commentView).resetDrawState();
                item.setIcon(DrawableRes.ic_hide_comment);
                item.setTitle(Strings.show_comment);
            } else {
                commentView.setIsVisible(true);
                item.setIcon(DrawableRes.ic_show_comment);
                item.setTitle(Strings.hide_comment);
            }
            (activity.binding.commentView).refresh();
        } else if (item.getItemId() == ViewIds.menu_item_searchText) {
            (activity.binding.commentView).resetDrawState();
        } else if (item.getItemId() == ViewIds.menu_item_moreOption) {
            (activity.binding.commentView).resetDrawState();
            searchCtrl.showSettingsSheet();
        } else if (item.getItemId() == ViewIds.menu_item_undo) {
            // A fast repeated tap is consumed without undoing anything.
            if (ToastHelper.isFastClick()) return true;

            PDFCommentView commentView = activity.binding.commentView;
            CommentModifyBridge bridge = commentView.commentBridge;
            // The active tool is reset and caches are cleared before undo. The comment file is
            // saved at once, then the view, property swatch and menu state are refreshed.
            if (bridge.canUndo()) {
                AnnotationTool currentTool = (AnnotationTool) commentView.controller.tool;
                if (currentTool != null) {
                    currentTool.onReset();
                }
                commentView.clearCaches();
                bridge.undo();
                bridge.saveCommentFile();
                commentView.refresh();
                activity.refreshPropertyPanel();
                searchCtrl.refreshMenuState();
            }
        } else if (item.getItemId() == ViewIds.menu_item_redo) {
            // The same fast-click guard applies, and redo follows the same order of steps as undo.
            if (ToastHelper.isFastClick()) return true;

            PDFCommentView commentView = activity.binding.commentView;
            CommentModifyBridge bridge = commentView.commentBridge;
            if (bridge.canRedo()) {
                AnnotationTool currentTool = (AnnotationTool) commentView.controller.tool;
                if (currentTool != null) {
                    currentTool.onReset();
                }
                commentView.clearCaches();
                bridge.redo();
                bridge.saveCommentFile();
                commentView.refresh();
                activity.refreshPropertyPanel();
                searchCtrl.refreshMenuState();
            }
        } else if (item.getItemId() == android.R.id.home) {
            (activity.binding.commentView).resetDrawState();
            activity.getOnBackPressedDispatcher().onBackPressed();
        } else {
            // Only the save item reaches saveAndExport, with no callback.
            if (item.getItemId() != ViewIds.menu_item_save) {
                return super.onOptionsItemSelected(item);
            }
            activity.saveAndExport(null);
        }
        return true;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Persists the mode and page every time the activity leaves the foreground.
        saveViewState();
    }

    /**
     * Clears the comment view's caches before writing the PDF through DeviceHelper. callback is
     * null for a menu save and an ActionCallback when an upload waits for the save.
     */
    public final void saveAndExport(ValueConsumer callback) {
        (binding.commentView).clearCaches();
        deviceHelper.savePdfToDevice(false, callback);
    }

    /**
     * Does nothing unless the PDF view's flag is set. With the view tool active it unlocks the
     * current page; otherwise it resets the drawing state.
     */
    public final void handleBackNavigation() {
        DrawingViewBinding activityBinding = this.binding;
        if (activityBinding.pdfView.v0) {
            if (activityBinding.commentView.controller.isViewTool()) {
                binding.pdfView.setLockCurrentPage(false);
            } else {
                (binding.commentView).resetDrawState();
            }
        }
    }

    public final void uploadToCloud() {
        // Only local documents can be uploaded, and repeated fast taps are ignored.
        if (localFile == null) return;

        if (ToastHelper.isFastClick()) return;

        CollabUtil.logEvent(Tracking.UploadToCloud);

        // The upload list holds exactly one entry: the current local file's path.
        final ArrayList<RecentFile> itemsToUpload = new ArrayList<>();
        itemsToUpload.add(new RecentFile(this.localFile.getAbsolutePath()));

        final DrawingViewActivity activity = this;
        CommentModifyBridge bridge = (activity.binding.commentView).getCommentBridge();
        // Unsaved edits are written first, and the callback carries the list on to the upload. A
        // clean document goes straight to the upload Intent and uploadLauncher.
        if (bridge.isDirty()) {
            activity.saveAndExport(new ActionCallback(4, activity, itemsToUpload));
        } else {
            Intent intent = CloudSyncHelper.buildUploadIntent(activity, itemsToUpload);
            activity.uploadLauncher.launch(intent);
        }
    }
}
