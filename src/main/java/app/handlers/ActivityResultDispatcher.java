/*
 * Routes activity results back to a BaseActivity, choosing the branch by the kind given at
 * construction. Kind 0 expects a String result and forwards it to the activity's sessionManager.
 * Every other kind expects an ActivityResult and maps its result code onto a status from 1 to 6.
 * It then either hands the returned intent to the HomeActivity or drops the pending file from the
 * recent files store.
 */
package app.handlers;

import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.velvera.collabpdf.activity.BaseActivity;
import com.velvera.collabpdf.activity.HomeActivity;
import com.velvera.collabpdf.data.RecentFile;
import com.velvera.collabpdf.data.RecentFilesStore;

import java.util.List;

import app.pay.NumberUtil;

public final class ActivityResultDispatcher implements ActivityResultCallback {
    public final int kind;
    public final BaseActivity activity;

    public ActivityResultDispatcher(BaseActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Object v) {
        // Stays 2, the status for result code 0, when the result code matches none of the six
        // candidates; for example a result code of 7 is treated like status 2 and takes the
        // non-removal path.
        int status = 2;
        switch (this.kind) {
            case 0: {
                String it = (String) v;
                PathPickListener listener = activity.sessionManager;
                // A null sessionManager drops the picked path, and the boolean that onPathPicked
                // returns is ignored.
                if (listener != null) {
                    listener.onPathPicked(it);
                }
                return;
            }
            default: {
                ActivityResult it2 = (ActivityResult) v;
                FileMover pending = activity.appSettings;
                // Without a pending FileMover in appSettings the result is ignored entirely.
                if (pending != null) {
                    int resultCode = it2.getResultCode();
                    // Map the activity result code onto the status values 1..6
                    for (int candidate : NumberUtil.copyPrefix(6)) {
                        int code;
                        switch (candidate) {
                            case 1:
                                code = -1;
                                break;
                            case 2:
                                code = 0;
                                break;
                            case 3:
                                code = 1;
                                break;
                            case 4:
                                code = 2;
                                break;
                            case 5:
                                code = 3;
                                break;
                            case 6:
                                code = 4;
                                break;
                            default:
                                // NumberUtil.copyPrefix(6) must yield only 1..6; any other value
                                // throws NullPointerException.
                                throw null;
                        }
                        // Worked example: RESULT_OK, which is -1, stops the loop at candidate 1; a
                        // result code of 3 stops it at candidate 5.
                        if (code == resultCode) {
                            status = candidate;
                            break;
                        }
                    }
                    Intent data = it2.getData();
                    HomeActivity home = pending.activity;
                    // Statuses 5 and 6 (result codes 3 and 4, the viewer's failure to open) remove the
                    // pending file from recent files; any other status hands non-null data to the home screen.
                    if (!NumberUtil.isEqual(status, 5) && !NumberUtil.isEqual(status, 6)) {
                        if (data != null) {
                            home.handleProjectIntent(data);
                        }
                        return;
                    }
                    RecentFilesStore store = home.viewModel.store;
                    List files = store.recentFiles;
                    RecentFile file = pending.file;
                    // Returns early when the file is already absent, so the store is saved and
                    // listeners notified only when the list actually changes.
                    if (!files.contains(file)) {
                        return;
                    }
                    store.recentFiles.remove(file);
                    store.save();
                    store.notifyListeners();
                    return;
                }
                return;
            }
        }
    }
}
