/*
 * Shows the photos attached to one comment in a two-column grid and lets the user add more,
 * reloading when the stored set changes. onCreate reads a PhotoCommentParam from the intent and
 * looks up a CommentModifyBridge in WeakCache by param.id. It then fills photoItems through
 * reloadPhotos before the adapter exists, and builds a PhotoListPresenter over that same list.
 * Photo paths always come from the bridge, keyed by the comment id and either the local path or
 * the tag. Because the adapter holds photoItems by reference, each change to the list is followed
 * by notifyDataSetChanged. onDestroy removes the cached bridge entry.
 */
package com.velvera.collabpdf.camera;

import app.task.TaskRunner;

import toast.ToastHelper;

import app.coroutines.ActionCallback;

import app.listeners.CallbackDispatcher;

import results.ActivityResultHandler;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ids.Layout2;
import app.ids.Strings;
import app.ids.ViewIds;

import app.watermark2.PhotoListActionListener;
import app.watermark2.PhotoListPresenter;
import app.watermark2.PhotoListResultHandler;

import app.cloud.ui.CloudErrorDialog;
import app.cloud.ui.CloudTask;

import com.velvera.collabpdf.CollabPDFApplication;
import com.velvera.collabpdf.comment.CommentID;
import com.velvera.collabpdf.comment.CommentModifyBridge;
import com.velvera.collabpdf.comment.PhotoCommentParam;
import com.velvera.collabpdf.data.WeakCache;
import com.velvera.collabpdf.fragment.BackPressCallback;
import com.velvera.collabpdf.util.BackgroundRunner;
import com.velvera.collabpdf.util.CollabUtil;
import com.velvera.collabpdf.util.ProducerAdapter;

import lists.ListUtil;

import settings.AppSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

public class PhotoListActivity extends AppCompatActivity {

    /**
     * Result set when a restored instance finishes at once; PhotoPagerActivity reuses this value
     * for the same case.
     */
    public static final int DEFAULT_RESULT = Activity.RESULT_CANCELED;

    public PhotoCommentParam param;
    /**
     * Handed to the adapter by reference, so it is cleared and refilled in place rather than
     * replaced.
     */
    public final ArrayList<PhotoItem> photoItems = new ArrayList<>();
    public PhotoListPresenter adapter;
    /**
     * Stays null when param is missing or WeakCache has no entry for param.id; reloadPhotos,
     * addPhoto and onResume then skip all photo work.
     */
    public CommentModifyBridge bridge = null;

    // 跳转到安卓的图片选择获取照片
    public final ActivityResultLauncher<PickVisualMediaRequest> pickMediaLauncher = registerForActivityResult(
            new ActivityResultContracts.PickVisualMedia(),
            new PhotoListResultHandler(this, 1)
    );

    public final ActivityResultLauncher<Intent> startActivityLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultHandler(18)
    );

    // 权限申请
    public final ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(),
            new PhotoListResultHandler(this, 2)
    );


    /**
     * The result code is RESULT_OK on every path. The photo count goes under "result" only when
     * localPath is non-empty and param.visible is true; otherwise the caller gets an intent
     * without that extra.
     */
    public final void finishWithResult() {
        Intent resultIntent = new Intent();
        if(param.localPath != null && !param.localPath.isEmpty() && param.visible){
            resultIntent.putExtra("result", photoItems.size());
        }
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }


    // 添加照片
    public final void addPhoto(){
        // Repeated taps inside the fast-click window are dropped before any other check runs.
        if (ToastHelper.isFastClick()) return;
        TaskRunner task = new TaskRunner(28, this);
        if (bridge == null) return;
        // When the bridge reports zero or fewer remaining photo slots for the comment's page, a
        // toast is shown and nothing is launched.
        if (bridge.getAvailablePhotoCount(param.commentId.pageIndex) <= 0) {
            ToastHelper.showToast(this, Strings.check_photo_cout_error);
            return;
        }
        // Logged-in users pass through CollabUtil.checkAuthInfo with the task wrapped in a
        // CallbackDispatcher; everyone else runs the task directly.
        if (AppSettings.isLoggedIn()) {
            CollabUtil.checkAuthInfo(this, new CallbackDispatcher(15, task));
        } else {
            task.run();
        }
    }


    // 重新加载照片
    public final void reloadPhotos() {
        // The list is cleared first, so with a null bridge the final notify shows an empty grid.
        photoItems.clear();
        if (bridge != null) {
            ArrayList<String> photoPaths;
            // A non-empty localPath selects photos by local path; an empty one selects them by
            // tag.
            if (!param.localPath.isEmpty()) {
                photoPaths = bridge.getAllLocalPhotoPath(param.commentId, param.localPath);
            } else {
                photoPaths = bridge.getAllPhotoLocalPath(param.commentId, param.tag);
            }
            // An empty result notifies before returning, so the grid drops any items it showed
            // before.
            if (photoPaths.isEmpty()) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                return;
            }
            boolean has404 = false;
            for (String photoPath : photoPaths) {
                // Null or empty paths are skipped. A path whose file is missing is still added, so
                // it keeps its grid position while has404 records the gap.
                if (photoPath != null && !photoPath.isEmpty()) {
                    if (!new File(photoPath).exists()) {
                        has404 = true;
                    }
                    photoItems.add(PhotoItem.fromPath(photoPath));
                }
            }
            // 照片文件缺失时重新下载
            if (has404) {
                // Missing files are fetched again only when there is no local path, using a
                // CloudTask run in the background. With a local path there is nothing to download,
                // so an error dialog is shown instead.
                if (param.localPath == null || param.localPath.isEmpty()) {
                    FragmentManager fm = getSupportFragmentManager();
                    CommentModifyBridge localBridge = bridge;
                    PhotoCommentParam param0 = this.param;
                    String tag0 = param0.tag;
                    CommentID commentId = param0.commentId;

                    PhotoListResultHandler resultHandler = new PhotoListResultHandler(this, 0);
                    // The progress text joins a fixed prefix and a newline with the do-not-exit
                    // resource string.
                    String progressMessage = "\u6b63\u5728\u4e0b\u8f7d\u7167\u7247,\n" + getString(Strings.progress_content_do_not_exit);

                    CloudTask downloadTask = new CloudTask(this, localBridge, tag0, commentId, 0);
                    ActionCallback updateCallback = new ActionCallback(14, this, resultHandler);
                    // The download runs through ProducerAdapter under a progress dialog.
                    // updateCallback then hands the outcome to a PhotoListResultHandler bound to
                    // this activity.
                    BackgroundRunner.runWithProgress(
                            progressMessage,
                            false,
                            false,
                            fm,
                            new ProducerAdapter(downloadTask, 1),
                            updateCallback
                    );
                }else{
                    CloudErrorDialog.showErrorDialog(this, getString(Strings.photo_not_exist));
                }
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored instance is not rebuilt. It sets the cancel result and finishes, so saved
        // state is never reused.
        if (savedInstanceState != null) {
            setResult(DEFAULT_RESULT);
            finish();
            return;
        }
        // 加载数据
        if (getIntent() != null) {
            param = getIntent().getParcelableExtra("comment_param");
            if(param != null) {
                bridge = (CommentModifyBridge) WeakCache.getCached(param.id);
            }
        }
        // Everything below dereferences param, so without it the activity finishes at once.
        if (param == null) {
            Log.e("PhotoListActivity", "onCreate: mParam is null!");
            finish();
            return;
        }

        // 提前加载图片
        reloadPhotos();

        // 设置视图布局
        setContentView(Layout2.activity_photo_list);

        // 初始化 RecyclerView
        RecyclerView recyclerView = findViewById(ViewIds.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        // Created after reloadPhotos has filled photoItems, so the first layout already holds the
        // loaded items. The earlier reload skipped its notify because adapter was still null then.
        adapter = new PhotoListPresenter(this, photoItems);
        recyclerView.setAdapter(adapter);

        // 返回按钮
        findViewById(ViewIds.btnBack).setOnClickListener(new PhotoListActionListener(this, 0));

        // 删除全部
        findViewById(ViewIds.btnDeleteAll).setOnClickListener(new PhotoListActionListener(this, 1));

        // 添加
        findViewById(ViewIds.btnAdd).setOnClickListener(new PhotoListActionListener(this, 2));

        // 有 tag 时隐藏删除和添加按钮
        if (param.tag != null && !param.tag.isEmpty()) {
            findViewById(ViewIds.btnDeleteAll).setVisibility(View.GONE);
            findViewById(ViewIds.btnAdd).setVisibility(View.GONE);
        }

        // 设置返回键回调
        OnBackPressedCallback callback = new BackPressCallback(
                10,
                this
        );
        // Registered with this activity as lifecycle owner, so the dispatcher drops the callback
        // when the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, callback);

        // 如果 visible, 直接进入添加照片
        if (param.visible) { addPhoto(); }
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
        // 释放缓存的桥接对象
        if (param != null && param.id != null) {
            // Removes this screen's bridge entry, keyed by param.id, from the shared WeakCache
            // map.
            WeakCache.entries.remove(param.id);
        }

        // 标记已试用
        if (!AppSettings.isLoggedIn()) {
            // Only for users who are not logged in, trialed206 is set to true in the "app_setting"
            // preferences; apply writes it asynchronously.
            SharedPreferences prefs = CollabPDFApplication.appContext.getSharedPreferences("app_setting", MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("trialed206", true);
            editor.apply();
        }
    }


    @Override
    public final void onResume() {
        super.onResume();
        // 判断照片数量变化 更新列表
        if (bridge != null) {
            ArrayList<String> photoPaths;
            // Uses the same local-path or tag choice as reloadPhotos, so both compare the same
            // source.
            if (!param.localPath.isEmpty()) {
                photoPaths = bridge.getAllLocalPhotoPath(param.commentId, param.localPath);
            } else {
                photoPaths = bridge.getAllPhotoLocalPath(param.commentId, param.tag);
            }
            // 照片变化时才重载
            boolean needReload = photoItems.size() != photoPaths.size() ||
                    (!photoItems.isEmpty() && (!Objects.equals(photoItems.get(0).getPath(), photoPaths.get(0)) ||
                            !Objects.equals(ListUtil.fromEnd(photoItems, 1).getPath(), photoPaths.get(photoPaths.size() - 1))));
            // needReload is true when the sizes differ, or when the first or last path differs.
            // Equal, non-empty sizes guarantee photoPaths.get(0) exists. For example, items
            // [a,b,c] against paths [a,x,c] give false, so the list is kept as it is.
            if(needReload){
                reloadPhotos();
            }
        }
    }


}
