/*
 * Writes a dirty in-memory PDF document back over its local file when the app's auto-save
 * broadcast arrives. The receiver checks the broadcast action against CollabUtil's auto-save
 * action and skips cloud files. It then has pdfium save the document to a uniquely named copy
 * under the app root directory and copies that over the original path. Failures are only logged,
 * and nothing is reported back to the sender.
 */
package app.handlers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.documentfile.provider.DocumentFile;

import com.velvera.collabpdf.CollabPDFApplication;
import com.velvera.collabpdf.activity.DrawingViewActivity;
import com.velvera.collabpdf.comment.PDFCommentView;
import com.velvera.collabpdf.util.CollabUtil;
import com.github.barteksc.pdfviewer.PDFView;

import app.core2.DeviceHelper;
import pdfview.BookmarkHolder;

import java.io.File;

/** Saves modified comments back to the local file when the auto-save broadcast arrives. */
public final class SilentSaveReceiver extends BroadcastReceiver {
    public final DrawingViewActivity activity;

    public SilentSaveReceiver(DrawingViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        DrawingViewActivity actvity;
        if (intent != null) {
            actvity = this.activity;
            // A null intent, another action, or a document backed by a cloud file each end the
            // call without saving.
            if (CollabUtil.getAutoSaveAction(actvity.getApplicationContext()).equals(intent.getAction()) && !actvity.hasCloudFile()) {
                actvity.binding.commentView.clearCaches();
                // Documents whose comment bridge is not dirty are left untouched.
                if (actvity.binding.commentView.getCommentBridge().isDirty()) {
                    DrawingViewActivity drawingviewactivity = (DrawingViewActivity) actvity.deviceHelper.secondary;
                    // The loop body runs at most once: the first break leaves early when the owner
                    // has a cloud file, and the final break ends it otherwise.
                    do {
                        if (drawingviewactivity.hasCloudFile()) {
                            break;
                        }
                        File canWriteExternalStorage = new File(CollabPDFApplication.getRootDir());
                        // Saving needs an existing root directory and a document loaded in
                        // pdfView.
                        if (canWriteExternalStorage.exists() && drawingviewactivity.binding.pdfView.G_3 != null) {
                            String name;
                            if (drawingviewactivity.localFile != null) {
                                name = drawingviewactivity.localFile.getName();
                            } else {
                                // The base name falls back from the local file's name to
                                // fileInfo.fileName and then to an empty string.
                                name = drawingviewactivity.fileInfo != null ? drawingviewactivity.fileInfo.fileName : "";
                            }
                            // Save to a temporary copy first, then copy it over the original
                            String saveWithNewName = canWriteExternalStorage.getPath() + File.separator + DeviceHelper.uniqueFileName(DocumentFile.fromFile(canWriteExternalStorage), name);
                            String filePath = drawingviewactivity.getFilePath();
                            PDFView pDFView = drawingviewactivity.binding.pdfView;
                            BookmarkHolder pdfFile = pDFView.G_3;
                            long nativePtr = pdfFile.document.nativeDoc;
                            boolean copied = false;
                            // The document is written through its native pointer to the temporary
                            // path; a false return skips the copy.
                            if (pdfFile.pdfiumCore.savePdf(nativePtr, saveWithNewName)) {
                                File file = new File(saveWithNewName);
                                if (CollabUtil.copyFile(saveWithNewName, filePath)) {
                                    copied = true;
                                } else {
                                    Log.e("a", "performSaveInSilent: copyFile failed! dstPath:" + filePath);
                                }
                                // The temporary copy is deleted only after a successful copy, so
                                // when copying fails it stays in the root directory.
                                if (copied && !file.delete()) {
                                    Log.e("a", "performSave: delete file failed:" + saveWithNewName);
                                }
                            } else {
                                Log.e("a", "performSaveInSilent: pdfFile.savePdf failed");
                            }
                        }
                        break;
                    } while (true);
                }
            }
        }
    }
}
