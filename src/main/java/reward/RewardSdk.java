/*
 * Process-wide holder for the loaded reward config and the personal-ad flag. applyPersonalAdStatus
 * passes 1 to the SDK when the app setting allows personalized ads, otherwise 2.
 */
package reward;

import android.util.Log;

import com.anythink.core.api.ATSDK;
import com.velvera.collabpdf.data.RewardConfigResp;

import settings.AppSettings;

public abstract class RewardSdk {

    public static boolean personalAdEnabled;
    public static RewardConfigResp rewardConfig;

    public static void applyPersonalAdStatus() {
        Log.i("g", "initPersonalAdStatus: AppSetting.isPersonAd(): " + AppSettings.isPersonAd());
        int value = AppSettings.isPersonAd() ? 1 : 2;
        ATSDK.setPersonalizedAdStatus(value);
    }
}
