/*
 * Handles the system back press for fourteen branches chosen by the mode code, and the target
 * object must be of the type that branch casts to. Most fragment branches disable the callback
 * before leaving, so later presses go to other handlers. The local-file and folder-picker branches
 * first walk up a directory inside the application root and only pass the press on at its top. The
 * drawing branch closes panels or drawing state step by step before finishing. Any mode above 12
 * is treated as the upload-folder screen.
 */
package com.velvera.collabpdf.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcher;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import annotation.panel.CommentPanelHolder;
import app.cloud.ui.ProjectFilesFragment;
import app.cloud.ui.UploadFolderFragment;
import app.handlers.DrawingCallbacks;
import app.ids.Strings;
import com.velvera.collabpdf.CollabPDFApplication;
import com.velvera.collabpdf.activity.DrawingViewActivity;
import com.velvera.collabpdf.activity.FolderPickerActivity;
import com.velvera.collabpdf.camera.PhotoListActivity;
import com.velvera.collabpdf.camera.PhotoPagerActivity;
import com.velvera.collabpdf.comment.PDFCommentView;
import ui.dialog.MessageDialogFragment;

import java.io.File;

public final class BackPressCallback extends OnBackPressedCallback {
	/**
	 * Picks the branch in handleOnBackPressed; target is the screen that branch acts on.
	 */
	public final int mode;
	public final Object target;

	public BackPressCallback(int mode, Object target) {
		// Starts enabled, so it intercepts back as soon as it is registered with a dispatcher.
		super(true);
		this.mode = mode;
		this.target = target;
	}

	@Override
	public final void handleOnBackPressed() {
		switch (mode) {
			case 0: {
				// Disabling first makes the press that leaves this screen the last one this
				// callback consumes.
				setEnabled(false);
				AboutFragment aboutFragment = (AboutFragment) target;
				Navigation.findNavController(aboutFragment.requireView()).popBackStack();
				return;
			}
			case 1: {
				setEnabled(false);
				HomeSelectionFragment homeSelectionFragment = (HomeSelectionFragment) target;
				FragmentManager fragmentManager = homeSelectionFragment.getParentFragmentManager();
				fragmentManager.popBackStack();
				return;
			}
			case 2: {
				LocalFilesFragment localFilesFragment = (LocalFilesFragment) target;
				File file = new File(localFilesFragment.viewModel.getRootPath());
				File parentFile = file.getParentFile();
				// Walk up inside the storage root; leave the screen once at its top
				if (parentFile != null && parentFile.getAbsolutePath().startsWith(CollabPDFApplication.getRootDir())) {
					String absolutePath = parentFile.getAbsolutePath();
					localFilesFragment.viewModel.setRootPath(absolutePath);
					return;
				}
				setEnabled(false);
				FragmentActivity activity = localFilesFragment.requireActivity();
				OnBackPressedDispatcher dispatcher = activity.getOnBackPressedDispatcher();
				// With this callback disabled, the dispatcher passes the press to the next enabled
				// callback or the activity's default handling instead of re-entering this branch.
				// Re-enabling afterwards restores folder navigation if the screen is still shown.
				dispatcher.onBackPressed();
				setEnabled(true);
				return;
			}
			case 3: {
				setEnabled(false);
				LoginFragment loginFragment = (LoginFragment) target;
				// When isDirectNavigation is set, finishing the activity leaves the screen;
				// otherwise the navigation back stack is popped. Modes 4 to 7 follow the same
				// pattern, each with its own flag.
				if (loginFragment.isDirectNavigation) {
					FragmentActivity activity2 = loginFragment.requireActivity();
					activity2.finish();
					return;
				}
				View view = loginFragment.requireView();
				NavController navController = Navigation.findNavController(view);
				navController.popBackStack();
				return;
			}
			case 4: {
				setEnabled(false);
				PrivacyFragment privacyFragment = (PrivacyFragment) target;
				if (privacyFragment.isDirectNavigation) {
					FragmentActivity activity3 = privacyFragment.requireActivity();
					activity3.finish();
					return;
				}
				NavController navController2 = Navigation.findNavController(privacyFragment.requireView());
				navController2.popBackStack();
				return;
			}
			case 5: {
				setEnabled(false);
				PurchaseFragment purchaseFragment = (PurchaseFragment) target;
				if (purchaseFragment.isDirectNavigation) {
					FragmentActivity activity4 = purchaseFragment.requireActivity();
					activity4.finish();
					return;
				}
				View requireView = purchaseFragment.requireView();
				NavController navController3 = Navigation.findNavController(requireView);
				navController3.popBackStack();
				return;
			}
			case 6: {
				setEnabled(false);
				UserAgreementFragment userAgreementFragment = (UserAgreementFragment) target;
				if (userAgreementFragment.directNavigation) {
					FragmentActivity activity5 = userAgreementFragment.requireActivity();
					activity5.finish();
					return;
				}
				NavController navController4 = Navigation.findNavController(userAgreementFragment.requireView());
				navController4.popBackStack();
				return;
			}
			case 7: {
				setEnabled(false);
				WebViewFragment webViewFragment = (WebViewFragment) target;
				boolean directNavigation = webViewFragment.directNavigation;
				if (directNavigation) {
					FragmentActivity activity6 = webViewFragment.requireActivity();
					activity6.finish();
					return;
				}
				NavController navController5 = Navigation.findNavController(webViewFragment.requireView());
				navController5.popBackStack();
				return;
			}
			case 8: {
				DrawingViewActivity drawingViewActivity = (DrawingViewActivity) target;
				CommentPanelHolder commentPanelHolder = drawingViewActivity.windowController;
				// Each press handles only the first matching step:
				// close search, then reset drawing, then prompt about unsynced comments, then
				// finish.
				if (((FrameLayout) commentPanelHolder.holder).getVisibility() == View.VISIBLE) {
					commentPanelHolder.hideBookmarks();
					return;
				}
				PDFCommentView commentView = drawingViewActivity.binding.commentView;
				// When the controller is not in the view tool, the press only resets the drawing
				// state, and the next press moves on to the unsynced check.
				if (!commentView.controller.isViewTool()) {
					PDFCommentView commentView2 = drawingViewActivity.binding.commentView;
					commentView2.resetDrawState();
					return;
				}
				PDFCommentView commentView3 = drawingViewActivity.binding.commentView;
				boolean unsyncedComments = commentView3.getCommentBridge().isDirty();
				// With unsaved comment changes the activity stays open and the dialog decides what
				// happens; with none, the activity finishes at once.
				if (unsyncedComments) {
					MessageDialogFragment dialogFragment = new MessageDialogFragment();
					String string = drawingViewActivity.getString(Strings.info);
					dialogFragment.titleText = string;
					boolean hasCloudFile = drawingViewActivity.hasCloudFile();
					// A cloud-backed file gets a sync prompt with fixed text and callbacks 1 and
					// 2, and a local file gets the save prompt from resources with callbacks 3 and
					// 4. Both add a cancel button, and no neutral callback is assigned here.
					if (hasCloudFile) {
						dialogFragment.messageText = "此PDF中的标注可能已修改但未同步到云盘,是否同步标注?";
						DrawingCallbacks drawingCallbacks = new DrawingCallbacks(drawingViewActivity, 1);
						dialogFragment.positiveText = "同步";
						dialogFragment.positiveCallback = drawingCallbacks;
						DrawingCallbacks drawingCallbacks2 = new DrawingCallbacks(drawingViewActivity, 2);
						dialogFragment.negativeText = "不同步";
						dialogFragment.negativeCallback = drawingCallbacks2;
						dialogFragment.neutralText = drawingViewActivity.getString(Strings.cancel);
					} else {
						String string2 = drawingViewActivity.getString(Strings.confirm_save);
						dialogFragment.messageText = string2;
						String string3 = drawingViewActivity.getString(Strings.save);
						DrawingCallbacks drawingCallbacks3 = new DrawingCallbacks(drawingViewActivity, 3);
						dialogFragment.positiveText = string3;
						dialogFragment.positiveCallback = drawingCallbacks3;
						String string4 = drawingViewActivity.getString(Strings.unsave);
						DrawingCallbacks drawingCallbacks4 = new DrawingCallbacks(drawingViewActivity, 4);
						dialogFragment.negativeText = string4;
						dialogFragment.negativeCallback = drawingCallbacks4;
						dialogFragment.neutralText = drawingViewActivity.getString(Strings.cancel);
					}
					String saveFile = "save_file";
					dialogFragment.show(drawingViewActivity.getSupportFragmentManager(), saveFile);
					return;
				}
				drawingViewActivity.finish();
				return;
			}
			case 9: {
				FolderPickerActivity folderPickerActivity = (FolderPickerActivity) target;
				// Same upward walk as the local-file branch, but on the activity's own currentDir.
				// currentDir is assigned first because the list, path bar and back button are then
				// refreshed from it.
				File file2 = folderPickerActivity.currentDir.getParentFile();
				if (file2 != null && file2.getAbsolutePath().startsWith(CollabPDFApplication.getRootDir())) {
					folderPickerActivity.currentDir = file2;
					folderPickerActivity.loadDirectories(file2);
					File file3 = folderPickerActivity.currentDir;
					folderPickerActivity.updatePathBar(file3);
					folderPickerActivity.updateBackButton(folderPickerActivity.currentDir);
					return;
				}
				// Same disable, dispatch and re-enable sequence as the local-file branch, so the
				// press at the root reaches the next handler once.
				setEnabled(false);
				OnBackPressedDispatcher onBackPressedDispatcher = folderPickerActivity.getOnBackPressedDispatcher();
				onBackPressedDispatcher.onBackPressed();
				setEnabled(true);
				return;
			}
			case 10: {
				int DEFAULT_RESULT = PhotoListActivity.DEFAULT_RESULT;
				PhotoListActivity photoListActivity = (PhotoListActivity) target;
				// The photo list leaves through finishWithResult rather than a plain finish. Modes
				// 8, 10, 11, 12 and the default never disable this callback, and mode 9 does so
				// only briefly.
				photoListActivity.finishWithResult();
				return;
			}
			case 11: {
				PhotoPagerActivity photoPagerActivity = (PhotoPagerActivity) target;
				photoPagerActivity.finish();
				return;
			}
			case 12: {
				ProjectFilesFragment cloudFilesFragment2 = (ProjectFilesFragment) target;
				// Upward navigation is delegated to the screen's own goUp.
				cloudFilesFragment2.goUp();
				return;
			}
			default: {
				// Any mode other than 0 to 12 lands here and casts the target to
				// UploadFolderFragment.
				String tag = UploadFolderFragment.TAG;
				UploadFolderFragment uploadFolderFragment = (UploadFolderFragment) target;
				uploadFolderFragment.navigateUp();
				return;
			}
		}
	}
}
