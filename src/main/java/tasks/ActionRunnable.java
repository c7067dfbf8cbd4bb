/*
 * Packs a case number, a target and one argument into a single Runnable type so many unrelated
 * deferred calls share one class. run() reads the three final fields, casts target and argument to
 * the types the chosen case expects and makes one call, so each kind must be built with matching
 * objects or run() fails with ClassCastException. Cases cover plain callback forwards, file-list
 * and dialog updates on fragments and activities, a countdown, and handing a background result to
 * mainHandler. The instance itself never changes; some cases change state on the target.
 */
package tasks;

import android.text.InputType;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.ProcessingException;
import androidx.camera.core.SurfaceOutput;
import androidx.camera.core.SurfaceRequest;
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor;
import androidx.constraintlayout.motion.widget.ViewTransition;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.strictmode.FragmentStrictMode;
import androidx.fragment.app.strictmode.Violation;
import androidx.lifecycle.DispatchQueue;
import androidx.window.embedding.ExtensionEmbeddingBackend;
import androidx.window.layout.SidecarWindowBackend;
import androidx.window.layout.WindowLayoutInfo;

import com.beizi.fusion.asnp.adn.ad.ad.nativead.render.view.asnp.render.ScopeTextView;
import com.beizi.fusion.pl;
import com.velvera.collabpdf.activity.DrawingViewActivity;
import com.velvera.collabpdf.activity.ExtractPdfActivity;
import com.velvera.collabpdf.activity.HomeActivity;
import com.velvera.collabpdf.activity.ReceiverActivity;
import com.velvera.collabpdf.activity.SplashActivity;
import com.velvera.collabpdf.comment.PDFCommentView;
import com.velvera.collabpdf.comment.ProxyComment;
import com.velvera.collabpdf.fragment.AboutFragment;
import com.velvera.collabpdf.fragment.LocalFilesFragment;
import com.velvera.collabpdf.fragment.RecentFilesFragment;
import com.velvera.collabpdf.util.ResultCallback;
import com.google.android.material.textfield.TextInputEditText;
import com.belrenor.b3.d;
import com.belrenor.sdk.basead.ui.FullScreenATView;
import com.varbto.utils.anr.AnrHandler;
import com.varbto.utils.api.OnStaticScoreReadyListener;
import com.varbto.utils.performance.DevicePerformanceGrader;

import app.archive.ArchiveExtractor;

import binding.ButtonBarBinding;

import app.dialog.CalibrationDialog;

import args.ArgumentHolder;

import app.core.SharedHolder;

import app.coroutines.ExecutorDispatcher;

import ui.dialog.EditTextDialogFragment;
import ui.dialog.MessageDialogFragment;
import ui.dialog.ProgressDialogFragment;

import kotlinx.coroutines.CancellableContinuation;

import geometry.BoundingBox;

import app.handlers.HomeActivityCallback;

import app.core2.DeviceHelper;

import app.ids.Strings;

import app.task.TaskRunner;

import app.reflect.PrivateMembers;

import toast.ToastHelper;

import vip.FreeVipDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Queue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;

/**
 * Runs one of several deferred actions, selected by {@code kind}, on a target with one argument.
 */
public final class ActionRunnable implements Runnable {
   /**
    * Values 0 to 28 each have a case in run(); any other value runs the default branch.
    */
   public final int kind;
   /**
    * Cast only inside run(), so a wrong type surfaces when the action runs, not when it is built.
    */
   public final Object target;
   public final Object argument;

   public ActionRunnable(int kind, Object target, Object argument) {
      this.kind = kind;
      this.target = target;
      this.argument = argument;
   }

   @Override
   public final void run() {
      // Only case 18 sets task; it stays null when produce() throws and is then posted as null.
      Object task = null;
      // Loop index used only by case 7 for clearing tags.
      int i = 0;
      Object param = this.argument;
      Object thizObj = this.target;

      switch (kind) {
         case 0:
            ((FullScreenATView) thizObj).a((d) param);
            return;
         case 1:
            ((CancellableContinuation) thizObj).resumeUndispatched((ExecutorDispatcher) param, kotlin.Unit.INSTANCE);
            return;
         case 2:
            ((AnrHandler) thizObj).a((File) param);
            return;
         case 3:
            ((DevicePerformanceGrader) thizObj).a((OnStaticScoreReadyListener) param);
            return;
         case 4: {
            Runnable runnable = (Runnable) thizObj;
            CountDownLatch latch = (CountDownLatch) param;
            // The finally counts the latch down even when the runnable throws, so a thread
            // awaiting the latch is released; the exception still leaves run().
            try {
               runnable.run();
            } finally {
               latch.countDown();
            }

            return;
         }
         case 5: {
            DualSurfaceProcessor thiz4 = (DualSurfaceProcessor) thizObj;
            SurfaceRequest request = (SurfaceRequest) param;
            // The served processor keeps its GL renderer, executor and surface textures private:
            // its public onInputSurface makes the texture and Surface for the request on its GL
            // thread. Only the non-primary texture registers a frame-available listener.
            try {
               thiz4.onInputSurface(request);
            } catch (ProcessingException e) {
               // ProcessingException is checked and run() cannot declare it, so it is rethrown
               // unchecked.
               throw new IllegalStateException(e);
            }

            return;
         }
         case 6: {
            DualSurfaceProcessor thiz3 = (DualSurfaceProcessor)thizObj;
            SurfaceOutput output = (SurfaceOutput)param;
            // The output surface is registered for rendering and then kept, keyed by its
            // SurfaceOutput (the served processor's public onOutputSurface; its map is private).
            try {
               thiz3.onOutputSurface(output);
            } catch (ProcessingException e) {
               throw new IllegalStateException(e);
            }
            return;
         }
         case 7: {
            ViewTransition thiz2 = (ViewTransition)thizObj;
            View[] views = (View[])param;
            // The served ViewTransition keeps both tag keys private.
            int setsTag = (Integer) PrivateMembers.get(thiz2, "mSetsTag");
            int clearsTag = (Integer) PrivateMembers.get(thiz2, "mClearsTag");
            // -1 means no key; each view is stamped with the nanoTime read at its own loop step.
            if (setsTag != -1) {
               for (View view : views) {
                  view.setTag(setsTag, Long.valueOf(System.nanoTime()));
               }
            }

            // Clearing runs after setting, so if both keys are equal the tag ends up null.
            if (clearsTag != -1) {
               int count = views.length;

               while(i < count) {
                  views[i].setTag(clearsTag, null);
                  ++i;
               }
            }

            return;
         }
         case 8: {
            ResourcesCompat.FontCallback fontCallback = (ResourcesCompat.FontCallback)thizObj;
            // Delivers the loaded typeface to the callback on whichever thread runs this action.
            fontCallback.onFontRetrieved((Typeface)param);
            return;
         }
         case 9: {
            DispatchQueue thiz1 = (DispatchQueue)thizObj;
            // A rejected offer throws rather than dropping the runnable; draining starts only
            // after the runnable is accepted. The served queue field is private.
            if (!((Queue<Runnable>) PrivateMembers.get(thiz1, "queue")).offer((Runnable)param)) {
               throw new IllegalStateException("cannot enqueue any more runnables");
            }

            thiz1.drainQueue();
            return;
         }
         case 10: {
            ExtensionEmbeddingBackend.SplitListenerWrapper thiz9 = (ExtensionEmbeddingBackend.SplitListenerWrapper) thizObj;
            // Forwards the list to the wrapper's callback; the raw ArrayList cast leaves the
            // element type unchecked.
            thiz9.getCallback().accept((ArrayList) param);
            return;
         }
         case 11: {
            SidecarWindowBackend.WindowLayoutChangeCallbackWrapper thiz10 = (SidecarWindowBackend.WindowLayoutChangeCallbackWrapper) thizObj;
            // Forwards the new layout info to the wrapped callback.
            thiz10.getCallback().accept((WindowLayoutInfo) param);
            return;
         }
         case 12:
            com.anythink.rewardvideo.a.d.b((Context) thizObj, (String) param);
            return;
         case 13:
            ScopeTextView.a((ScopeTextView) thizObj, (pl.a_2) param);
            return;
         case 14: {
            PDFCommentView pdfCommentView = (PDFCommentView)thizObj;
            ProxyComment comment = (ProxyComment)param;
            // A null box means none exists for this comment id, so the comment is left as it is
            // and the view is not redrawn.
            BoundingBox box = pdfCommentView.getCommentBridge().getCommentBox(comment.id);
            if (box != null) {
               // The box is updated before refresh so the redraw uses the new box.
               comment.updateBox(box);
               pdfCommentView.refresh();
            }

            return;
         }
         // Same list update as case 16, plus a showPath for the view model's root path before the
         // files are set.
         case 15:
            thizObj = (LocalFilesFragment)thizObj;
            param = (ArrayList)param;
            ((LocalFilesFragment)thizObj).showPath(new File(((LocalFilesFragment)thizObj).viewModel.getRootPath()));
            ((LocalFilesFragment)thizObj).fileAdapter.setFiles((ArrayList)param);
            // An empty list shows the no-document view
            // in place of the file list.
            if (((ArrayList)param).isEmpty()) {
               ((LocalFilesFragment)thizObj).noDocumentView.setVisibility(View.VISIBLE);
               ((LocalFilesFragment)thizObj).fileList.setVisibility(View.GONE);
            } else {
               ((LocalFilesFragment)thizObj).noDocumentView.setVisibility(View.GONE);
               ((LocalFilesFragment)thizObj).fileList.setVisibility(View.VISIBLE);
            }

            return;
         case 16:
            thizObj = (RecentFilesFragment)thizObj;
            param = (ArrayList)param;
            ((RecentFilesFragment)thizObj).adapter.setFiles((ArrayList)param);
            // An empty list swaps the list for the empty view and a non-empty one restores the
            // list, so each call leaves exactly one of them visible.
            if (((ArrayList)param).isEmpty()) {
               ((RecentFilesFragment)thizObj).emptyView.setVisibility(View.VISIBLE);
               ((RecentFilesFragment)thizObj).fileList.setVisibility(View.GONE);
            } else {
               ((RecentFilesFragment)thizObj).emptyView.setVisibility(View.GONE);
               ((RecentFilesFragment)thizObj).fileList.setVisibility(View.VISIBLE);
            }

            return;
         case 17: {
            ButtonBarBinding binding = (ButtonBarBinding) thizObj;
            // binding.second holds a DeviceHelper whose primary is the progress dialog and whose
            // secondary is the AboutFragment; a null helper skips all UI work.
            DeviceHelper helper = (DeviceHelper) binding.second;
            param = (File)param;
            // Only an existing file counts as success; a null or missing file takes the toast
            // branch.
            if (param != null && ((File)param).exists()) {
               if (helper != null) {
                  ((ProgressDialogFragment) helper.primary).dismissAllowingStateLoss();
                  AboutFragment aboutFragment = (AboutFragment) helper.secondary;
                  Context context = aboutFragment.getContext();
                  MessageDialogFragment messageDialog = new MessageDialogFragment();
                  // The title is the app name plus a fixed suffix; the message shows the file's
                  // name under external/logs/.
                  messageDialog.titleText = context.getString(Strings.app_name) + "日志导出完毕";
                  messageDialog.messageText = "Path: external/logs/" + ((File) param).getName();
                  messageDialog.setCancelable(false);
                  String shareText = context.getString(Strings.share);
                  // The share button gets a DeviceHelper built with code 17, the context and the
                  // file; cancel has no callback.
                  DeviceHelper shareAction = new DeviceHelper(17, context, param);
                  messageDialog.positiveText = shareText;
                  messageDialog.positiveCallback = shareAction;
                  messageDialog.negativeText = context.getString(Strings.cancel);
                  messageDialog.negativeCallback = null;
                  // The fragment's context is cast to AppCompatActivity to reach its fragment
                  // manager, so any other context throws here.
                  messageDialog.show(((AppCompatActivity) aboutFragment.getContext()).getSupportFragmentManager(), "feedback");
               }
            } else if (helper != null) {
               ((ProgressDialogFragment) helper.primary).dismissAllowingStateLoss();
               ToastHelper.showToast(((AboutFragment) helper.secondary).getContext(), "日志收集失败，请重试", false);
            }

            ((ExecutorService) binding.executor).shutdown();
            return;
         }
         case 18: {
            HomeActivityCallback callback = (HomeActivityCallback) thizObj;
            try {
               // A failure in produce() is logged, not rethrown, so the TaskRunner is posted
               // either way, with a null result.
               Object result = callback.produce();
               task = result;
            } catch (Exception e) {
               androidx.camera.core.processing.util.CommonUtils.logError("runBackground: ", e, "n");
            }

            // The TaskRunner pairs the argument holder with the result and runs when mainHandler
            // processes it.
            com.velvera.collabpdf.util.BackgroundRunner.mainHandler.post(new TaskRunner((ArgumentHolder) param, task));
            return;
         }
         case 19: {
            ProgressDialogFragment dialogFragment = (ProgressDialogFragment) thizObj;
            param = (ResultCallback) param;
            // Finishes the task with a null result, passing the dialog and the callback through.
            com.velvera.collabpdf.util.BackgroundRunner.finishTask(dialogFragment, (ResultCallback) param, null);
            return;
         }
         case 20:
            ((HomeActivity) thizObj).startActivity((Intent)param);
            return;
         case 21: {
            ReceiverActivity receiverActivity = (ReceiverActivity)thizObj;
            ToastHelper.showToast(receiverActivity, (String)param, true);
            return;
         }
         case 22: {
            SplashActivity splashActivity = (SplashActivity)thizObj;
            splashActivity.startActivity((Intent)param);
            // finish() after startActivity removes the splash from the back stack, so Back does
            // not return to it.
            splashActivity.finish();
            return;
         }
         case 23: {
            FragmentStrictMode.Policy thiz16 = (FragmentStrictMode.Policy) thizObj;
            Violation violation = (Violation) param;
            // Forwards the violation to the listener the policy carries.
            thiz16.getListener$fragment_release().onViolation(violation);
            return;
         }
         case 24: {
            Violation thiz17 = (Violation) param;
            StringBuilder message = new StringBuilder("Policy violation with PENALTY_DEATH in ");
            message.append((String) thizObj);
            Log.e("FragmentStrictMode", message.toString(), thiz17);
            // After logging with the fragment name from target, the violation is thrown; it is a
            // RuntimeException, so it escapes run() and ends the thread unless something catches
            // it.
            throw thiz17;
         }
         case 25: {
            ArchiveExtractor thiz6 = (ArchiveExtractor) thizObj;
            Bundle args = new Bundle();
            String path = (String) param;
            StringBuilder title = new StringBuilder();
            title.append(path);
            title.append(thiz6.activity.getString(Strings.file_input_password));
            // The title is the archive path followed by the localized password prompt.
            args.putString("arg_title", title.toString());
            // A masked password field. The dialog cannot be cancelled.
            args.putInt("arg_input_type", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            args.putBoolean("arg_cancelable", false);
            // The dialog's listener is a SharedHolder built with code 28 and this extractor.
            SharedHolder listener = new SharedHolder(28, thiz6);
            EditTextDialogFragment inputDialog = new EditTextDialogFragment();
            inputDialog.setArguments(args);
            inputDialog.listener = listener;
            ExtractPdfActivity activity = thiz6.activity;
            inputDialog.show(activity.getSupportFragmentManager(), "input_password");
            return;
         }
         case 26: {
            InputMethodManager imm = (InputMethodManager)((CalibrationDialog)thizObj)
                    .getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // A null manager skips the request.
            if (imm != null) {
               imm.showSoftInput((EditText)param, InputMethodManager.SHOW_IMPLICIT);
            }

            return;
         }
         case 27: {
            DrawingViewActivity drawingActivity = (DrawingViewActivity) (((DeviceHelper)thizObj).secondary);
            // The current view state is saved before localFile is replaced and loadPdf runs on the
            // new path.
            drawingActivity.saveViewState();
            // new File only wraps the path string; it does not check that the file exists.
            File file = new File((String)param);
            drawingActivity.localFile = file;
            drawingActivity.loadPdf();
            return;
         }
         case 28: {
            FreeVipDialog thiz18 = (FreeVipDialog) thizObj;
            // The counter is split as seconds: 3725 gives 1 hour, remainder 125, 2 minutes and 5
            // seconds, shown as 01:02:05.
            int total = thiz18.remainingMinutes;
            long hours = (long) (total / 3600);
            long remainder = total - (long) 3600 * hours;
            long mins = remainder / 60;
            long secs = (remainder - (long) 60 * mins) % 60;
            String text = String.format("剩余会员时长%02d:%02d:%02d", hours, mins, secs);
            TextView timeView = (TextView)param;
            timeView.setText(text);
            // The count drops by one per shown tick, and countdownRunnable is reposted one second
            // later only while it stays above 0.
            total = --thiz18.remainingMinutes;
            if (total > 0) {
               timeView.postDelayed(thiz18.countdownRunnable, 1000L);
            }

            return;
         }
         // Any kind outside 0 to 28 lands here; a null manager skips the request as in case 26.
         default: {
            EditTextDialogFragment dialogFragment = (EditTextDialogFragment)thizObj;
            // Uses the argument as the context for the input method service, not the dialog's own
            // context.
            InputMethodManager imm = (InputMethodManager)((Context)param)
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
               // Flag 1 equals InputMethodManager.SHOW_IMPLICIT, the flag case 26 names.
               imm.showSoftInput((TextInputEditText) dialogFragment.binding.data, 1);
            }
         }
      }
   }
}
