/*
 * Helpers for the cloud features. They build the upload screen intent from recent files, turn
 * server result codes into user-facing text, and check the stored login before an auth request.
 * They also route error results to a VIP prompt, a re-login or an error dialog, and run comment
 * sync behind a progress indicator. handleError relies on getErrorMessage and on the inherited
 * showErrorDialog for its last branch.
 */
package app.cloud.ui;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentManager;

import com.velvera.collabpdf.CollabPDFApplication;
import com.velvera.collabpdf.activity.AccountActivity;
import com.velvera.collabpdf.activity.UploadActivity;
import com.velvera.collabpdf.data.CloudModel;
import com.velvera.collabpdf.data.RecentFile;
import com.velvera.collabpdf.data.account.UserCert;
import com.velvera.collabpdf.util.ActionCallbackAdapter;
import com.velvera.collabpdf.util.BackgroundRunner;
import com.velvera.collabpdf.util.CollabUtil;
import com.velvera.collabpdf.util.ProducerAdapter;
import com.velvera.collabpdf.util.ValueConsumer;

import app.coroutines.ActionCallback;
import app.ids.Strings;
import toast.ToastHelper;

import java.util.ArrayList;

public final class CloudSyncHelper implements CloudErrorDialog {

  public long lastSyncTime = 0;

  /**
   * 创建上传文件Activity的Intent
   *
   * @param context  上下文
   * @param filePath 文件列表
   */
  public static Intent buildUploadIntent(Context context, ArrayList filePath) {
    Intent jumpTo = new Intent(context, UploadActivity.class);
    ArrayList<String> filePaths = new ArrayList<>();
    // The raw list must hold RecentFile items; any other element type fails with
    // ClassCastException during this loop.
    for (RecentFile file : (ArrayList<RecentFile>) filePath) {
      filePaths.add(file.getAbsolutePath());
    }
    int flag = UploadActivity.DEFAULT_VALUE;
    // Only absolute paths travel in the intent under "file_paths", so the upload screen receives
    // plain strings.
    jumpTo.putStringArrayListExtra("file_paths", filePaths);
    return jumpTo;
  }

  /**
   * 根据错误码获取错误信息
   *
   * @param errCode 错误码
   */
  public static String getErrorMessage(CloudModel.CodeInfo errCode) {
    int code = errCode.Code;
    // Non-negative codes keep the server's own message; for example code 0 returns Msg unchanged,
    // while -22 maps to the fixed size-limit text.
    if (code >= 0) {
      return errCode.Msg;
    }
    switch (code) {
      case -1000:
        return "此文件包含最新版本标注，请升级软件后再操作";
      case -104:
        return "您的企业会员已过期，请联系管理员续费";
      case -103:
        return "您的企业未购买会员";
      case -102:
        return "您的会员已过期，请续费";
      case -101:
        return "未购买会员";
      case -100:
        return ">未登录，请先登录";
      case -23:
        return "重命名出错";
      case -22:
        return "文件超过500M，无法上传";
      case -21:
        return "文件是加密的，暂不支持上传";
      case -20:
        return "文件无法打开";
      case -17:
        // Code -17 is the one negative code that also passes the server message through.
        return errCode.Msg;
      case -15:
        return "配置文件错误";
      case -14:
        return "参数错误";
      case -13:
        return "拒绝同步";
      case -12:
        return "成员不存在";
      case -11:
        return "存在同名文件/文件夹";
      case -10:
        return "不能移动到其子文件夹内";
      case -9:
        return "已经在当前文件夹内";
      case -8:
        return "文件/文件夹不存在";
      case -7:
        return "项目不存在";
      case -6:
        return "不能超过80个字符";
      case -5:
        return "名称不能为空";
      case -4:
        return "包含非法字符";
      case -3:
        return "参数解析错误";
      case -2:
        return "目标文件/文件夹无权限";
      case -1:
        // Only this case reads a localized resource, through the application context, so it works
        // without an activity.
        return CollabPDFApplication.appContext.getString(Strings.no_network);
    }
    // Any negative code without a case, such as -16 or -50, falls through to this unknown-error
    // text.
    return "未知错误";
  }

  /**
   * 确保用户已登录，如果未登录则跳转到登录界面
   *
   * @param context  上下文
   * @param callback 回调
   */
  public static void ensureLogin(Context context, ValueConsumer callback) {
    // 先判断本地登录信息，未登录则先登录
    UserCert info = CollabUtil.loadUserCert(context);
    // Without a stored certificate, the user is sent to the account screen with DirectTo 3. The
    // callback receives 0 at once, before any login has happened, and no server request is made.
    if (info == null) {
      ToastHelper.showToast(context, Strings.need_login_in);
      Intent jumpTo = new Intent(context, AccountActivity.class);
      jumpTo.putExtra("DirectTo", 3);
      context.startActivity(jumpTo);
      callback.accept(0);
      return;
    }
    // 根据用户信息向服务器请求
    String cloudHost = context.getString(Strings.host);
    // A selected user index of 1 or more becomes 1 in the auth request; index 0 or below becomes
    // 0.
    boolean userSelection = CollabUtil.getSelectedUserIndex(context) >= 1;
    // The callback is wrapped with the value 1, unlike the 0 passed directly on the not-logged-in
    // path.
    CollabUtil.fetchAuthInfo(context, cloudHost, info.userId, userSelection ? 1 : 0, new ActionCallbackAdapter(callback, 1));
  }

  /**
   * 处理云端返回的错误信息
   *
   * @param context 上下文
   * @param errInfo 错误信息
   */
  public static void handleError(Context context, CloudModel.CodeInfo errInfo) {
    // 未购买会员时弹出会员提示
    if (errInfo.isNotVip()) {
      // The VIP check comes first, so a non-VIP result never reaches the login or dialog branches
      // even if it also counts as not logged in.
      CollabUtil.showVipDialog(context);
    } else if (errInfo.Code == -13) {
      // 拒绝同步时不显示提示信息
    } else if (errInfo.isNotLogin()) {
      // Saved session data is cleared with nulls and -1 only when a local user exists, then a
      // login is required in either case.
      if (CollabUtil.hasLocalUser(context)) {
        // 清除用户之前的信息
        CollabUtil.saveAudioSession(context, null, null, -1);
      }

      // 要求用户重新登录
      CollabUtil.requireLogin(context, null);

    } else {
      // All remaining codes, including server-message codes, are shown as text in an error dialog.
      String errMsg = getErrorMessage(errInfo);
      CloudErrorDialog.showErrorDialog(context, errMsg);
    }
  }

  /**
   * 同步标注，显示同步中的提示，结果交给 callback
   *
   * @param context  上下文
   * @param manager  用于显示提示的 FragmentManager
   * @param callback 同步结果回调
   */
  public final void syncComments(Context context, FragmentManager manager, SyncCallback callback) {
    // The first action carries this helper and the context and becomes the background producer.
    // The second carries the callback and runs as the completion step of runWithProgress.
    ActionCallback syncAction = new ActionCallback(15, this, context);
    ActionCallback finishAction = new ActionCallback(16, context, callback);
    BackgroundRunner.runWithProgress("正在同步标注", false, false, manager,
        new ProducerAdapter(syncAction, 1), finishAction);
  }

}
