/*
 * Click handler for MemberDialog buttons, chosen by an action code. Action 0 only dismisses.
 * Action 1 is throttled; it logs a watch-ad event and, if the dialog has a callback and a user
 * cert is stored, fetches the reward video with a ButtonBarBinding of cert, activity and dialog,
 * then dismisses. Any other code opens AccountActivity with DirectTo 4 unless the user is already
 * VIP.
 */
package vip;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.coroutines.ActionCallback;
import binding.ButtonBarBinding;
import toast.ToastHelper;

import com.velvera.collabpdf.activity.AccountActivity;
import com.velvera.collabpdf.data.account.UserCert;
import com.velvera.collabpdf.network.models.Tracking;
import com.velvera.collabpdf.util.CollabUtil;

public final class VipDialogClickListener implements View.OnClickListener
{
  public final int action;
  public final MemberDialog dialog;
  
  public VipDialogClickListener(MemberDialog dialog, int action)
  {
    this.action = action;
    this.dialog = dialog;
  }
  
  @Override
  public final void onClick(View view)
  {
    switch (action)
    {
      default: 
        // VIP users, and a dialog with no context, leave the dialog open.
        if (ToastHelper.isVip()) {
          break;
        }
        CollabUtil.logEvent(Tracking.AdPurchaseVIP);
        Context context = dialog.getContext();
        if (context == null) {
          break;
        }
        Intent intent = new Intent(context, AccountActivity.class);
        intent.putExtra("DirectTo", 4);
        context.startActivity(intent);
        dialog.dismiss();
        break;
      case 1: 
        long now = System.currentTimeMillis();
        // Ignore repeated clicks within 500 ms
        if (now - ToastHelper.lastClickTime < 500) {
          break;
        }
        // Example: a click at t=1000 followed by one at t=1400 differs by 400 ms, so the second
        // click is dropped.
        ToastHelper.lastClickTime = now;
        CollabUtil.logEvent(Tracking.WatChAdForVIP);
        ActionCallback callback = dialog.callback;
        if (callback != null)
        {
          AppCompatActivity activity = (AppCompatActivity) callback.owner;
          UserCert userCert = CollabUtil.loadUserCert(activity);
          if (userCert != null) {
            CollabUtil.fetchRewardVideo(activity, userCert.userId, userCert.token, new ButtonBarBinding(userCert, activity, (MemberDialog) callback.payload, 13));
          }
        }
        // The dialog is dismissed even when no request was sent, for example when no cert is
        // stored.
        dialog.dismiss();
        break;
      case 0: 
        dialog.dismiss();
    }
  }
}
