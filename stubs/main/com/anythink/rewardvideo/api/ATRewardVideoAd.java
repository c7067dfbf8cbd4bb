// A stand-in for the TopOn (AnyThink) SDK's ATRewardVideoAd: no ad network answers, so every load ends in "no fill" and no reward is ever given.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdRevenueListener;
import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATShowConfig;
import com.anythink.core.api.AdError;

import java.util.HashMap;
import java.util.Map;

public class ATRewardVideoAd {
    /** The SDK's code for a request that no ad source filled. */
    public static final String NO_FILL = "4001";

    private final Context context;
    private final String placementId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ATRewardVideoListener adListener;
    private ATAdSourceStatusListener sourceStatusListener;
    private ATAdRevenueListener revenueListener;
    private final Map<String, Object> localExtra = new HashMap<>();
    private boolean loading;
    private String scenario;

    public ATRewardVideoAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.adListener = listener;
    }

    public void setAdSourceStatusListener(ATAdSourceStatusListener listener) {
        this.sourceStatusListener = listener;
    }

    public void setAdRevenueListener(ATAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    public void setLocalExtra(Map<String, Object> extra) {
        localExtra.clear();
        if (extra != null) {
            localExtra.putAll(extra);
        }
    }

    public void entryAdScenario(String scenarioId) {
        this.scenario = scenarioId;
    }

    public boolean isAdReady() {
        return false;
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(loading, false);
    }

    /** Asks for an ad; the answer, always "no fill", arrives on the main thread. */
    public void load() {
        if (loading) {
            return;
        }
        loading = true;
        final ATAdInfo info = new ATAdInfo(placementId, 0);
        final AdError error = new AdError(NO_FILL, "No fill, no ad source is available");
        mainHandler.post(() -> {
            loading = false;
            if (sourceStatusListener != null) {
                sourceStatusListener.onAdSourceAttempt(info);
                sourceStatusListener.onAdSourceLoadFail(info, error);
            }
            if (adListener != null) {
                adListener.onRewardedVideoAdFailed(error);
            }
        });
    }

    /** With no ad loaded the show fails; the video never plays, so onReward is never called. */
    public void show(Activity activity, ATShowConfig config) {
        Log.i("anythink", "show " + placementId + " in scenario " + scenario + ": " + config + ", extra " + localExtra);
        final ATAdInfo info = new ATAdInfo(placementId, 0);
        final AdError error = new AdError("4006", "Show failed, no ad is ready");
        mainHandler.post(() -> {
            if (adListener != null) {
                adListener.onRewardedVideoAdPlayFailed(error, info);
            }
        });
    }
}
