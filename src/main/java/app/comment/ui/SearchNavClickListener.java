/*
 * Handles search navigation clicks, with mode choosing the action. Mode 0 moves to the next match,
 * mode 1 to the previous one, and any other value toggles the search results panel. Navigation
 * reads the PDFView's current match v and its index w inside the per-page match lists in u. It
 * tries the current page first, then scans neighbouring pages. After choosing a match it updates v
 * and w, then calls G with the page, followed by r and P. When no further match exists, a toast
 * says the first or last one is reached, but only if the result list is not empty.
 */
package app.comment.ui;

import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ids.Strings;
import com.velvera.collabpdf.activity.DrawingViewActivity;
import com.velvera.collabpdf.fragment.SearchResultFragment;
import com.github.barteksc.pdfviewer.PDFView;
import toast.ToastHelper;
import layout.ListUtils;
import search.PageMatches;
import search.SearchMatch;
import app.search.SearchPanelController;

public final class SearchNavClickListener implements View.OnClickListener {
    public final SearchPanelController searchState;
    public final int mode;

    public SearchNavClickListener(SearchPanelController state, int mode) {
        this.mode = mode;
        this.searchState = state;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                DrawingViewActivity activity = searchState.activity;
                // resetPdfView runs before every action, including the panel toggle.
                activity.resetPdfView();
                PDFView pdfView = activity.binding.pdfView;
                // A null v or a w of -1 means no match is selected. The code then drops straight
                // to the end-of-results toast.
                if (pdfView.v != null && pdfView.w != -1) {
                    int nextPage;
                    PageMatches matches;

                    // 先在当前页找下一个匹配
                    nextPage = pdfView.v.page;
                    matches = pdfView.u.get(nextPage);

                    // The page scan is nested inside this check. If the current page has no match
                    // list in u, no other page is tried and the end toast follows.
                    if (matches != null && matches.matches != null) {
                        // 找当前页的下一个
                        int nextMatchIndex = pdfView.w + 1;
                        if (ListUtils.isValidIndex(matches.matches, nextMatchIndex)) {
                            pdfView.v = matches.matches.get(nextMatchIndex);
                            pdfView.w = nextMatchIndex;
                            pdfView.G(nextPage);
                            pdfView.r();
                            pdfView.P();
                            return;
                        }

                        // 找下一页第一个
                        for (nextPage = nextPage + 1; nextPage < pdfView.G_3.d; nextPage++) {
                            matches = pdfView.u.get(nextPage);
                            if (matches != null) {
                                SearchMatch firstMatch = ListUtils.isValidIndex(matches.matches, 0) ? matches.matches.get(0) : null;
                                if (firstMatch != null) {
                                    pdfView.v = firstMatch;
                                    pdfView.w = 0;
                                    pdfView.G(nextPage);
                                    pdfView.r();
                                    pdfView.P();
                                    return;
                                }
                            }
                        }
                    }
                }

                // 已经是最后一个
                SearchResultFragment resultFragment = searchState.searchFragment;
                if (resultFragment.resultAdapter.results.size() > 0) {
                    ToastHelper.showToast(activity, Strings.it_the_last_one);
                }
                break;

            case 1:
                activity = searchState.activity;
                activity.resetPdfView();
                pdfView = activity.binding.pdfView;
                if (pdfView.v != null && pdfView.w != -1) {
                    int currentPage = pdfView.v.page;
                    PageMatches matches = pdfView.u.get(currentPage);

                    if (matches != null && matches.matches != null) {
                        // 找当前页的上一个
                        int prevMatchIndex = pdfView.w - 1;
                        if (ListUtils.isValidIndex(matches.matches, prevMatchIndex)) {
                            pdfView.v = matches.matches.get(prevMatchIndex);
                            pdfView.w = prevMatchIndex;
                            pdfView.G(currentPage);
                            pdfView.r();
                            pdfView.P();
                            return;
                        }

                        // 找上一页最后一个
                        for (currentPage = currentPage - 1; currentPage >= 0; currentPage--) {
                            matches = pdfView.u.get(currentPage);
                            if (matches != null && matches.matches != null && !matches.matches.isEmpty()) {
                                // For a page with 3 matches, lastIndex is 2, and w is set to 2 so
                                // that a later "previous" continues from there.
                                int lastIndex = matches.matches.size() - 1;
                                SearchMatch lastMatch = ListUtils.isValidIndex(matches.matches, lastIndex) ? matches.matches.get(lastIndex) : null;
                                if (lastMatch != null) {
                                    pdfView.v = lastMatch;
                                    pdfView.w = lastIndex;
                                    pdfView.G(currentPage);
                                    pdfView.r();
                                    pdfView.P();
                                    return;
                                }
                            }
                        }
                    }
                }

                // 已经是第一个
                resultFragment = searchState.searchFragment;
                if (resultFragment.resultAdapter.results.size() > 0) {
                    ToastHelper.showToast(activity, Strings.it_the_first_one);
                }
                break;
            default:
                activity = searchState.activity;
                activity.resetPdfView();
                // If the container is hidden, the fragment is shown and the container is made
                // visible before one commit, and the method returns. Otherwise hideSearchFragment
                // closes the panel.
                if (searchState.searchContainer.getVisibility() != View.VISIBLE) {
                    FragmentManager fm = activity.getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.show(searchState.searchFragment);
                    searchState.searchContainer.setVisibility(View.VISIBLE);
                    ft.commit();
                    return;
                }
                searchState.hideSearchFragment();
        }

    }
}
