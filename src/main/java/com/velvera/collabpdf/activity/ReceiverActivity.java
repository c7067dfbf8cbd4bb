package com.velvera.collabpdf.activity;

import tasks.ActionRunnable;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.ids.Strings;
import app.task.TaskRunner;

import com.velvera.collabpdf.util.BackgroundRunner;
import com.velvera.collabpdf.util.CollabUtil;

import java.io.File;
import java.io.IOException;

/**
 * 中转 Activity：解析传入的 URI 并校验读权限，通过后启动 HomeActivity，随后自身 finish。
 *
 * <h3>安全校验</h3>
 * <ul>
 *   <li><b>本应用</b>调起（{@link #getCallingPackage()} 为本包名）且 authority 含本包名时免校验。</li>
 *   <li>{@code file://} 要求文件存在且 {@link File#canRead()}；
 *       {@code content://} 要求该 URI 可读，且不属于本应用自己的 provider（外部调用方无权读取）。</li>
 *   <li>校验失败 / 解析异常一律 Toast + finish。</li>
 * </ul>
 */
public class ReceiverActivity extends AppCompatActivity {
    /**
     * Unused in this class.
     */
    public static final int DEFAULT_VALUE = 0;

    private static final String TAG = "ReceiverActivity";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // With no intent there is nothing to check, so the activity finishes without a toast.
        if (intent == null) {
            Log.e(TAG, "onCreate: original intent is null");
            finishIfAlive();
            return;
        }

        // 1. URI 解析
        Uri uri;
        try {
            // Any exception during extraction is handled like a null URI: toast, then finish.
            uri = CollabUtil.extractIntentUri(intent);
        } catch (Exception e) {
            Log.e(TAG, "onCreate: parseUriFromIntent failed:", e);
            uri = null;
        }

        // 2. 安全校验：过滤来源，剔除未经信任的外部请求。
        if (uri == null) {

            Log.e(TAG, "onCreate: uri is null");
            showToast("URI parsing failed!");
            finishIfAlive();
            return;
        }

        boolean isSafe;
        try {
            // The shortcut needs this app to be the caller (getCallingPackage, set by the system
            // for a start for result; onCreate runs in no binder call, so the calling UID is always
            // this process's own) and the authority to contain the package name as a substring. A
            // null authority always falls through to the scheme checks.
            if (getPackageName().equals(getCallingPackage()) && uri.getAuthority() != null && uri.getAuthority().contains(getPackageName())) {
                // 内部请求，免校验
                isSafe = true;
            } else if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
                // 外部文件，校验是否可读
                File testFile = new File(uri.getPath());
                // A file URI passes only if this process can read the file and it lies outside the
                // app's private data directory.
                isSafe = testFile.exists() && testFile.canRead() && !isInPrivateStorage(testFile);
                if (!isSafe) {
                    Log.e(TAG, "URI文件不可读：" + uri);
                }
            } else if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
                // 外部Content调用：本应用自己的 provider 只对本应用开放，外部调用方无权读取
                ProviderInfo provider = getPackageManager().resolveContentProvider(uri.getAuthority(), 0);
                isSafe = (provider == null || !getPackageName().equals(provider.packageName))
                        && (PackageManager.PERMISSION_GRANTED == checkUriPermission(uri, Binder.getCallingPid(), Binder.getCallingUid(), Intent.FLAG_GRANT_READ_URI_PERMISSION));
                if (!isSafe) {
                    Log.e(TAG, "URI读权限校验失败：" + uri);
                }

            } else {
                // Any other scheme, including a null scheme, is rejected.
                isSafe = false;
            }
        } catch (Exception e) {
            Log.e(TAG, "校验URI权限时发生未预期异常", e);
            // Any unexpected failure during the check counts as a failed check.
            isSafe = false;
        }

        if (!isSafe) {
            showToast(getString(Strings.no_read_permision));
            finishIfAlive();
            return;
        }
        // BackgroundRunner 已持有任务时不再拉起 HomeActivity
        final boolean processDeep = (BackgroundRunner.task != null);
        // When this is true, the activity finishes without sending the auto-save broadcast and
        // without launching HomeActivity.
        if(processDeep){
            finishIfAlive();
            return;
        }

        try {
            Intent intent1 = new Intent(CollabUtil.getAutoSaveAction(getApplicationContext()));
            // sendBroadcastSync runs the receivers before it returns, so auto-save finishes before
            // HomeActivity starts. A failure is only logged and does not stop the launch.
            LocalBroadcastManager.getInstance(this).sendBroadcastSync(intent1);
        }catch (Exception e){
            Log.w(TAG,"AutoSaveAction is failed:"+e);

        }

        // The intent carries the checked URI plus a read grant, so HomeActivity can open it.
        Intent launch = new Intent(this, HomeActivity.class);

// 1. 绑定 Data
        launch.setData(uri);

// 2. 授予 HomeActivity 读取该 URI 的权限
        launch.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

// 3. 显式指定目标包名
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) { // Android 12 (S) 及以上
            String pkgName = getPackageName();
            if (!TextUtils.isEmpty(pkgName)) {
                launch.setPackage(pkgName);
            }
        }

// 4. 启动 HomeActivity
        try {
            startActivity(launch);

            // 5. 500ms 后延迟 finish
            try {
                // If posting the delayed task fails, the activity finishes at once rather than
                // staying open.
                new Handler(android.os.Looper.getMainLooper()).postDelayed(new TaskRunner(26,this), 500L);
            } catch (Exception e) {
                Log.e(TAG, "延迟finish失败，立即关闭: " + e);
                finish();
            }

        } catch (Exception e) {
            Log.e(TAG, "onCreate: startActivity failed: ", e);
            showToast(getString(Strings.open_pdf_error));
            // A failed launch reports open_pdf_error and finishes.
            finishIfAlive();
        }
    }

    /** 文件规范路径是否位于本应用私有数据目录内。 */
    private boolean isInPrivateStorage(File file) throws IOException {
        String path = file.getCanonicalPath();
        String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
        return path.equals(dataDir) || path.startsWith(dataDir + File.separator);
    }

    /** 未在结束中且未销毁时才 finish。 */
    public final void finishIfAlive() {
        // The guard stops a second finish() on an activity that is already finishing or destroyed.
        if (!isFinishing() && !isDestroyed()) finish();
    }

    public final void showToast(final String msg) {
        try {
            // Posting through runOnUiThread lets callers on any thread show a toast. Failures are
            // only logged.
            runOnUiThread(new ActionRunnable(21,this,msg));
        } catch (Exception e) {
            Log.e(TAG, "Toast显示失败", e);
        }
    }


}
