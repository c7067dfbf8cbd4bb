/*
 * Holds the state of one rewarded-video flow, shared with its listener: the SDK ad object, a
 * loading dialog, the reward session, the activity, and flags for a pending show and a granted
 * reward. showAd enters the placement scenario and shows the ad if it is loaded, attaching the
 * user's id as custom extra data. If the ad is not loaded it calls showError, which closes the
 * loading dialog, logs a failure event and passes the message to ErrorDialogs on the session's
 * activity.
 */
package reward;

import android.content.Context;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.anythink.core.api.ATShowConfig;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.velvera.collabpdf.data.account.UserCert;
import com.velvera.collabpdf.network.models.Tracking;
import com.velvera.collabpdf.util.CollabUtil;

import app.watermark2.DialogHolder;
import binding.ButtonBarBinding;
import dialogs.ErrorDialogs;
import ui.dialog.ProgressDialogFragment;

import org.json.JSONException;
import org.json.JSONObject;

public final class RewardAdManager {

    /**
     * Volatile, so a value written on one thread is visible to other threads.
     */
    public static volatile RewardAdManager instance;
    public boolean showPending;
    public ATRewardVideoAd rewardVideoAd;
    public ProgressDialogFragment loadingDialog;
    public DialogHolder rewardSession;
    public boolean rewardGranted;
    public Context context;
    public AppCompatActivity activity;

    /**
     * Needs loadingDialog and rewardSession set; the session target must be a ButtonBarBinding
     * whose second is the activity.
     */
    public final void showError(String error) {
        if (loadingDialog.isAdded()) {
            loadingDialog.dismissAllowingStateLoss();
        }
        DialogHolder session = rewardSession;
        CollabUtil.logEvent(Tracking.AdVIPFailed);
        ErrorDialogs.show((AppCompatActivity) ((ButtonBarBinding) session.target).second, error);
    }

    public final void showAd() {
        final String PLACEMENT_ID = "reward_video_ad_show_1";
        rewardVideoAd.entryAdScenario(PLACEMENT_ID);
        if (rewardVideoAd.isAdReady()) {
            ATRewardVideoAd ad = rewardVideoAd;
            AppCompatActivity activity = this.activity;
            ATShowConfig.Builder config = new ATShowConfig.Builder();
            config.scenarioId(PLACEMENT_ID);

            // Stays empty when no user cert is stored or building the JSON fails, so the ad is
            // still shown.
            String customValue = "";
            UserCert userData = CollabUtil.loadUserCert(context);
            if (userData != null) {
                try {
                    JSONObject json = new JSONObject();
                    String userId = userData.userId;
                    json.put("userId", userId);
                    json.put("deviceType", String.valueOf(73));
                    customValue = json.toString();
                } catch (JSONException e) {
                    Log.e("e", "getATShowConfig: " + e);
                }
            }
            config.showCustomExt(customValue);
            ad.show(activity, config.build());
        } else {
            Log.e("e", "showRewardAd: mRewardVideoAd.isAdReady(): false");
            showError("广告暂未准备好!请稍后重试");
        }
    }
}
