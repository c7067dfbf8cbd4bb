/*
 * Routes a click to one of three actions chosen by the constructor's mode. Mode 0 accepts the
 * privacy prompt: it closes the dialog, stores the agreement in preferences, syncs the cloud
 * account and opens any file the home screen was holding. Mode 1 closes the dialog and finishes
 * the home screen. Any other mode handles a tap on a search result: it moves the PDF viewer to
 * that match, but only if the tapped row and its page record are still valid.
 */
package app.handlers;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.velvera.collabpdf.CollabPDFApplication;
import com.velvera.collabpdf.activity.DrawingViewActivity;
import com.velvera.collabpdf.activity.HomeActivity;
import com.velvera.collabpdf.fragment.SearchResultFragment;
import com.github.barteksc.pdfviewer.PDFView;

import app.adapters.SearchResultAdapter;
import app.adapters.SearchResultViewHolder;
import app.comment.ui.SaveResultCallback;
import app.core.SharedHolder;
import toast.ToastHelper;
import binding.ButtonBarBinding;
import search.PageMatches;
import search.SearchMatch;

import java.util.ArrayList;

/**
 * A {@link View.OnClickListener} whose action is selected by an integer
 * {@code mode}, with the objects it works on passed in at construction time.
 *
 * <p>Mode map:
 * <pre>
 *   HomeActivity + AlertDialog                  0      privacy agreed
 *   HomeActivity + AlertDialog                  1      privacy declined
 *   SearchResultAdapter + SearchResultViewHolder other  search result tapped
 * </pre>
 */
public final class ActionClickListener implements View.OnClickListener {
	/**
	 * Chosen once at construction. Only 0 and 1 are special; every other value means a search
	 * result tap.
	 */
	public final int mode;
	/**
	 * The HomeActivity in modes 0 and 1, and the SearchResultAdapter otherwise.
	 */
	public final Object argument;
	/**
	 * The AlertDialog in modes 0 and 1, and the tapped row's SearchResultViewHolder otherwise.
	 */
	public final Object holder;

	public ActionClickListener(int mode, Object argument, Object holder) {
		this.mode = mode;
		this.argument = argument;
		this.holder = holder;
	}

	@Override
	public final void onClick(View v) {
		switch (mode) {
			case 0: {
				AlertDialog dialog = (AlertDialog) holder;
				dialog.dismiss();
				// The flag goes into the private "app_setting" file under "agree_privacy". apply()
				// updates memory at once and writes to disk in the background.
				SharedPreferences prefs = CollabPDFApplication.appContext.getSharedPreferences("app_setting", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("agree_privacy", true);
				editor.apply();
				int state = HomeActivity.DEFAULT_STATE;
				HomeActivity activity = (HomeActivity) argument;
				// The account sync runs before the pending file is opened. A null pendingUri means
				// nothing was waiting, so only the sync happens.
				activity.syncCloudAccount();
                Uri current = activity.pendingUri;
                if (current != null) {
                    activity.openFile(current);
                }
				break;
			}

			case 1: {
				AlertDialog dialog = (AlertDialog) holder;
				dialog.dismiss();
				((HomeActivity) argument).finish();
				break;
			}

			default: {
				SearchResultAdapter adapter = (SearchResultAdapter) argument;
				SharedHolder callbacks = adapter.callbacks;
				if (callbacks != null) {
					// getAdapterPosition is -1 (NO_POSITION) while the row is unbound or a layout
					// is pending. The next two checks reject that and any index past the end of
					// the list.
					int position = ((SearchResultViewHolder) holder).getAdapterPosition();
					if (position >= 0) {
						ArrayList<SearchMatch> list = adapter.results;
						if (position < list.size()) {
							SearchMatch match = list.get(position);
							SaveResultCallback resultHandler = ((SearchResultFragment) callbacks.target).resultHandler;
							if (resultHandler != null) {
								ButtonBarBinding binding = (ButtonBarBinding) resultHandler.target;
								DrawingViewActivity activity = (DrawingViewActivity) binding.activity;
                                activity.searchMenuController.hideKeyboard();
                                // A match on another page first goes through handleBackNavigation.
                                // For a match on the page already shown, that call is skipped.
                                if (match.page != activity.binding.pdfView.getCurrentPage()) {
                                    activity.handleBackNavigation();
                                }
                                PDFView dest = activity.binding.pdfView;
                                int targetPage = match.page;
                                Integer destPage = targetPage;
                                // The page number is boxed to an Integer key for this lookup. With
                                // no record for the page, the method returns without moving.
                                PageMatches rec = dest.u.get(destPage);
                                if (rec != null) {
                                    ArrayList<SearchMatch> held = rec.matches;
                                    // A match missing from its page's list ends the tap here, so
                                    // no partial state is written to the viewer.
                                    if (held == null || !held.contains(match)) {
                                        return;
                                    }
                                    dest.v = match;
                                    // This is the match's position within its own page's list. For
                                    // example, the third hit on that page gives 2.
                                    int index = rec.matches.indexOf(match);
                                    dest.w = index;
                                    dest.G(targetPage);
                                    dest.r();
                                    dest.P();
                                    // On screens that are not large, the result list is closed after the jump.
                                    boolean dismissed = ToastHelper.isLargeScreen(activity);
                                    if (!dismissed) {
                                        activity.layoutController.hideSearchFragment();
                                    }
                                    return;
                                }
                            }
                            // Reached when the fragment has no result handler. The tap is dropped
                            // without logging.
                            return;
                        }
                    }
                    // Logged when the position is -1 or not below the list size. For example,
                    // position 5 in a list of 5 results.
                    Log.e("SearchResultAdapter", "onBindViewHolder::onClick: invliad index = " + position);
                }
                break;
            }
        }
	}
}
