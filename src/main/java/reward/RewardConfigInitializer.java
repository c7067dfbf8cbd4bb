/*
 * Reward callback that acts on a successful config fetch. It stores the config and enables
 * personal ads on RewardSdk, runs the SDK integration check, applies the personalized-ad status,
 * initializes the ad SDK with the platform app id and key, and then runs the deferred action.
 * Server and network errors show their message as a toast only when a deferred action was given.
 */
package reward;

import android.content.Context;
import android.util.Log;

import com.anythink.core.api.ATSDK;
import com.velvera.collabpdf.data.RewardConfigResp;
import com.velvera.collabpdf.util.RewardCallback;

import app.watermark2.DeferredAction;
import toast.ToastHelper;

/**
 * 初始化激励视频广告SDK
 *
 */
public final class RewardConfigInitializer implements RewardCallback {
    public final DeferredAction initCallback;

    public RewardConfigInitializer(DeferredAction callback) {
        initCallback = callback;
    }

    @Override
    public void onServerError(Context ctx, int code, String msg) {
        if (initCallback != null) {
            ToastHelper.showToast(ctx, msg, false);
        }
    }

    @Override
    public void onNetworkError(Context ctx, String msg) {
        if (initCallback != null) {
            ToastHelper.showToast(ctx, msg, false);
        }
    }

    @Override
    public void onConfigLoaded(Context ctx, RewardConfigResp config) {
        RewardSdk.rewardConfig = config;
        RewardSdk.personalAdEnabled = true;
        ATSDK.integrationChecking(ctx);
        RewardSdk.applyPersonalAdStatus();
        RewardConfigResp c = RewardSdk.rewardConfig;
        // A null stored config yields an empty id and key instead of a NullPointerException.
        String appId = c != null ? c.rewardPlatform.appId : "";
        String appKey = c != null ? c.rewardPlatform.appKey : "";
        ATSDK.init(ctx, appId, appKey);
        Log.i("g", "onGetRewardConfigInfo: init OK!");
        DeferredAction callback = initCallback;
        if (callback != null) {
            callback.run();
        }
    }
}
