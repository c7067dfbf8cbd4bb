/*
 * Runs one of several unrelated tasks chosen by an ordinal, each casting the single target object
 * to the type it needs. The ordinal and the target's type must match, or run throws
 * ClassCastException. The tasks are: focusing an EditText and showing the keyboard, forcing a
 * layout pass, checking a Checkable, syncing a popup flag, finishing a file download in a list,
 * loading or showing a reward video ad, closing a PDF document, and hiding a scroll handle. As a
 * Runnable it can be posted and run later.
 */
package app.watermark2;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Checkable;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;

import ads.AdRevenueListener;
import app.cloud.ui.ProjectFilesFragment;
import app.cloud.ui.DownloadFailureHandler;
import app.cloud.ui.FileListAdapter;
import pdfview.BookmarkHolder;
import app.widget.PopupSpinnerView;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.velvera.collabpdf.data.RewardConfigResp;
import com.velvera.collabpdf.data.account.UserCert;
import com.velvera.collabpdf.util.CollabUtil;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.belrenor.china.formatbusiness.ui.RvDoubleTaskIncentiveTaskView;
import reward.AdSourceStatusLogger;
import reward.RewardAdManager;
import reward.RewardSdk;
import reward.RewardVideoListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeferredAction implements Runnable {
  /**
   * Selects the task in run. Values 0 to 7 have their own case, and every other value hides a
   * DefaultScrollHandle.
   */
  public final int ordinal;

  public final Object target;

  public DeferredAction(int ordinal, Object target) {
    this.ordinal = ordinal;
    this.target = target;
  }

  @Override
  public final void run() {
    switch (this.ordinal) {
      case 0: {
        EditText et = (EditText) target;
        // Focusability is enabled before requestFocus, since a view that cannot take focus ignores
        // the request.
        et.setFocusable(true);
        et.setFocusableInTouchMode(true);
        et.requestFocus();
        // The keyboard is requested only when both a context and the input method service are
        // available. Otherwise focus still moves but no keyboard is asked for.
        if (et.getContext() != null) {
          InputMethodManager imm = (InputMethodManager) et.getContext()
              .getSystemService(Context.INPUT_METHOD_SERVICE);
          if (imm != null) {
            imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
          }
        }

      } break;

      case 1: {
        final ConstraintLayout container = (ConstraintLayout) target;
        // requestLayout schedules a new measure and layout pass, and invalidate schedules a redraw
        // of the container.
        container.requestLayout();
        container.invalidate();

      } break;

      case 2:
        ((Checkable) target).setChecked(true);
        break;

      case 3: {
        PopupSpinnerView thiz = (PopupSpinnerView) target;
        // Reads whether the input field's dropdown is actually showing, and copies that into both
        // the view's shown state and its popupShowing flag so the two agree.
        boolean showing = thiz.inputField.isPopupShowing();
        thiz.setPopupShown(showing);
        thiz.popupShowing = showing;

      } break;

      case 4: {
        DownloadFailureHandler handler = (DownloadFailureHandler) target;
        // Marks the file as downloaded and drops its progress entry keyed by file id, so the row
        // stops showing progress. Only the row at the handler's stored position is rebound.
        handler.fileInfo.HasDownload = true;
        ProjectFilesFragment fragment = handler.owner;
        FileListAdapter adapter = fragment.adapter;
        String fileId = handler.fileInfo.Id;
        adapter.progressMap.remove(fileId);
        adapter.notifyItemChanged(handler.position);
        // The file is opened right away only when the handler's overwrite flag is set.
        if (handler.overwrite) {
          fragment.openFile(handler.fileInfo);
        }

      } break;

      case 5: {
        RewardAdManager adManager = (RewardAdManager) target;

        // The ad object is created on the first run and reused afterwards. Later runs only refresh
        // user data, then show or load.
        if (adManager.rewardVideoAd == null) {
          RewardConfigResp rewardConfig = RewardSdk.rewardConfig;
          adManager.rewardVideoAd = new ATRewardVideoAd(
              adManager.context,
              rewardConfig != null ? rewardConfig.rewardPlatform.spaceId : ""
          );
          adManager.rewardVideoAd.setAdRevenueListener(new AdRevenueListener(12));
          adManager.rewardVideoAd.setAdListener(new RewardVideoListener(adManager));
          adManager.rewardVideoAd.setAdSourceStatusListener(new AdSourceStatusLogger());
        }

        // 加载广告前设置用户信息
        UserCert userCert = CollabUtil.loadUserCert(adManager.context);
        String userId = "";
        String customData = "";
        // With no stored user cert, both values stay empty strings. A JSONException also leaves
        // both empty, because they are assigned only after both puts succeed.
        if (userCert != null) {
          try {
            JSONObject json = new JSONObject();
            json.put("userId", userCert.userId);
            json.put("deviceType", String.valueOf(73));
            userId = userCert.userId;
            customData = json.toString();
          } catch (JSONException e) {
            Log.e("e", "localExtra: " + e);
          }
        }
        HashMap localExtra = androidx.camera.core.processing.util.CommonUtils.mapOf("user_id", userId, "user_custom_data", customData);
        Log.i("e", "loadAndShowAd: userid=" + userId + ", userdata=" + customData);
        adManager.rewardVideoAd.setLocalExtra(localExtra);
        boolean isAdReady = false;
        if (adManager.rewardVideoAd != null) {
          ATAdStatusInfo statusInfo = adManager.rewardVideoAd.checkAdStatus();
          Log.i("e", "video ad ready status:" + statusInfo.isReady());
          isAdReady = statusInfo.isReady();
        }
        // A ready ad is shown at once. Otherwise showPending records that a show was requested,
        // and a load is started.
        if (isAdReady) {
          adManager.showAd();
        } else {
          adManager.showPending = true;
          adManager.rewardVideoAd.load();
        }

      } break;
            case 6: {
                RvDoubleTaskIncentiveTaskView rvDtCardCfo =  (RvDoubleTaskIncentiveTaskView) target;
                rvDtCardCfo.p();

      } break;

      case 7: {
        BookmarkHolder holder = (BookmarkHolder) target;
        int pdfViewFlag = PDFView.y0;
        try {
          Log.d("PDFView", "recycle pdfFile in thread begin...");

          // The document is closed only when both the core and the document exist. The reference
          // is then cleared. If closing throws, the error is logged and document keeps its old
          // value.
          if (holder.pdfiumCore != null && holder.document != null) {
            holder.pdfiumCore.closeDocument(holder.document);
          }

          holder.document = null;
          Log.d("PDFView", "recycle pdfFile in thread end...");
        } catch (Exception e) {
          androidx.camera.core.processing.util.CommonUtils.logError("recycle pdfFile in thread error: ", e, "PDFView");
        }

      } break;

      // Any ordinal outside 0 to 7 lands here. INVISIBLE hides the handle but keeps its space in
      // the layout.
      default:
        ((DefaultScrollHandle) target).setVisibility(View.INVISIBLE);
        break;
    }
  }
}
