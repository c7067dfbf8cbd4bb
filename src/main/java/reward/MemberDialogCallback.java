/*
 * When the reward config loads, shows a MemberDialog on the given activity. It marks the dialog as
 * member when the platform's number field parses to nonzero, and wires an ActionCallback tied to
 * the activity and the dialog.
 */
package reward;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import app.coroutines.ActionCallback;
import vip.MemberDialog;

import com.velvera.collabpdf.data.RewardConfigResp;
import com.velvera.collabpdf.util.RewardCallback;

public final class MemberDialogCallback implements RewardCallback {

    public final AppCompatActivity activity;

    public MemberDialogCallback(AppCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfigLoaded(Context ctx, RewardConfigResp config) {
        // Skips the dialog when the activity is already destroyed or no config arrived.
        if (!activity.isDestroyed() && config != null) {
            boolean isMember = Integer.parseInt(config.rewardPlatform.number) != 0;
            MemberDialog dialog = new MemberDialog();
            dialog.isMember = isMember;
            dialog.callback = new ActionCallback(22, activity, dialog);
            dialog.show(activity.getSupportFragmentManager(), "MemberDialog");
        }
    }

}
