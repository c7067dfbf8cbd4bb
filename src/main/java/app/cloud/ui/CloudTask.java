/*
 * Bundles one of several deferred cloud actions behind five callback interfaces, and the four
 * Object fields hold different things depending on which interface method is called, so each
 * caller must fill them in the matching order. execute hands a token, byte payload and name to an
 * Uploader; produce either downloads photos for a comment or uploads a list of PDFs; run uploads
 * one PDF while reporting to a dispatcher. accept updates a ShapeToolbar tool icon from an error
 * code, and onResult offers a sync dialog when the cloud reports changed annotations. The paths
 * that need a user return a CodeInfo with Code -100 when none is found.
 */
package app.cloud.ui;

import android.content.Context;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;

import app.comment.ui.SaveResultCallback;
import app.comment.ui.ShapeToolbar;
import app.dialog.ToolItem;
import app.handlers.DrawingResultHandler;
import app.ids.Strings;
import app.listeners.CallbackDispatcher;
import app.task2.TaskHolder;
import cloud.CloudHashing;
import ui.dialog.MessageDialogFragment;

import com.velvera.collabpdf.camera.PhotoListActivity;
import com.velvera.collabpdf.comment.CommentID;
import com.velvera.collabpdf.comment.CommentModifyBridge;
import com.velvera.collabpdf.data.CloudManager;
import com.velvera.collabpdf.data.CloudModel;
import com.velvera.collabpdf.util.BackgroundTask;
import com.velvera.collabpdf.util.CollabUtil;
import com.velvera.collabpdf.util.ResultCallback;
import com.velvera.collabpdf.util.ResultProducer;
import com.velvera.collabpdf.util.ValueConsumer;
import com.belrenor.transfer.CancellableTask;
import com.belrenor.transfer.Uploader;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

public final class CloudTask implements CancellableTask, ResultProducer, BackgroundTask, ResultCallback, ValueConsumer {

    /**
     * Untyped slot whose meaning depends on the method called; in run, for example, host is a
     * Context, data and arg2 are the uploadPdf strings, and arg is the file path.
     */
    public final Object arg;
    public final Object arg2;
    public final Object data;
    public final Object host;
    public final int kind;

    public CloudTask(Object p0, Object p1, Object p2, Object p3, int id) {
        super();
        this.kind = id;
        this.host = p0;
        this.data = p1;
        this.arg = p2;
        this.arg2 = p3;
    }

    /**
     * The typed constructor stores p1 in arg and p2 in data, the reverse of the first
     * constructor's order for those two slots.
     */
    public CloudTask(Object p0, String p1, Serializable p2, String p3, int id) {
        super();
        this.kind = id;
        this.host = p0;
        this.arg = p1;
        this.data = p2;
        this.arg2 = p3;
    }

    @Override
    public void execute(AtomicBoolean cancelled) {
        // host must be an Uploader and data a byte array; the cancel flag is passed through to the
        // upload.
        byte[] payload = (byte[]) data;
        String name = (String) arg2;
        String token = (String) arg;
        Uploader uploader = (Uploader) host;
        uploader.upload(token, payload, name, cancelled);
    }

    @Override
    public void accept(Object value) {
        // A nonzero code sets the icon view to the tool's iconRes and asks the controller to
        // switch tools with that code and the int in arg2; zero only deselects the icon view.
        int errCode = (Integer) value;
        ShapeToolbar toolbar = (ShapeToolbar) host;
        if (errCode != 0) {
            ImageView icon = (ImageView) this.data;
            ToolItem tool = (ToolItem) arg;
            ShapeToolbar.setToolIcon(icon, tool.iconRes);
            int ret = (Integer) arg2;
            SaveResultCallback bridge = new SaveResultCallback(toolbar);
            toolbar.pdfCommentView.controller.switchTool(errCode, ret, null, bridge);
        } else {
            ((ImageView) this.data).setSelected(false);
        }
    }

    @Override
    public Object produce() {
        switch (kind) {
            case 0: {
                PhotoListActivity activity = (PhotoListActivity) host;
                // A negative selected index returns a CodeInfo with Code -100 instead of
                // downloading.
                int selected = CollabUtil.getSelectedUserIndex(activity);
                if (selected < 0) {
                    CloudModel.CodeInfo err = new CloudModel.CodeInfo();
                    err.Code = -100;
                    return err;
                }
                CommentModifyBridge bridge = (CommentModifyBridge) data;
                String author = (String) arg;
                CommentID id = (CommentID) arg2;
                return CloudManager.INSTANCE.downloadPhotos(bridge.nativeHandle, author, id);
            }
            default: {
                Context context = (Context) host;
                if (!CollabUtil.hasLocalUser(context)) {
                    CloudModel.CodeInfo err = new CloudModel.CodeInfo();
                    err.Code = -100;
                    return err;
                }
                // Upload every file; stop at the first failure
                List paths = (List) data;
                Iterator pathIt = paths.iterator();
                do {
                    if (!pathIt.hasNext()) {
                        // Reaching the end without a failed upload returns a new CodeInfo; an
                        // empty list returns one at once.
                        return new CloudModel.CodeInfo();
                    }
                    String path = (String) pathIt.next();
                    // Each path is hashed with CloudHashing before upload, and null is passed
                    // where run passes its dispatcher.
                    String hash = CloudHashing.hash(path);
                    CloudModel.CodeInfo result = CloudManager.INSTANCE.uploadPdf(
                        (String) arg, (String) arg2, path, hash, null);
                    if (!result.valid()) return result;
                } while (true);
            }
        }
    }

    @Override
    public Object run(CallbackDispatcher dispatcher) {
        // Progress is reported at zero with an empty message before the user check, so the
        // dispatcher hears from the task even when it fails at once.
        dispatcher.onProgress("", 0);

        if (!CollabUtil.hasLocalUser((Context) host)) {
            CloudModel.CodeInfo err = new CloudModel.CodeInfo();
            err.Code = -100;
            return err;
        }

        String path = (String) arg;
        String hash = CloudHashing.hash(path);
        CloudModel.CodeInfo result = CloudManager.INSTANCE.uploadPdf((String) data, (String) arg2,
            path, hash, dispatcher);
        // A valid result is replaced by a new CodeInfo, so callers never receive the fields of the
        // successful upload; a failed result is returned unchanged.
        if (result.valid()) {
            result = new CloudModel.CodeInfo();
        }
        return result;
    }

    @Override
    public void onResult(Object result) {
        CloudModel.CodeInfo info = (CloudModel.CodeInfo) result;
        // Here host must be a CloudSyncHelper, data a Context, arg a FragmentManager and arg2 a
        // DrawingResultHandler; an invalid result or any other Msg does nothing.
        CloudSyncHelper helper = (CloudSyncHelper) host;
        if (info.valid()) {
            // "1": the annotations of this PDF changed in the cloud
            if (Objects.equals(info.Msg, "1")) {
                MessageDialogFragment dialog = new MessageDialogFragment();
                // The dialog cannot be dismissed by back or outside taps; the positive button runs
                // a TaskHolder built from the same helper, context, manager and handler, and the
                // negative button has no callback.
                dialog.setCancelable(false);
                dialog.titleText = ((Context) data).getString(Strings.info);
                dialog.messageText = "检测到此PDF在云端的标注状态有更新,请点击同步标注按钮将标注更新到最新的状态。";
                DrawingResultHandler handler = (DrawingResultHandler) arg2;
                FragmentManager manager = (FragmentManager) arg;
                TaskHolder listener = new TaskHolder(helper, (Context) data, manager, handler);
                dialog.positiveText = "同步";
                dialog.positiveCallback = listener;
                dialog.negativeText = "不同步";
                dialog.negativeCallback = null;
                // The tag open_sync identifies the dialog in the given fragment manager.
                dialog.show(manager, "open_sync");
            }
        }
    }
}
