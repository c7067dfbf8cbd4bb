/*
 * Main screen that shows either a local document list or a cloud fragment in one container,
 * switching between them with hide and show behind two tabs. An incoming intent may carry a file
 * URI, a CHANGE_DIR path or a cloud project id, and these are acted on only after privacy consent
 * is stored. Archives are passed to ExtractPdfActivity; other files are copied to private storage
 * and opened in DrawingViewActivity. A directory change sets pendingTabIndex, which onResume
 * consumes. Without consent, onCreate shows an agreement dialog and holds back cloud setup and
 * directory changes.
 */
package com.velvera.collabpdf.activity;

import toast.ToastHelper;

import binding.ButtonBarBinding;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.camera.core.processing.util.CommonUtils;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.anythink.core.common.m.b.A_2;
import com.velvera.collabpdf.CollabPDFApplication;
import com.velvera.collabpdf.data.CloudManager;
import com.velvera.collabpdf.data.CloudModel;
import com.velvera.collabpdf.data.WeakCache;
import com.velvera.collabpdf.data.account.UserCert;
import com.velvera.collabpdf.data.RecentFile;
import com.velvera.collabpdf.data.FileViewModel;
import com.velvera.collabpdf.data.RecentFilesStore;
import com.velvera.collabpdf.fragment.DocumentListFragment;
import com.velvera.collabpdf.util.CollabUtil;

import app.ids.ViewIds;
import app.ids.Layout2;
import app.ids.Strings;

import app.handlers.HomeActivityCallback;
import app.handlers.ViewModelFactory;
import app.handlers.BackPressExitCallback;
import app.handlers.ActionClickListener;
import app.handlers.LinkSpan;
import app.handlers.HomeTabClickListener;
import app.handlers.FileMover;

import app.cloud.ui.CloudFragment;

import app.task.TaskRunner;
import tasks.ActionRunnable;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.file.CopyOption;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Objects;
import java.util.UUID;
import java.util.function.Function;

import reward.RewardConfigInitializer;
import reward.RewardSdk;

import ui.dialog.NameInputCallback;
import ui.dialog.DialogUtils;

public class HomeActivity extends BaseActivity implements NameInputCallback, Function<String, Boolean> {
    public static final int DEFAULT_STATE = 0;
    /**
     * Built in onCreate from the application's recent-files store and a new ButtonBarBinding;
     * openLocalFile passes it on by cache key.
     */
    public FileViewModel viewModel;
    public BackPressExitCallback backCallback;
    public boolean exitPending = false;
    /**
     * Latest URI taken from an intent; it is set even before consent.
     */
    public Uri pendingUri = null;

    // Tab栏UI
    public LinearLayout localTab;
    public LinearLayout cloudTab;

    /**
     * Pager page to show on the next onResume; 0 means nothing is pending.
     */
    public int pendingTabIndex = DEFAULT_STATE;

    // ── Fragment管理 ──
    public DocumentListFragment homeFragment;
    public CloudFragment cloudFragment;
    /**
     * Fragment now visible; switchFragment compares against it to skip switches to the same
     * fragment.
     */
    public Fragment currentFragment;

    // 处理文件导入的启动器
    public final ActivityResultLauncher<String> contentLauncher = registerForActivityResult(
            new ActivityResultContracts.GetContent(),
            new HomeActivityCallback(this, 2)
    );

    // 系统文件选择器的启动器
    public final ActivityResultLauncher<Intent> systemPickerLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new HomeActivityCallback(this, 3)
    );

    /**
     * Launchers are fields because registration must happen before the activity is started. Each
     * result goes to a HomeActivityCallback with its own code.
     */
    public final ActivityResultLauncher<Intent> activityLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new HomeActivityCallback(this, 4)
    );

    /**
     * 实现NameInputCallback接口的方法
     */
    @Override
    public final void createFolder(String name) {
        // The folder is made under the view model's root path; an existing folder counts as
        // success because exists() short-circuits mkdir().
        File newFolder = new File(viewModel.getRootPath(), name);
        if (!newFolder.exists() && !newFolder.mkdir()) {
            ToastHelper.showToast(this, getString(Strings.create_folder_fail_info), false);
        }
        // 重新加载当前目录
        ButtonBarBinding fileManager = viewModel.fileManager;
        // The listing is rebuilt from a fresh File for the current directory and then listeners
        // are notified, so the view matches the disk whether or not mkdir worked.
        String absolutePath = fileManager.currentDir.getAbsolutePath();
        File dir = new File(absolutePath);
        fileManager.currentDir = dir;
        fileManager.files = ButtonBarBinding.listDirectory(dir);
        fileManager.notifyChanged();
    }

    /**
     * 实现NameInputCallback接口的方法
     */
    @Override
    public final void renameFile(String source, String name) {
        // The top back-stack entry is popped before the rename is tried, whatever the outcome.
        getSupportFragmentManager().popBackStack();
        RecentFile srcFile = new RecentFile(source);
        File file = new File(srcFile.getParent(), name);
        RecentFile dest = new RecentFile(file.toURI());
        // The view model is updated only after a successful move on either path, so a failure
        // leaves its records unchanged.
        if (srcFile.renameTo(dest)) {
            viewModel.replaceFile(srcFile, dest);
            viewModel.renameFile(srcFile, dest);
        } else {
            // The Path-based retry needs API 26, where File.toPath exists; older devices report
            // failure at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Path src = srcFile.toPath();
                Path dst = dest.toPath();
                try {
                    // The move is requested with ATOMIC_MOVE; an IOException is logged and shown
                    // as a rename failure.
                    A_2.A(src, dst, new CopyOption[]{StandardCopyOption.ATOMIC_MOVE});
                    viewModel.replaceFile(srcFile, dest);
                    viewModel.renameFile(srcFile, dest);
                } catch (IOException e) {
                    Log.e("HomeActivity", "updateFile: ", e);
                    ToastHelper.showToast(this, getString(Strings.rename_file_fail_info), false);
                }
            } else {
                ToastHelper.showToast(this, getString(Strings.rename_file_fail_info), false);
            }
        }
    }

    /**
     * 传递Key，返回对应的状态，
     */
    @Override
    public final Boolean apply(String key) {
        // Every key other than "IsDownloading" answers true.
        boolean value = true;
        if (Objects.equals(key, "IsDownloading")) {
            // True only while the cloud file list exists and is not idle; with no cloud fragment
            // or list yet, it answers false.
            value = cloudFragment != null && cloudFragment.fileFragment != null && !cloudFragment.fileFragment.isIdle();
        }
        return value;
    }

    public final CloudModel.AccountInfo buildAccountInfo() {
        // Without a stored cert, the account keeps its default fields.
        CloudModel.AccountInfo account = new CloudModel.AccountInfo();
        UserCert certInfo = CollabUtil.loadUserCert(this);
        if (certInfo != null) {
            account.Id = certInfo.userId;
            account.UserName = certInfo.username;
            account.Token = certInfo.token;
            int member = CollabUtil.getSelectedUserIndex(this);
            // Enterprise flag as text: an index of 0 or below gives "0", and an index of 2, for
            // example, gives "1".
            account.IsEnt = String.valueOf(member < 1 ? 0 : 1);
        }
        return account;
    }

    /**
     * 处理切换目录的Intent
     */
    public final boolean handleChangeDirIntent(Intent intent) {
        if (intent == null) {
            return false;
        }

        String changeDir = intent.getStringExtra("CHANGE_DIR");
        // Returns false for an intent without a non-empty CHANGE_DIR, and onNewIntent then goes on
        // to the file URI.
        if (changeDir == null || changeDir.isEmpty()) {
            return false;
        }

        FragmentManager fragMgr = getSupportFragmentManager();
        // 关闭当前可能打开的对话框
        AppCompatDialog dialog = DialogUtils.currentDialog.get();
        if (dialog != null && dialog.isShowing()) {
            AppCompatDialog shownDialog = DialogUtils.currentDialog.get();
            if (shownDialog != null && shownDialog.isShowing()) {
                shownDialog.dismiss();
            }
            DialogUtils.currentDialog.clear();
        }
        DialogUtils.dismissAll(fragMgr);

        // The local tab is brought forward first because the directory change applies to the
        // document list.
        if (currentFragment != homeFragment) {
            selectTab(0);
            switchFragment(homeFragment);
        }

        // 清除回退栈到Fragment容器
        fragMgr = getSupportFragmentManager();
        // Pops one entry when something other than the document list is on top of the container.
        if (!(fragMgr.findFragmentById(ViewIds.homeviewContainer) instanceof DocumentListFragment)) {
            fragMgr.popBackStack();
        }

        // A path that does not exist changes nothing, yet the intent still counts as handled.
        if (viewModel != null && new File(changeDir).exists()) {
            viewModel.setRootPath(changeDir);
            // Makes onResume move the document pager to page 1.
            pendingTabIndex = 1;
        }

        return true;
    }

    /**
     * @return True if the uri is an archive and was handed to ExtractPdfActivity.
     */
    public final boolean handleArchiveUri(Uri uri) {
        if (uri == null) {
            return false;
        }

        String fileName = CollabUtil.resolveFileName(this, uri);
        // The extension test ignores case: "Scan.ZIP" becomes "scan.zip" and is accepted. A name
        // that cannot be resolved returns false.
        if (fileName == null || !(fileName.toLowerCase().endsWith(".zip")
        || fileName.toLowerCase().endsWith(".rar")
        || fileName.toLowerCase().endsWith(".7z"))) {
            return false;
        }

        Intent intent = new Intent(this, ExtractPdfActivity.class);
        intent.setData(uri);

        // The hand-off is posted to the main thread 200 ms later rather than run inline.
        new Handler(Looper.getMainLooper()).postDelayed(
                new ActionRunnable(20, this, intent), 200);
        return true;
    }

    public final void openPdfUri(Uri uri) {
        if (uri == null) {
            return;
        }

        if (handleArchiveUri(uri)) {
            return;
        }

        String fileName = CollabUtil.resolveFileName(this, uri);
        // Only names ending in .pdf, in any case, are copied. Any other name, or a failed copy,
        // shows a toast and reopens the picker.
        if (fileName != null && fileName.toLowerCase().endsWith(".pdf")) {
            RecentFile dest = CollabUtil.copyUriToPrivateDir(this, uri);
            if (dest == null) {
                ToastHelper.showToast(this, getString(Strings.open_error_no_permission), false);
                openSystemPicker();
            } else {
                openLocalFile(dest);
            }
        } else {
            ToastHelper.showToast(this, getString(Strings.open_error_not_support), false);
            openSystemPicker();
        }
    }

    public final void openFile(Uri uri) {
        Log.d("HomeActivity", "openFile: " + uri);
        if (handleArchiveUri(uri)) {
            return;
        }

        // Unlike openPdfUri, this makes no extension check, so any non-archive URI is copied and
        // opened.
        RecentFile dest = CollabUtil.copyUriToPrivateDir(this, uri);
        if (dest == null) {
            ToastHelper.showToast(this, getString(Strings.open_pdf_error), false);
        } else {
            openLocalFile(dest);
        }
    }

    public final void openSystemPicker() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        // The wildcard type is narrowed by EXTRA_MIME_TYPES to PDF and the listed zip, rar and 7z
        // types.
        intent.setType("*/*");
        String[] mimeTypes = {
                "application/pdf",
                "application/zip", "application/x-zip", "application/x-zip-compressed", "application/multipart/x-zip",
                "application/rar", "application/x-rar-compressed", "application/x-rar",
                "application/7z", "application/x-7z-compressed"
        };
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            // A launch failure, such as no app able to handle the intent, is only logged.
            systemPickerLauncher.launch(intent);
        } catch (Exception e) {
            CommonUtils.logError("openSystemPdfPicker: ", e, "HomeActivity");
        }
    }

    /**
     * 打开本地文件
     *
     * @param file 目标文件
     * @return True if 成功打开文件
     */
    public final boolean openLocalFile(RecentFile file) {
        appSettings = new FileMover(this, file);

        try {
            // Permission changes are best effort; a failure is logged and opening goes on.
            if (!file.canRead()) {
                file.setReadable(true);
            }
            if (!file.canWrite()) {
                file.setWritable(true);
            }
        } catch (Exception e) {
            CommonUtils.logError("openYunTuFile.setReadable/setWritable: ", e, "HomeActivity");
        }

        try {
            // The file is recorded as recent before the viewer starts.
            viewModel.addRecent(file);
            String localPath = file.getAbsolutePath();

            Intent intent = new Intent(this, DrawingViewActivity.class);
            intent.putExtra("Local_Path", localPath);

            // 通过缓存传递ViewModel
            String viewModelKey = UUID.randomUUID().toString();
            WeakCache.entries.put(viewModelKey, new WeakReference<>(viewModel));
            intent.putExtra("Home_ViewModel", viewModelKey);
            startActivityLauncher.launch(intent);
            return true;
        } catch (Exception e) {
            CommonUtils.logError("openYunTuFile: ", e, "HomeActivity");
            ToastHelper.showToast(this, getString(Strings.open_pdf_error), false);
            return false;
        }
    }

    /**
     * 处理打开云端项目的Intent
     */
    public final void handleProjectIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        String projId = intent.getStringExtra("project_id");
        String dirId = intent.getStringExtra("dir_id");
        if (projId == null || dirId == null) {
            return;
        }

        // The cloud tab is shown before the lookup, even if the project then does not open.
        selectTab(1);
        switchFragment(cloudFragment);

        // 打开项目
        CloudModel.ProjectInfo proj = new CloudModel.ProjectInfo();
        CloudManager.INSTANCE.getProjectInfo(proj, projId);
        // The project opens only when getProjectInfo left a non-empty Id.
        if (!proj.Id.isEmpty()) {
            cloudFragment.openProject(proj, dirId, 0);
        }
    }

    /**
     * 初始化使用的云盘参数
     */
    public final void syncCloudAccount() {
        // When called on the main thread, this runs only after the method returns.
        new Handler(Looper.getMainLooper()).post(new TaskRunner(24, this));

        String baseDir = CollabPDFApplication.getRootDir();
        String baseUrl = getString(Strings.host);
        // Without a cert, empty credentials and sponsor false are passed to init.
        String userId = "";
        String username = "";
        String token = "";
        boolean sponsor = false;

        UserCert certInfo = CollabUtil.loadUserCert(this);
        if (certInfo != null) {
            userId = certInfo.userId;
            username = certInfo.username;
            token = certInfo.token;
            int member = CollabUtil.getSelectedUserIndex(this);
            // Same rule as buildAccountInfo: an index of 1 or more makes sponsor true.
            sponsor = member >= 1;
        }

        CloudManager.INSTANCE.init(baseUrl, baseDir, userId, username, token, sponsor);
        Context context = CollabPDFApplication.appContext;
        // Reward settings are fetched only when personal ads are off and the application context
        // is set.
        if (context != null && !RewardSdk.personalAdEnabled) {
            CollabUtil.fetchRewardConfig(new RewardConfigInitializer(null), context);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // A recreated instance finishes at once with RESULT_CANCELED, so the fragment setup
            // below runs only on a fresh start.
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        // ── 布局 ──
        setContentView(Layout2.homeview_container);

        backCallback = new BackPressExitCallback(this, this);
        // Registered with this activity as lifecycle owner, so it is removed once the activity is
        // destroyed.
        getOnBackPressedDispatcher().addCallback(this, backCallback);

        SharedPreferences settings = CollabPDFApplication.appContext.getSharedPreferences("app_setting", MODE_PRIVATE);
        // Consent flag from the "app_setting" preferences; false when it was never stored.
        boolean checked = settings.getBoolean("agree_privacy", false);

        // ── 数据（本地文件）──
        RecentFilesStore cache = ((CollabPDFApplication) getApplication()).recentFiles;
        ButtonBarBinding binding = new ButtonBarBinding(5);
        // The factory supplies the store and binding; the provider returns the same instance for
        // this activity on later calls.
        viewModel = new ViewModelProvider(this, new ViewModelFactory(cache, binding)).get(FileViewModel.class);

        // 获取传入的 Intent
        Intent intent = getIntent();
        if (intent != null) {
            pendingUri = CollabUtil.extractIntentUri(intent);
            // An incoming file is opened at once only with consent; otherwise pendingUri keeps it.
            if (checked && pendingUri != null) {
                openFile(pendingUri);
            }
        }

        // ── Fragment管理 ──
        FragmentManager fragMgr = getSupportFragmentManager();
        homeFragment = new DocumentListFragment();
        cloudFragment = new CloudFragment();
        // The document list is shown first; the cloud fragment is added on its first switch.
        currentFragment = homeFragment;

        fragMgr.beginTransaction()
                .add(ViewIds.homeviewContainer, currentFragment)
                .commit();

        // ── 本地云盘切换 ──
        localTab = findViewById(ViewIds.item_local);
        cloudTab = findViewById(ViewIds.item_cloud);
        selectTab(0);

        localTab.setOnClickListener(new HomeTabClickListener(this, 0));
        cloudTab.setOnClickListener(new HomeTabClickListener(this, 1));

        if (!checked) {
            View customLayout = getLayoutInflater().inflate(Layout2.dialog_info_guide, null, false);
            ScrollView container = customLayout.findViewById(ViewIds.infoGudieContainer);

            DisplayMetrics metrics = getResources().getDisplayMetrics();
            int height = metrics.heightPixels;
            // On screens under 1400 px tall, the text area gets a fifth of the height; for
            // example, 1280 px gives 256 px.
            if (height < 1400) {
                container.getLayoutParams().height = height / 5;
            }

            TextView textInfo = customLayout.findViewById(ViewIds.infoGudie);
            textInfo.setText(getString(Strings.info_guide_content));

            TextView textLinks = customLayout.findViewById(ViewIds.lookUserPrivacy);
            // A transparent highlight hides the tap flash on the link spans.
            textLinks.setHighlightColor(Color.TRANSPARENT);

            SpannableString spanUserAgre = new SpannableString(getString(Strings.user_agreement));
            spanUserAgre.setSpan(new LinkSpan(0/*Agreement*/, this), 0, spanUserAgre.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            SpannableString spanUserPriv = new SpannableString(getString(Strings.privacy_policy));
            spanUserPriv.setSpan(new LinkSpan(1/*Policy*/, this), 0, spanUserPriv.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // expandTemplate puts the agreement and policy spans into the template's two
            // placeholders, and they stay clickable.
            CharSequence text = TextUtils.expandTemplate(getString(Strings.look_user_privacy), spanUserAgre, spanUserPriv);
            textLinks.setText(text);
            textLinks.setMovementMethod(LinkMovementMethod.getInstance());

            // Not cancellable, so back and outside taps leave it open; each button gets the dialog
            // to act on.
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setCustomTitle(null)
                    .setView(customLayout)
                    .setCancelable(false)
                    .create();

            Button buttonOk = customLayout.findViewById(ViewIds.infoAgree);
            Button buttonNo = customLayout.findViewById(ViewIds.infoDisagree);
            buttonOk.setOnClickListener(new ActionClickListener(0, this, dialog));

            buttonNo.setOnClickListener(new ActionClickListener(1, this, dialog));

            dialog.show();
        } else {
            // With consent, cloud setup runs and any CHANGE_DIR extra in the launch intent is
            // applied.
            syncCloudAccount();
            handleChangeDirIntent(intent);
        }

        // 初始化Activity引用
        CollabUtil.homeRef = new HomeActivityCallback(this, 1);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Updated before the consent check, so a later agreement can still find it.
        pendingUri = CollabUtil.extractIntentUri(intent);
        SharedPreferences settings = CollabPDFApplication.appContext.getSharedPreferences("app_setting", MODE_PRIVATE);
        boolean checked = settings.getBoolean("agree_privacy", false);
        if (!checked) {
            return;
        }

        // A directory change wins, and a file URI in the same intent is not opened.
        if (handleChangeDirIntent(intent)) {
            return;
        }
        if (pendingUri != null) {
            openFile(pendingUri);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // 重新加载当前目录
        ButtonBarBinding fileManager = viewModel.fileManager;
        // The current directory is listed again on each resume, so changes made elsewhere appear.
        String absolutePath = fileManager.currentDir.getAbsolutePath();
        File dir = new File(absolutePath);
        fileManager.currentDir = dir;
        fileManager.files = ButtonBarBinding.listDirectory(dir);
        fileManager.notifyChanged();
        // The recent-files store listeners are notified as well.
        viewModel.store.notifyListeners();

        if (homeFragment == null) {
            return;
        }

        // Nonzero only after handleChangeDirIntent has set it to 1.
        if (pendingTabIndex == DEFAULT_STATE) {
            return;
        }

        DocumentListFragment fragment = homeFragment;
        if (pendingTabIndex == DEFAULT_STATE || pendingTabIndex == 1) {
            // Clears the search text without submitting it, then moves the pager, for example to
            // page 1.
            fragment.searchView.setQuery("", false);
            fragment.searchView.clearFocus();

            ViewPager2 viewPager = fragment.fileViewPager;
            if (viewPager != null) {
                viewPager.setCurrentItem(pendingTabIndex);
            }
        }

        // Reset so the page change happens only once.
        pendingTabIndex = DEFAULT_STATE;
    }

    // ── Tab导航方法 ──
    public final void selectTab(int index) {
        // Index 0 or 1 marks exactly one tab as selected; any other index clears both.
        localTab.setSelected(index == 0);
        cloudTab.setSelected(index == 1);
    }

    public final void switchFragment(Fragment target) {
        if (currentFragment == target) {
            return;
        }

        FragmentManager fragMgr = getSupportFragmentManager();
        FragmentTransaction tx = fragMgr.beginTransaction();
        // Fragments are added on first use and afterwards only hidden and shown, so each keeps its
        // views and state.
        if (!target.isAdded()) {
            tx.add(ViewIds.homeviewContainer, target);
        }
        tx.hide(currentFragment).show(target).commit();
        currentFragment = target;
    }
}
