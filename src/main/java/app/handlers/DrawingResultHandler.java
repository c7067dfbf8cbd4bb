/*
 * Handles results returned to a DrawingViewActivity and comment-sync outcomes, with the kind given
 * at construction choosing the branch. Kind 0 follows an activity that may have added photos and
 * shows an upload prompt once per file. Kind 2 finishes a save-as by writing the loaded document
 * to the chosen uri in the background. Any other kind passes a successful result's extras on to
 * the activity's own caller and finishes. As a SyncCallback it refreshes the property panel and
 * comment view after a successful sync.
 */
package app.handlers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import callbacks.SaveCallback;

import app.cloud.ui.SyncCallback;

import com.velvera.collabpdf.CollabPDFApplication;
import com.velvera.collabpdf.activity.DrawingViewActivity;
import com.velvera.collabpdf.comment.PDFCommentView;
import com.velvera.collabpdf.util.BackgroundRunner;
import com.velvera.collabpdf.util.CollabUtil;
import com.github.barteksc.pdfviewer.PDFView;

import app.core2.DeviceHelper;

import ui.dialog.MessageDialogFragment;

import app.ids.Strings;

import app.coroutines.ActionCallback;

import toast.ToastHelper;

public final class DrawingResultHandler implements ActivityResultCallback, SyncCallback {
    public final int kind;
    public final DrawingViewActivity activity;

    public DrawingResultHandler(DrawingViewActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onResult(boolean success) {
        // A failed sync leaves the panel and comment view unchanged.
        if (success) {
            activity.refreshPropertyPanel();
            activity.binding.commentView.refresh();
        }
    }

    @Override
    public void onActivityResult(Object v) {
        int i = this.kind;
        ActivityResult it = (ActivityResult) v;
        switch (i) {
            case 0: {
                String filePath = activity.getFilePath();
                // The prompt needs a non-empty path, RESULT_OK (-1), a data intent and a positive
                // "result" extra; the per-file flag is keyed by the MD5 hex of the path and
                // defaults to true, so a file not seen before passes.
                if (!filePath.isEmpty() && CollabPDFApplication.appContext.getSharedPreferences("app_drawing_setting", Context.MODE_PRIVATE)
                        .getBoolean(CollabUtil.md5Hex(filePath), true) && it.getResultCode() == -1
                        && it.getData() != null && it.getData().getIntExtra("result", 0) > 0) {
                    // Photos added to the document stay local, so offer an upload once per file
                    MessageDialogFragment dialog = new MessageDialogFragment();
                    dialog.titleText = activity.getString(Strings.info);
                    dialog.messageText = "\u60a8\u6dfb\u52a0\u7684\u7167\u7247\u76ee\u524d\u5728\u672c\u5730\u5b58\u50a8\uff0c\u4e0d\u652f\u6301\u968fPDF\u6587\u4ef6\u5206\u4eab\uff0c\u60a8\u53ef\u5c06PDF\u4e0a\u4f20\u5230\u4e91\u76d8\uff0c\u5728\u7535\u8111\u7aef\u4e0b\u8f7d\uff0c\u518d\u5bfc\u51fa\u7167\u7247";
                    DrawingCallbacks upload = new DrawingCallbacks(activity, 0);
                    dialog.positiveText = "\u4e0a\u4f20\u5230\u4e91\u76d8";
                    dialog.positiveCallback = upload;
                    dialog.negativeText = activity.getString(Strings.cancel);
                    dialog.negativeCallback = null;
                    dialog.show(activity.getSupportFragmentManager(), "prompt_upload");
                    // Mode 0 is MODE_PRIVATE, the same preferences file read above; writing false
                    // under the same key makes the next result for this path fail the check, so no
                    // second prompt appears.
                    SharedPreferences preferences = CollabPDFApplication.appContext.getSharedPreferences("app_drawing_setting",
                            0);
                    String key = CollabUtil.md5Hex(filePath);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean(key, false);
                    editor.apply();
                }
                return;
            }
            case 2: {
                // Any other result code, or a missing data intent, ends the save-as without
                // saving.
                if (it.getResultCode() == -1 && it.getData() != null) {
                    Uri uri = it.getData().getData();
                    DeviceHelper helper = activity.deviceHelper;
                    if (uri != null) {
                        // The owning activity is read back from deviceHelper.secondary, which must
                        // be a DrawingViewActivity or the cast throws.
                        DrawingViewActivity owner = (DrawingViewActivity) helper.secondary;
                        if (owner.getFilePath() != null) {
                            // With no document loaded in pdfView there is nothing to write, so the
                            // user sees a save-failed toast instead.
                            if (owner.binding.pdfView.G_3 == null) {
                                ToastHelper.showToast(owner, Strings.save_failed);
                                return;
                            }
                            // ActionCallback 19 runs through BackgroundRunner with a saving message;
                            // SaveCallback receives the outcome through helper.
                            BackgroundRunner.runWithProgress(owner.getString(Strings.saving), true, false,
                                    owner.getSupportFragmentManager(), new ActionCallback(19, helper, uri), new SaveCallback(helper));
                            return;
                        }
                    }
                    // Reached when the picked uri or the owner's file path is null.
                    Log.e("a", "performSaveAs: eeUri == null || drawingView.getFileUri() == null");
                }
                return;
            }
            default: {
                // Only RESULT_OK with data is forwarded; any other result leaves the activity
                // open.
                if (it.getResultCode() == -1 && it.getData() != null) {
                    Intent data = it.getData();
                    Intent intent = new Intent();
                    if (data != null) {
                        Bundle extras = data.getExtras();
                        if (extras != null) {
                            // A new Bundle built from the extras is attached, so the outgoing
                            // intent carries the same keys without reusing the incoming intent.
                            intent.putExtras(new Bundle(extras));
                        }
                    }
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
                return;
            }
        }
    }
}
