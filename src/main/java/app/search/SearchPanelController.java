package app.search;

import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;

import com.github.barteksc.pdfviewer.PDFView;
import com.velvera.collabpdf.activity.DrawingViewActivity;
import com.velvera.collabpdf.fragment.SearchResultFragment;

import app.comment.ui.SaveResultCallback;

import toast.ToastHelper;

/** Holds the text search result panel of the viewer and puts the view back when search ends. */
public final class SearchPanelController {
    public final DrawingViewActivity activity;
    public final FrameLayout searchContainer;
    public final SearchResultFragment searchFragment;

    public SearchPanelController(DrawingViewActivity activity) {
        this.activity = activity;
        // Beside the pages in landscape, over them otherwise.
        if (ToastHelper.isLandscape(activity)) {
            searchContainer = activity.binding.placeholderRight;
        } else {
            searchContainer = activity.binding.placeholderFull;
        }
        searchFragment = new SearchResultFragment();
        // A tapped result reaches the viewer through its tool bar.
        searchFragment.resultHandler = new SaveResultCallback(activity.toolBarController);
        activity.getSupportFragmentManager().beginTransaction()
                .add(searchContainer.getId(), searchFragment).hide(searchFragment).commit();
    }

    public void hideSearchFragment() {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.hide(searchFragment);
        searchContainer.setVisibility(View.GONE);
        transaction.commit();
    }

    /** Ends the search on the pages: matches and the navigation bar go away. */
    public void restoreViewState() {
        PDFView pdfView = activity.binding.pdfView;
        pdfView.l();
        pdfView.u.clear();
        pdfView.v = null;
        pdfView.w = -1;
        pdfView.x = 0;
        pdfView.P();
        FrameLayout bottom = activity.binding.placeholderBottom;
        bottom.removeAllViews();
        bottom.setVisibility(View.GONE);
    }
}
