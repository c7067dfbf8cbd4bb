/*
 * Listens for per-source progress events of the ad SDK: plain and bidding attempts, fills and
 * failures. It only writes each event at info level under its own tag and changes no state.
 * Failure callbacks log the ad info and the error's full detail as two separate lines.
 */
package reward;

import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.AdError;

/**
 * 广告源填充状态监听
 *
 */
public final class AdSourceStatusLogger implements ATAdSourceStatusListener {
    public final String tag;

    public AdSourceStatusLogger() {
        // The tag is the simple class name, so every line from this listener shares one tag that
        // can be filtered.
        tag = AdSourceStatusLogger.class.getSimpleName();
    }

    @Override
    public void onAdSourceAttempt(ATAdInfo atAdInfo) {
        Log.i(tag, "onAdSourceAttempt: " + atAdInfo.toString());
    }

    @Override
    public void onAdSourceBiddingAttempt(ATAdInfo atAdInfo) {
        Log.i(tag, "onAdSourceBiddingAttempt: " + atAdInfo.toString());
    }

    @Override
    public void onAdSourceBiddingFail(ATAdInfo atAdInfo, AdError atAdError) {
        Log.i(tag, "onAdSourceBiddingFail Info: " + atAdInfo.toString());
        // The bidding failure error may be absent; then only the info line is written.
        if (atAdError != null) {
            Log.i(tag, "onAdSourceBiddingFail error: " + atAdError.getFullErrorInfo());
        }
    }

    @Override
    public void onAdSourceBiddingFilled(ATAdInfo atAdInfo) {
        Log.i(tag, "onAdSourceBiddingFilled: " + atAdInfo.toString());
    }

    @Override
    public void onAdSourceLoadFail(ATAdInfo atAdInfo, AdError atAdError) {
        Log.i(tag, "onAdSourceLoadFail Info: " + atAdInfo.toString());
        Log.i(tag, "onAdSourceLoadFail error: " + atAdError.getFullErrorInfo());
    }

    @Override
    public void onAdSourceLoadFilled(ATAdInfo atAdInfo) {
        Log.i(tag, "onAdSourceLoadFilled: " + atAdInfo.toString());
    }
}
