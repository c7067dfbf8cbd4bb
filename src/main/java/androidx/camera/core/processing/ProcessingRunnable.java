/*
 * Runnable whose mode selects one of twelve unrelated jobs, each reading its inputs from the same
 * three Object slots cast to the types that mode expects. Modes 0 to 3 serve surface and image
 * processing, 7 places the text-selection popup over a PDF, 8 re-enables three views, 9 refreshes
 * the PDF view and wakes the thread waiting in ProcessingTask.run, and 10 appends search matches
 * to the result list. The remaining modes forward their slots to static helpers. A slot of the
 * wrong type fails with ClassCastException only when run executes.
 */
package androidx.camera.core.processing;

import android.content.SharedPreferences;
import android.graphics.RectF;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.camera.core.ImageProcessor;
import androidx.camera.core.ProcessingException;
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor;
import androidx.cardview.widget.CardView;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.viewbinding.ViewBindings;

import app.adapters.SearchResultAdapter;
import binding.ButtonBarBinding;
import bookmarks.SearchJob;
import databinding.DrawingViewBinding;
import app.core2.DeviceHelper;
import ui.dialog.ProgressDialogFragment;
import toast.ToastHelper;
import app.handlers.DrawingResultHandler;
import app.handlers.TextActionListener;
import app.ids.Layout2;
import app.ids.Strings;
import app.ids.ViewIds;
import search.PageMatches;

import com.beizi.fusion.asnp.adn.ad.ad.nativead.render.view.asnp.render.ScopeTextView;
import com.velvera.collabpdf.activity.DrawingViewActivity;
import com.velvera.collabpdf.fragment.SearchResultFragment;
import com.velvera.collabpdf.util.BackgroundRunner;
import com.velvera.collabpdf.util.ResultCallback;
import com.github.barteksc.pdfviewer.PDFView;

import java.util.Map;

public final class ProcessingRunnable implements Runnable
{
    public final int mode;
    public final Object target;
    public final Object arg1;
    public final Object arg2;

    /**
     * Search-result constructor that always selects mode 10, storing the PDF view, the search job
     * and the page matches.
     */
    public ProcessingRunnable(PDFView pdfView, SearchJob job, int index, PageMatches matches, String text)
    {
        this.mode = 10;
        this.target = pdfView;
        this.arg1 = job;
        this.arg2 = matches;
    }

    /**
     * General constructor: what target, arg1 and arg2 must hold depends entirely on mode.
     */
    public ProcessingRunnable(Object target, Object arg1, Object arg2, int mode)
    {
        this.mode = mode;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public final void run()
    {
        switch (this.mode)
        {
            case 0:
            {
                // Runs arg1 when the processor's released flag (mIsReleased) is set,
                // otherwise runs arg2.
                if (ProcessorInternals.isReleased((DefaultSurfaceProcessor) this.target))
                {
                    ((Runnable) this.arg1).run();
                }
                else
                {
                    ((Runnable) this.arg2).run();
                }
                return;
            }

            case 1:
            {
                ImageProcessor.Request request = (ImageProcessor.Request) this.arg1;
                CallbackToFutureAdapter.Completer completer = (CallbackToFutureAdapter.Completer) this.arg2;
                InternalImageProcessor imageProcessor = (InternalImageProcessor) this.target;
                // getClass() serves as a null check on the target before processing starts.
                imageProcessor.getClass();
                // Only ProcessingException is reported to the error listener and the completer. Any other exception
                // leaves the completer pending and escapes run.
                try
                {
                    // On success, the response goes straight to the completer.
                    ImageProcessor.Response result = ProcessorInternals.imageProcessor(imageProcessor).process(request);
                    completer.set(result);
                }
                catch (ProcessingException e1)
                {
                    ProcessorInternals.errorListener(imageProcessor).accept(e1);
                    completer.setException(e1);
                    return;
                }
                return;
            }

            case 2:
            {
                ProcessorInternals.createAndSendSurfaceOutput((SurfaceProcessorNode) this.target, (SurfaceEdge) this.arg1, (Map.Entry) this.arg2);
                return;
            }

            case 3:
            {
                // Same choice as mode 0, using the processor's released flag.
                if (ProcessorInternals.isReleased((DualSurfaceProcessor) this.target))
                {
                    ((Runnable) this.arg1).run();
                }
                else
                {
                    ((Runnable) this.arg2).run();
                }
                return;
            }

            case 4:
            {
                com.anythink.core.common.l.e.i.a_2 listener = (com.anythink.core.common.l.e.i.a_2) this.arg2;
                com.anythink.core.common.l.e.a.e_2.a((com.anythink.core.common.l.e.a.e_2) this.target, (com.anythink.core.common.l.e.i) this.arg1, listener);
                return;
            }

            case 5:
            {
                ScopeTextView.b((ScopeTextView) this.target, (String) this.arg1, (String) this.arg2);
                return;
            }

            case 6:
            {
                // Hands the progress dialog, the callback and the result object held in arg2 to
                // BackgroundRunner.finishTask.
                BackgroundRunner.finishTask((ProgressDialogFragment) this.target, (ResultCallback) this.arg1, this.arg2);
                return;
            }

            case 7:
            {
                DrawingViewActivity activity = (DrawingViewActivity) this.target;

                String text = (String) this.arg1;
                RectF rectF = (RectF) this.arg2;

                // A null text leaves the popup untouched.
                if (text != null)
                {
                    // Nothing is shown unless the PDF view has a selection. Any earlier popup is
                    // dismissed before this one is placed.
                    if (activity.binding.pdfView.getHasSelection())
                    {
                        activity.dismissPopup();
                        // The popup and its binding are built once and reused for later
                        // selections, so only the first call inflates the layout.
                        if (activity.popupWindow == null)
                        {
                            View popupView = activity.getLayoutInflater().inflate(Layout2.menu_popup_text_selection, null, false);
                            int i2 = ViewIds.menu_copy;
                            // The copy and share views must both exist in the inflated layout.
                            // Otherwise a NullPointerException naming the missing resource is
                            // thrown, and no popup is stored.
                            TextView copyView = (TextView) ViewBindings.findChildViewById(popupView, i2);
                            if (copyView != null)
                            {
                                i2 = ViewIds.menu_share;
                                TextView shareView = (TextView) ViewBindings.findChildViewById(popupView, i2);
                                if (shareView != null)
                                {
                                    CardView cardView = (CardView) popupView;
                                    activity.sessionHelper = new ButtonBarBinding(cardView, copyView, shareView, 11);
                                    // -2 is WRAP_CONTENT for both dimensions, and the real size is
                                    // set from measurement just before showing.
                                    activity.popupWindow = new PopupWindow(cardView, -2, -2);
                                }
                                else
                                {
                                    String resourceName = popupView.getResources().getResourceName(i2);
                                    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                                }
                            }
                            else
                            {
                                String resourceName = popupView.getResources().getResourceName(i2);
                                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                            }
                        }

                        // The selection is checked again, after the popup may have just been
                        // built.
                        if (activity.binding.pdfView.getHasSelection())
                        {
                            int[] location = new int[2];
                            activity.binding.pdfView.getLocationOnScreen(location);
                            RectF rectF2 = new RectF(rectF);
                            // Shifting by the view's screen position turns the selection rectangle
                            // from view coordinates into screen coordinates for showAtLocation.
                            rectF2.offset((float)location[0], (float)location[1]);

                            View sessionHelper = (CardView) activity.sessionHelper.first;
                            // makeMeasureSpec(0, 0) is an UNSPECIFIED spec, so the card reports
                            // its natural size.
                            sessionHelper.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
                            int popupHeight = sessionHelper.getMeasuredHeight();
                            float popupRectHeight = (float)ToastHelper.dpToPx(5);
                            float curZoom = activity.binding.pdfView.getZoom();
                            // The gap above the selection is 5 dp scaled by the current zoom and
                            // truncated to whole pixels. In the next line, min of top and bottom
                            // picks the upper edge even if the rectangle is inverted.
                            int h = (int)(popupRectHeight * curZoom);
                            // Place the popup above the selection, centered horizontally.
                            int yPos = (int)Math.min(rectF2.bottom, rectF2.top) - h - popupHeight;
                            int popupWidth = sessionHelper.getMeasuredWidth();
                            activity.popupWindow.setWidth(popupWidth);
                            activity.popupWindow.setHeight(popupHeight);
                            // Example: a selection with top 400 px and centre x 540, a gap of 5 dp
                            // at 3 px per dp and zoom 2 give h 30. A popup 120 px tall and 300 px
                            // wide is then placed at x 390, y 250. Gravity 0 takes x and y as
                            // offsets from the top left. Afterwards, the copy and share views get
                            // TextActionListener modes 0 and 1 with the selected text.
                            activity.popupWindow.showAtLocation(activity.binding.pdfView, 0, (int)rectF2.centerX() - popupWidth / 2, yPos);

                            ((TextView)activity.sessionHelper.second).setOnClickListener(new TextActionListener(activity, text, 0));
                            ((TextView)activity.sessionHelper.third).setOnClickListener(new TextActionListener(activity, text, 1));
                        }
                    }
                }
                else
                {
                    int defaultMode = DrawingViewActivity.DEFAULT_FLAGS;
                }
                return;
            }

            // Re-enables the three views held in target, arg1 and arg2.
            case 8:
            {
                ((View) this.target).setEnabled(true);
                ((View) this.arg1).setEnabled(true);
                ((ImageView) this.arg2).setEnabled(true);
                return;
            }

            case 9:
            {
                DeviceHelper deviceHelper = (DeviceHelper) this.target;
                deviceHelper.getClass();

                Object obj = this.arg1;
                boolean[] bArray = (boolean[]) this.arg2;
                // Runs on the handler that ProcessingTask.run posts to. The waiting thread gives
                // up obj's monitor inside wait, so this block can enter. Setting the flag and
                // calling notifyAll under the same lock means the waiter cannot miss the wakeup.
                synchronized (obj)
                {
                    try
                    {
                        // With no binding the refresh is skipped. The finally block still sets the
                        // flag, so the saving thread is released whether O() runs, is skipped or
                        // throws.
                        DrawingViewBinding binding = ((DrawingViewActivity) deviceHelper.secondary).binding;
                        if (binding != null) {
                            binding.pdfView.O();
                        }
                    }
                    finally
                    {
                        // Release the thread waiting in performSave.
                        bArray[0] = true;
                        obj.notifyAll();
                    }
                }
                return;
            }

            case 10:
            {
                int y0 = PDFView.y0;
                PDFView pdfView = (PDFView)this.target;
                // When D returns true for this job, the matches are dropped and the list is left
                // unchanged.
                if (pdfView.D((SearchJob)this.arg1))
                {
                    return;
                }
                DrawingResultHandler handler = pdfView.Q.tapHandler;
                // Without a tap handler there is no result list to update, so the matches are
                // discarded.
                if (handler != null)
                {
                    SearchResultFragment fragment = handler.activity.layoutController.searchFragment;
                    SearchResultAdapter adapter = fragment.resultAdapter;
                    adapter.getClass();
                    PageMatches pageMatches = (PageMatches)this.arg2;
                    // A page with null matches adds no rows but still refreshes the total. The
                    // size is read before addAll so that it is the index of the first new row.
                    // Example: 12 existing results and 3 new matches give
                    // notifyItemRangeInserted(12, 3).
                    if (pageMatches.matches != null)
                    {
                        int i3 = adapter.results.size();
                        adapter.results.addAll(pageMatches.matches);
                        adapter.notifyItemRangeInserted(i3, pageMatches.matches.size());
                    }
                    TextView totalView = (TextView)fragment.getView().findViewById(ViewIds.searchResultTotal);
                    // The total is the adapter's whole result count after the append (15 in the
                    // example above), formatted into the search_text_result_count string.
                    totalView.setText(String.format(fragment.getActivity().getString(Strings.search_text_result_count), fragment.resultAdapter.results.size()));
                }
                return;
            }

            default:
            {
                SharedPreferences.OnSharedPreferenceChangeListener listener = (SharedPreferences.OnSharedPreferenceChangeListener) this.arg1;
                String s = (String)this.arg2;
                ((com.belrenor.l4.c_2) this.target).a(listener, s);
                return;
            }
        }
    }
}
