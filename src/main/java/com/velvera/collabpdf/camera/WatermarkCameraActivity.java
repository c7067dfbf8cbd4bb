/*
 * Hosts a camera screen in a single fragment container and opens watermark settings screens over
 * it. onCreate checks the intent param, keeps the screen on and adds a CameraFragment tagged
 * "camera_fragment" that carries param's name and description. addCustomWatermark and
 * openWatermarkSettings each build a WatermarkSettingsFragment and push it through showFragment.
 * showFragment hides the current fragment and records a back-stack entry, and popToCameraFragment
 * pops every entry and shows the camera fragment again. Each fragment receives a CameraCallback
 * bound to this activity with its own number.
 */
package com.velvera.collabpdf.camera;

import toast.ToastHelper;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.ids.Layout2;
import app.ids.ViewIds;

import app.watermark.WatermarkUtils;

import watermarkui.CameraCallback;
import watermarkui.CameraFragment;
import app.watermark2.WatermarkSettingsFragment;

import com.velvera.collabpdf.comment.CommentModifyBridge;
import com.velvera.collabpdf.comment.PhotoCommentParam;
import com.velvera.collabpdf.data.WeakCache;

public class WatermarkCameraActivity extends AppCompatActivity {
    public CameraFragment cameraFragment;

    public PhotoCommentParam param;
    public static final int DEFAULT_RESULT = Activity.RESULT_CANCELED;

    public CommentModifyBridge bridge = null;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        if (param == null) {
            Log.e("WatermarkCameraActivity", "onCreate: mParam is null!");
            finish();
            return;
        }
        // Keeps the display awake for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(Layout2.activity_fragment_container);
        // 初始化相机Fragment
        if (cameraFragment == null) {
            cameraFragment = new CameraFragment();
            cameraFragment.watermarkName = param.name;
            cameraFragment.watermarkDescription = param.description;
        }
        cameraFragment.resultCallback = new CameraCallback(this, 0);
        // Added without a back-stack entry and under the "camera_fragment" tag, so popping every
        // entry leaves it in place and popToCameraFragment can find it.
        getSupportFragmentManager().beginTransaction().add(ViewIds.fragmentContainer, cameraFragment, "camera_fragment").commit();
    }


    /**
     * 添加自定义水印
     */
    public final void addCustomWatermark(WatermarkTemplate template) {
        if (ToastHelper.isFastClick()) return;
        WatermarkTemplate template2;
        if(template != null) {
            // Works on a clone, so edits in the settings screen leave the source template
            // untouched. A null template falls back to a clone of the default template.
            template2 = template.clone();
        }else{
            template2 = WatermarkUtils.createDefaultTemplate().clone();
        }
        // 添加自定义水印 重置 id 和可删除属性
        template2.setId("custom_" + System.currentTimeMillis());
        template2.setCanDelete(true);
        WatermarkSettingsFragment newFragment = new WatermarkSettingsFragment();
        newFragment.template = template2;
        newFragment.resultCallback = new CameraCallback(this, 2);
        showFragment(newFragment);
    }

    /**
     * 打开编辑水印设置
     */
    public final void openWatermarkSettings(WatermarkTemplate selectedTemplate) {
        // A null selection is logged and ignored before the fast-click check, so it does not use
        // up the click window.
        if (selectedTemplate == null){
            Log.e("WatermarkCameraActivity", "openWatermarkSettings: template is null");
            return;
        }
        if (ToastHelper.isFastClick()) return;

        WatermarkSettingsFragment newFragment = new WatermarkSettingsFragment();
        // Unlike addCustomWatermark, this hands over the selected object itself rather than a
        // clone.
        newFragment.template = selectedTemplate;
        newFragment.resultCallback = new CameraCallback(this, 1);
        showFragment(newFragment);
    }

    /**
     * 显示Fragment（添加到返回栈）
     */
    public final void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();

        // 隐藏当前顶部Fragment
        Fragment currentFragment = getSupportFragmentManager()
                .findFragmentById(ViewIds.fragmentContainer);
        if (currentFragment != null) {
            // The current fragment is hidden rather than removed, so it keeps its state and shows
            // again when the entry is popped.
            transaction.hide(currentFragment);
        }

        // 添加或显示新Fragment
        if (fragment.isAdded()) { transaction.show(fragment); } else { transaction.add(ViewIds.fragmentContainer, fragment); }

        // 添加到返回栈
        transaction.addToBackStack(null);

        // With reordering off, the hide and the add or show run in the order given.
        transaction.setReorderingAllowed(false);

        transaction.commit();
    }

    /**
     * 返回相机Fragment（统一方法）
     */
    public static void popToCameraFragment(WatermarkCameraActivity activity) {
        // 清空Fragment栈，回到相机
        activity.getSupportFragmentManager().popBackStackImmediate(null, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);

        // 确保相机Fragment显示
        CameraFragment fragment = (CameraFragment) activity
                .getSupportFragmentManager()
                .findFragmentByTag("camera_fragment");
        // The immediate pop with a null name and POP_BACK_STACK_INCLUSIVE removes every back-stack
        // entry synchronously. The camera fragment, found by its tag, is then shown explicitly in
        // case it is still hidden.
        if (fragment != null) {
            activity.getSupportFragmentManager()
                    .beginTransaction()
                    .show(fragment)
                    .commit();
        }
    }


}
