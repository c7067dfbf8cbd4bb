/*
 * Bridges rewarded-video SDK events to the shared RewardAdManager. A completed reward sets
 * rewardGranted, and on close the session either fetches reward info from the server or shows a
 * toast that the reward was dropped. A successful load triggers showAd and a failed load an error,
 * but only when a show is pending; the flag is cleared first so each request acts once. Play start
 * preloads the next ad, play failure reports through showError, and the other events are only
 * logged.
 */
package reward;

import android.content.Context;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoExListener;
import com.velvera.collabpdf.data.account.UserCert;
import com.velvera.collabpdf.network.models.Tracking;
import com.velvera.collabpdf.util.CollabUtil;
import com.velvera.collabpdf.util.RewardCallback;

import app.watermark2.DialogHolder;
import binding.ButtonBarBinding;
import toast.ToastHelper;

/**
 * 激励视频广告回调监听类
 *
 */
public final class RewardVideoListener implements ATRewardVideoExListener {
    /**
     * Its flags, dialog and session are read and written by the callbacks below.
     */
    public final RewardAdManager manager;

    public RewardVideoListener(RewardAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAgainReward(ATAdInfo atAdInfo) {
        Log.i("e", "onAgainReward:" + "\n" + atAdInfo.toString());
    }

    @Override
    public void onAgainRewardFailed(ATAdInfo atAdInfo) {
        Log.i("e", "onAgainRewardFailed:" + "\n" + atAdInfo.toString());
    }

    @Override
    public void onDeeplinkCallback(ATAdInfo atAdInfo, boolean isSuccess) {
        Log.i("e", "onDeeplinkCallback:" + atAdInfo.toString() + "--status:" + isSuccess);
    }

    @Override
    public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {
        Log.i("e", "onDownloadConfirm: " + atAdInfo.toString());
    }

    @Override
    public void onReward(ATAdInfo entity) {
        Log.i("e", "onReward:");
        // Read on close to choose between claiming the reward and giving it up.
        manager.rewardGranted = true;
    }

    @Override
    public void onRewardFailed(ATAdInfo atAdInfo) {
        Log.i("e", "onRewardFailed:" + "\n" + atAdInfo.toString());
    }

    @Override
    public void onRewardedVideoAdAgainPlayClicked(ATAdInfo atAdInfo) {
        Log.i("e", "onRewardedVideoAdAgainPlayClicked: " + atAdInfo.toString());
    }

    @Override
    public void onRewardedVideoAdAgainPlayEnd(ATAdInfo atAdInfo) {
        Log.i("e", "onRewardedVideoAdAgainPlayEnd:" + "\n" + atAdInfo.toString());
    }

    @Override
    public void onRewardedVideoAdAgainPlayFailed(AdError adError, ATAdInfo atAdInfo) {
        Log.i("e", "onRewardedVideoAdAgainPlayFailed error: " + adError.getFullErrorInfo());
    }

    @Override
    public void onRewardedVideoAdAgainPlayStart(ATAdInfo atAdInfo) {
        Log.i("e", "onRewardedVideoAdAgainPlayStart:" + "\n" + atAdInfo.toString());
    }

    @Override
    public void onRewardedVideoAdClosed(ATAdInfo entity) {
        RewardAdManager _this = manager;
        boolean rewarded = _this.rewardGranted;

        // The loading dialog is dismissed only while it is attached, so a dialog already closed is
        // left alone.
        if (_this.loadingDialog.isAdded()) _this.loadingDialog.dismissAllowingStateLoss();

        DialogHolder rewardState = _this.rewardSession;
        ButtonBarBinding itemState = (ButtonBarBinding) rewardState.target;

        // A granted reward is claimed from the server with the session user's id and token;
        // FreeVipRewardCallback then shows the result dialog.
        if (rewarded) {
            AppCompatActivity activity = (AppCompatActivity) itemState.second;
            UserCert userData = (UserCert) itemState.first;
            RewardCallback request = new FreeVipRewardCallback(rewardState);
            CollabUtil.fetchRewardVideo(activity, userData.userId, userData.token, request);
        } else {
            AppCompatActivity activity = (AppCompatActivity) itemState.second;
            ToastHelper.showToast(activity, "已放弃奖励", false);
            CollabUtil.logEvent(Tracking.AdVIPFailed);
        }
    }

    @Override
    public void onRewardedVideoAdFailed(AdError adError) {
        Log.e("e", "onRewardedVideoAdFailed error:" + adError.getFullErrorInfo());
        // The SDK error code is appended in parentheses so it reaches the user.
        String message = "暂时无广告，请稍后重试(" + adError.getCode() + ")";
        // Only a load that a pending show waits on is reported, once; a background preload fails
        // quietly.
        if (manager.showPending) {
            manager.showPending = false;
            manager.showError(message);
        }
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        Log.i("e", "onRewardedVideoAdLoaded");
        RewardAdManager _this = manager;
        // Closing the loading dialog here does not depend on showPending.
        if (_this.loadingDialog.isAdded()) _this.loadingDialog.dismissAllowingStateLoss();
        if (_this.showPending) {
            // Cleared before showAd, so the preload started at play start does not show a second
            // ad when it loads.
            _this.showPending = false;
            _this.showAd();
        }
    }


    @Override
    public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {

    }

    @Override
    public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {

    }

    @Override
    public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo entity) {
        // Play failure is reported whatever showPending holds, since an ad was already being
        // shown.
        Log.e("e", "onRewardedVideoAdPlayFailed:" + "\n" + entity.toString());
        String message = adError.getFullErrorInfo();
        manager.showError(message);
    }

    @Override
    public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
        // Preload the next ad while the current one plays
        manager.rewardVideoAd.load();
    }
}
