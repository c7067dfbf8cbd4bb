package app.handlers;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.velvera.collabpdf.activity.HomeActivity;
import com.velvera.collabpdf.data.CloudManager;
import com.velvera.collabpdf.util.ResultProducer;

/**
 * Callbacks for {@link HomeActivity}.
 *
 * <p>{@link #produce()} resets the cloud account and refreshes the projects.
 * For activity results the mode picks the action:
 * <pre>
 *   2      open the returned Uri
 *   3      open the Uri of a successful result
 *   other  handle the Intent of a successful result
 * </pre>
 */
public final class HomeActivityCallback implements ResultProducer, ActivityResultCallback {
    public final int mode;
    public final HomeActivity homeActivity;

    public HomeActivityCallback(HomeActivity activity, int mode) {
        this.mode = mode;
        this.homeActivity = activity;
    }

    /**
     * The account is reset before the refresh, and whatever refreshProjects returns is handed
     * back unchanged.
     */
    @Override
    public Object produce() {
        int state = HomeActivity.DEFAULT_STATE;
        HomeActivity activity = this.homeActivity;
        CloudManager manager = CloudManager.INSTANCE;
        manager.resetAccountInfo(activity.buildAccountInfo());
        return manager.refreshProjects();
    }

    @Override
    public void onActivityResult(Object result0) {
        HomeActivity activity = this.homeActivity;
        switch (mode) {
            case 2: {
                // The result is used directly as a Uri; a null result is passed on as null.
                android.net.Uri uri = (android.net.Uri) result0;
                int state = HomeActivity.DEFAULT_STATE;
                activity.openPdfUri(uri);
                break;
            }

            case 3: {
                ActivityResult result = (ActivityResult) result0;
                int state = HomeActivity.DEFAULT_STATE;
                // Cancelled results and results without an Intent are ignored. The inner Uri
                // itself can still be null.
                if (result.getResultCode() == android.app.Activity.RESULT_OK && result.getData() != null) {
                    android.net.Uri uri = result.getData().getData();
                    activity.openPdfUri(uri);
                }
                break;
            }

            default: {
                ActivityResult result = (ActivityResult) result0;
                int state = HomeActivity.DEFAULT_STATE;
                // Only RESULT_OK is handled, and its Intent may be null when passed on.
                if (result.getResultCode() == android.app.Activity.RESULT_OK) {
                    activity.handleProjectIntent(result.getData());
                }
                break;
            }
        }
    }
}
