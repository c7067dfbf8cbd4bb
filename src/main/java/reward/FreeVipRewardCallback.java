/*
 * Reward callback that runs once the server returns the user's reward info. It logs a success
 * event, writes the info as JSON together with the user id to the log, and shows a FreeVipDialog
 * with the remaining and per-reward minutes. The shared DialogHolder's target must be a
 * ButtonBarBinding holding a UserCert as first and an AppCompatActivity as second.
 */
package reward;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.velvera.collabpdf.data.RewardUserInfo;
import com.velvera.collabpdf.data.account.UserCert;
import com.velvera.collabpdf.network.models.Tracking;
import com.velvera.collabpdf.util.CollabUtil;
import com.velvera.collabpdf.util.RewardCallback;
import com.google.gson.Gson;

import app.watermark2.DialogHolder;
import binding.ButtonBarBinding;
import vip.FreeVipDialog;

public final class FreeVipRewardCallback implements RewardCallback {

    public final DialogHolder rewardState;

    public FreeVipRewardCallback(DialogHolder rewardState) {
        this.rewardState = rewardState;
    }

    @Override
    public void onUserInfo(RewardUserInfo info) {
        CollabUtil.logEvent(Tracking.AdVIPSuccess);
        String json = new Gson().toJson(info);
        DialogHolder rewardState = this.rewardState;
        ButtonBarBinding buttonBar = (ButtonBarBinding) rewardState.target;
        UserCert userData = (UserCert) buttonBar.first;
        String detail = "onGetRewardUserVideoInfo= " + json + ",userid=" + userData.userId;
        Log.i("e", detail);

        FreeVipDialog dialog = new FreeVipDialog();
        // vipRemainingTime arrives as text; a non-numeric value throws NumberFormatException
        // before the dialog is shown.
        dialog.remainingMinutes = Integer.parseInt(info.vipRemainingTime);
        dialog.durationMinutes = info.rewardDurationPerTime;

        AppCompatActivity activity = (AppCompatActivity) buttonBar.second;
        FragmentManager manager = activity.getSupportFragmentManager();
        dialog.show(manager, "FreeVip");
    }

}
