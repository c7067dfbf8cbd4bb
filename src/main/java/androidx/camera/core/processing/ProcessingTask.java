/*
 * One class serving four callback interfaces, with each method reading the same owner, target and
 * argument slots as its own types. accept applies a shape tool chosen from the toolbar.
 * attachCompleter starts GL renderer or extension initialisation behind a CallbackToFutureAdapter
 * future. produce renames a cloud file or folder after refreshing the listing. run saves the open
 * PDF, waits for the UI thread to refresh the view, then copies the saved file over the document's
 * path. The mode field affects only attachCompleter.
 */
package androidx.camera.core.processing;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import androidx.camera.camera2.internal.NoOpRunnable;
import androidx.camera.core.CameraProvider;
import androidx.camera.core.DynamicRange;
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor;
import androidx.camera.extensions.ExtensionsManager;
import androidx.camera.extensions.internal.ClientVersion;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import pdfview.BookmarkHolder;
import app.cloud.ui.ProjectFilesFragment;
import app.cloud.ui.FileRenameCallback;
import app.comment.ui.SaveResultCallback;
import app.comment.ui.ShapeToolbar;
import app.core2.DeviceHelper;
import app.listeners.CallbackDispatcher;
import app.ids.DrawableRes;
import lists.ListUtil;
import workers.BackgroundTaskRunnable;

import com.velvera.collabpdf.activity.DrawingViewActivity;
import com.velvera.collabpdf.data.CloudManager;
import com.velvera.collabpdf.data.CloudModel;
import com.velvera.collabpdf.util.CollabUtil;
import com.github.barteksc.pdfviewer.PDFView;

import java.io.File;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ProcessingTask implements CallbackToFutureAdapter.Resolver, com.velvera.collabpdf.util.ResultProducer, com.velvera.collabpdf.util.ValueConsumer, com.velvera.collabpdf.util.BackgroundTask
{
    public final int mode;
    public final Object owner;
    public final Object target;
    public final Object argument;

    public ProcessingTask(Object owner, Object target, Object argument, int mode)
    {
        this.mode = mode;
        this.owner = owner;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void accept(Object object)
    {
        Integer i1 = (Integer) object;

        ShapeToolbar shapeToolbar = (ShapeToolbar) this.owner;
        shapeToolbar.getClass();

        // Unboxing needs a non-null Integer. The value 0 means no tool and only clears the icon's
        // selected state.
        int intValue = i1;
        ImageView imageView = (ImageView) this.target;
        if (intValue != 0)
        {
            int drawableId = DrawableRes.ic_edit_calibrate;
            ShapeToolbar.setToolIcon(imageView, drawableId);

            // The argument slot must hold an Integer here: the cast unboxes it, throwing
            // ClassCastException for another type and NullPointerException for null.
            int key = (int) this.argument;
            SaveResultCallback callback = new SaveResultCallback(shapeToolbar);
            shapeToolbar.pdfCommentView.controller.switchTool(intValue, key, null, callback);
        }
        else
        {
            imageView.setSelected(false);
        }
    }

    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer)
    {
        switch (this.mode)
        {
            case 0:
            {
                DefaultSurfaceProcessor processor = (DefaultSurfaceProcessor) this.owner;
                processor.getClass();
                // Modes 0 and 1 differ only in the processor type and the BackgroundTaskRunnable
                // mode (2 or 3). Both leave the switch and return the "Init GlRenderer" label.
                ProcessorInternals.executeSafely(processor, new BackgroundTaskRunnable(processor, (DynamicRange) this.target, (Map) this.argument, completer, 2), new NoOpRunnable(1));
                break;
            }

            case 1:
            {
                DualSurfaceProcessor processor = (DualSurfaceProcessor) this.owner;
                processor.getClass();
                ProcessorInternals.executeSafely(processor, new BackgroundTaskRunnable(processor, (DynamicRange) this.target, (Map) this.argument, completer, 3), new NoOpRunnable(1));
                break;
            }

            default:
            {
                ClientVersion clientVersion = (ClientVersion) this.owner;
                Context context = (Context) this.target;
                CameraProvider cameraProvider = (CameraProvider) this.argument;
                ProcessorInternals.initExtensions(clientVersion, context, cameraProvider, completer);
                // Returns its label at once, and the future's completion is left to initExtensions
                // through the completer.
                return "Initialize extensions";
            }
        }

        // Reached only by modes 0 and 1.
        return "Init GlRenderer";
    }

    @Override
    public Object produce()
    {
        FileRenameCallback callback = (FileRenameCallback) this.owner;
        callback.getClass();

        CloudManager cloudManager = CloudManager.INSTANCE;
        ProjectFilesFragment fragment2 = callback.owner;
        String projectId = fragment2.project.Id;
        String directoryId = fragment2.currentDirId;
        // Three cloud calls run in order, and each runs only if the previous CodeInfo is valid.
        // The last CodeInfo obtained is returned, so the caller sees the result of the first step
        // that fails.
        CloudModel.CodeInfo codeInfo = cloudManager.refreshDirectoryByParent(projectId, directoryId);

        if (codeInfo.valid())
        {
            CloudModel.FileInfo fileInfo = new CloudModel.FileInfo();
            String i1 = fragment2.project.Id;
            String i2 = fragment2.currentDirId;
            // fileInfo is a fresh object passed to getFileInfo, and only the returned CodeInfo is
            // kept.
            codeInfo = cloudManager.getFileInfo(i1, i2, fileInfo);
        }

        if (codeInfo.valid())
        {
            String updatedName = (String) this.target;
            CloudModel.DirectoryInfo directoryInfo = (CloudModel.DirectoryInfo) this.argument;
            // Folders keep the typed name, while for files the name and ".pdf" go through
            // ListUtil.concat.
            if (!directoryInfo.IsDir)
            {
                updatedName = ListUtil.concat(updatedName, ".pdf");
            }
            String i1 = fragment2.project.Id;
            String i2 = directoryInfo.Id;
            // The rename targets the item's own Id within the current project.
            codeInfo = cloudManager.renameDirectory(i1, i2, updatedName);
        }
        return codeInfo;
    }

    @Override
    public Object run(CallbackDispatcher dispatcher)
    {
        DeviceHelper deviceHelper = (DeviceHelper) this.owner;
        AtomicBoolean saved = (AtomicBoolean) this.target;
        String path = (String) this.argument;

        // key starts as the document's own path and is the return value unless the copy back
        // fails.
        String key = ((DrawingViewActivity) deviceHelper.secondary).getFilePath();

        BookmarkHolder bookmarkHolder = ((DrawingViewActivity) deviceHelper.secondary).binding.pdfView.G_3;
        long docId = bookmarkHolder.document.nativeDoc;
        // Saves the native document to the temporary path, and saved also reports the outcome to
        // the caller.
        boolean result = bookmarkHolder.pdfiumCore.savePdf(docId, path);
        saved.set(result);
        if (saved.get())
        {
            // Block until the UI thread has refreshed the view.
            Object obj = new Object();
            boolean[] runReturn = new boolean[]{false};
            ((Handler) deviceHelper.primary).post(new ProcessingRunnable(deviceHelper, obj, runReturn, 9));
            boolean interrupted = false;
            synchronized (obj)
            {
                // The loop rechecks the flag, so spurious wakeups and interrupts do not end the
                // wait early. An interrupt is only remembered, and the wait resumes.
                while (!runReturn[0])
                {
                    try
                    {
                        obj.wait();
                    }
                    catch (InterruptedException ie)
                    {
                        interrupted = true;
                        Log.d("a", "performSave: " + ie.getMessage());
                    }
                }
            }

            // The interrupt is restored only after the wait, so it stays visible to later code
            // without breaking out of the loop.
            if (interrupted)
            {
                Thread.currentThread().interrupt(); // 重新设置中断状态
            }

            File f = new File(path);
            // Copies the freshly saved file over the document path, and saved now reflects the
            // copy.
            saved.set(CollabUtil.copyFile(path, key));
            if (saved.get())
            {
                // A failed delete leaves the temporary file behind and is only logged, and the
                // result is unchanged.
                if (!f.delete())
                {
                    Log.e("a", "performSave: delete file failed:" + path);
                }
            }
            else
            {
                // When the copy fails, the save still counts as done: saved is forced to true and
                // the temporary path is returned instead of the document path.
                saved.set(true);
                key = path;
            }
        }
        // If savePdf failed, saved stays false and the unchanged document path is returned without
        // posting to the UI thread.
        return key;
    }
}
