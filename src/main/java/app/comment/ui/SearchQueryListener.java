/*
 * Runs a text search when a query is submitted. It clears the comment view's drawing state, resets
 * the PDF view's earlier search and starts a background task for the trimmed query. It then
 * empties the results list, adds the navigation bar once, and shows the results panel with a
 * progress bar and a count. The controller's searchExpanded flag is true only while a submit is
 * being handled.
 */
package app.comment.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentTransaction;

import app.adapters.SearchResultAdapter;
import app.ids.Layout2;
import app.ids.Strings;
import app.ids.ViewIds;
import app.pdf.TextSearchTask;
import app.search.SearchPanelController;
import com.velvera.collabpdf.activity.DrawingViewActivity;
import com.velvera.collabpdf.comment.PDFCommentView;
import com.velvera.collabpdf.fragment.SearchResultFragment;
import com.github.barteksc.pdfviewer.PDFView;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

public final class SearchQueryListener implements SearchView.OnQueryTextListener {
    public final ToolbarMenuController host;

    public SearchQueryListener(ToolbarMenuController controller) {
        this.host = controller;
    }

    @Override
    public boolean onQueryTextChange(String str) {
        // Returning false leaves typing to the search view's default handling; searching happens
        // only on submit.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String str) {
        ToolbarMenuController controller = this.host;
        // A submit that arrives while another is still being handled is accepted and ignored.
        if (controller.searchExpanded) {
            return true;
        }
        controller.searchExpanded = true;
        controller.hideKeyboard();
        // Surrounding spaces are dropped, so a query of only spaces starts no task but still
        // clears and shows the panel.
        String charSequence = str.trim();
        DrawingViewActivity drawingViewActivity = controller.activity;
        drawingViewActivity.binding.commentView.resetDrawState();
        SearchPanelController layoutController = drawingViewActivity.layoutController;
        DrawingViewActivity searchActivity = layoutController.activity;

        // Reset the previous search state of the PDF view and start a new search task.
        PDFView pdfView = searchActivity.binding.pdfView;
        pdfView.x = 0;
        pdfView.u.clear();
        pdfView.v = null;
        pdfView.w = -1;
        if (pdfView.d != null) {
            pdfView.l();
        }
        // The new task is stored on the view and its token recorded before submission, and it is
        // submitted only if it is not already cancelled and the executor is still running.
        if (!TextUtils.isEmpty(charSequence)) {
            pdfView.P();
            TextSearchTask newTask = pdfView.d = new TextSearchTask(pdfView, charSequence);
            pdfView.e.set(newTask.token);
            TextSearchTask currentTask = pdfView.d;
            if (!currentTask.cancelled.get()) {
                ExecutorService executor = currentTask.executor;
                if (!executor.isShutdown()) {
                    executor.submit(currentTask);
                }
            }
        }

        SearchResultFragment searchFragment = layoutController.searchFragment;
        SearchResultAdapter resultAdapter = searchFragment.resultAdapter;
        ArrayList results = resultAdapter.results;
        int size = results.size();
        // Clearing and then reporting the removed range keeps the adapter in step: for 5 old
        // results, positions 0 to 4 are reported removed, and an empty list needs no notice.
        if (size != 0) {
            results.clear();
            resultAdapter.notifyItemRangeRemoved(0, size);
        }
        ((TextView) searchFragment.getView().findViewById(ViewIds.searchResultTotal)).setText("");
        // The navigation bar is inflated only while the placeholder is hidden, so
        // repeated searches do not stack bars. Its buttons use kinds 0, 1 and 2.
        if (searchActivity.binding.placeholderBottom.getVisibility() == View.GONE) {
            View inflate = LayoutInflater.from(searchActivity).inflate(Layout2.search_text_navigation, null);
            searchActivity.addViewToBottomPlaceholder(inflate);
            inflate.findViewById(ViewIds.nextPosition).setOnClickListener(new SearchNavClickListener(layoutController, 0));
            inflate.findViewById(ViewIds.lastPosition).setOnClickListener(new SearchNavClickListener(layoutController, 1));
            inflate.findViewById(ViewIds.allPositions).setOnClickListener(new SearchNavClickListener(layoutController, 2));
        }
        // The container is made visible before the transaction commits, and the query is handed to
        // the adapter afterwards.
        FragmentTransaction beginTransaction = (layoutController.activity).getSupportFragmentManager().beginTransaction();
        beginTransaction.show(layoutController.searchFragment);
        layoutController.searchContainer.setVisibility(View.VISIBLE);
        beginTransaction.commit();
        SearchResultFragment resultFragment = layoutController.searchFragment;
        resultFragment.resultAdapter.query = charSequence;
        resultFragment.getView().findViewById(ViewIds.searchingProgressBar).setVisibility(View.VISIBLE);
        TextView totalView = (TextView) resultFragment.getView().findViewById(ViewIds.searchResultTotal);
        String countFormat = resultFragment.getActivity().getString(Strings.search_text_result_count);
        // The count comes from the adapter's list that was emptied above, so it starts at that
        // list's current size while the progress bar runs.
        totalView.setText(String.format(countFormat, resultFragment.resultAdapter.results.size()));
        // Cleared at the end so the next submit is handled again.
        controller.searchExpanded = false;
        return true;
    }
}
