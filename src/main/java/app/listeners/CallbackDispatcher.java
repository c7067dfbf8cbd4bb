/*
 * Dispatches many unrelated UI, camera and cloud callbacks through one class that implements each
 * listener interface. The constructor stores a kind code and a target object, and both fields are
 * final, so an instance never changes what it serves. Each callback casts the target to the type
 * it needs and acts on it. Methods with a switch use the kind to choose that type and action, and
 * the others ignore it. A caller must pair a kind with a target of the matching type, or the cast
 * throws ClassCastException when the callback fires.
 */
package app.listeners;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.camera.core.impl.CameraRepository;
import androidx.camera.core.impl.LiveDataObservable;
import androidx.camera.core.impl.utils.futures.Futures;
import androidx.camera.extensions.ExtensionsManager;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityManagerCompat;
import androidx.core.view.accessibility.AccessibilityViewCommand;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.navigation.NavController;
import androidx.navigation.ui.NavigationUI;

import com.beizi.fusion.asnp.adn.ad.ad.nativead.render.view.asnp.interaction.ScopeMuteView;
import com.beizi.fusion.asnp.adn.ad.ad.nativead.render.view.asnp.render.ScopeVideoView;
import com.velvera.collabpdf.activity.DrawingViewActivity;
import com.velvera.collabpdf.activity.FolderPickerActivity;
import com.velvera.collabpdf.activity.UploadActivity;
import com.velvera.collabpdf.camera.PhotoListActivity;
import com.velvera.collabpdf.comment.PDFCommentView;
import com.velvera.collabpdf.data.CloudManager;
import com.velvera.collabpdf.data.CloudModel;
import com.velvera.collabpdf.data.RecentFile;
import com.velvera.collabpdf.util.BackgroundRunner;
import com.velvera.collabpdf.util.ProgressCallback;
import com.velvera.collabpdf.util.ResultCallback;
import com.velvera.collabpdf.util.ResultProducer;
import com.velvera.collabpdf.util.ValueConsumer;
import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.navigation.NavigationBarView;
import com.google.android.material.search.SearchBar;

import app.adapters.OnFileClickListener;
import app.cloud.ui.UploadProjectsFragment;
import app.cloud.ui.ProjectFilesFragment;
import app.cloud.ui.CloudProjectFragment;
import app.cloud.ui.CloudSyncHelper;
import app.cloud.ui.DeleteConfirmCallback;
import app.cloud.ui.DeleteProjectAction;
import app.cloud.ui.ExitProjectAction;
import app.cloud.ui.FileRenameCallback;
import app.cloud.ui.FolderCreateCallback;
import app.cloud.ui.FolderNameCallback;
import app.cloud.ui.NewProjectNameCallback;
import app.cloud.ui.ProjectNameCallback;
import app.cloud.ui.RenameProjectCallback;
import app.cloud.ui.SyncCallback;
import app.cloud.ui.UploadFolderFragment;
import app.comment.ui.ToolbarMenuController;
import app.dialog.SnapPointListener;
import app.handlers.DrawingCallbacks;
import app.reflect.PrivateMembers;
import app.runnables.DispatchRunnable;
import app.task.TaskRunner;
import app.widget.PopupSpinnerView;
import ui.dialog.ProgressDialogFragment;

public final class CallbackDispatcher implements AccessibilityViewCommand, CallbackToFutureAdapter.Resolver, InputConnectionCompat.OnCommitContentListener, ScopeVideoView.e_2, SnapPointListener, ProgressCallback, AccessibilityManagerCompat.TouchExplorationStateChangeListener, SyncCallback, OnFileClickListener, ValueConsumer, NavigationBarView.OnItemSelectedListener, ResultCallback, ResultProducer {
	/**
	 * Chooses the branch in attachCompleter (3, 4), the boolean onResult (11), produce (21), the
	 * CodeInfo onResult (18 to 20, 23 to 27) and onTouchExplorationStateChanged (10). Any other
	 * value takes the default branch, so kind 3 sent to the CodeInfo onResult would cast the
	 * target to ProjectNameCallback.
	 */
	public final int kind;

	/**
	 * The single object every callback casts and acts on; its type must fit both the method
	 * invoked and the kind.
	 */
	public final Object target;

	public CallbackDispatcher(int i, Object obj) {
		this.kind = i;
		this.target = obj;
	}

	@Override  // ScopeVideoView.e_2
	public void a(boolean z) {
		// Hands the flag and the target, cast to ScopeMuteView, to the static f unchanged.
		ScopeMuteView.f((ScopeMuteView) target, z);
	}

	@Override  // com.velvera.collabpdf.util.ValueConsumer
	public void accept(Object obj) {
		// A null value throws on unboxing and a non-Integer throws ClassCastException.
		Integer state = (Integer) obj;
		int i = PhotoListActivity.DEFAULT_RESULT;
		// Only the value 1 runs the task; every other integer is ignored.
		if (state.intValue() == 1) {
			((TaskRunner) this.target).run();
		}
	}

	@Override  // androidx.concurrent.futures.CallbackToFutureAdapter.Resolver
	public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
		// The returned object is only a debugging label for the future, while the completer passed
		// in is what settles it.
		switch (kind) {
			case 3: {
				CameraRepository cameraRepository = (CameraRepository) this.target;
				// The completer is stored while holding the repository's cameras lock, so other
				// code synchronizing on it sees a consistent value. Both fields are private in the
				// served class.
				synchronized (PrivateMembers.get(cameraRepository, "mCamerasLock")) {
					PrivateMembers.set(cameraRepository, "mDeinitCompleter", completer);
				}
				return "CameraRepository-deinit";
			}
			case 4: {
				LiveDataObservable observable = (LiveDataObservable) this.target;
				// getClass() throws NullPointerException on a null target before fetchData is
				// called.
				observable.getClass();
				// The value is read on the main thread (the served observable's public fetchData),
				// so this method returns before the value is delivered.
				Futures.propagate(observable.fetchData(), completer);
				// Labels the future with the observable's text and the uptime at attach, for
				// example "obs [fetch@52000]".
				return observable + " [fetch@" + SystemClock.uptimeMillis() + "]";
			}
			default: {
				// The served manager's public shutdown deinitializes the extensions.
				Futures.propagate(((ExtensionsManager) this.target).shutdown(), completer);
				// Propagating the shutdown future settles the completer with its outcome; no label
				// is supplied here.
				return null;
			}
		}
	}

	@Override
	public void onResult(boolean z) {
		Object obj = this.target;
		switch (kind) {
			case 11: {
				DrawingCallbacks drawingCallbacks = (DrawingCallbacks) obj;
				if (z) {
					DrawingViewActivity activity = drawingCallbacks.activity;
					// Property panel, comment view and search menu are refreshed together, so all
					// three show the same state after success.
					activity.refreshPropertyPanel();
					activity.binding.commentView.refresh();
					ToolbarMenuController toolbarMenuController = activity.searchMenuController;
					// The search menu controller can be absent, so its menu state is refreshed
					// only when it exists.
					if (toolbarMenuController != null) {
						toolbarMenuController.refreshMenuState();
						return;
					}
					return;
				}
				drawingCallbacks.getClass();
				return;
			}
			default: {
				int i = UploadActivity.DEFAULT_VALUE;
				UploadActivity uploadActivity = (UploadActivity) obj;
				uploadActivity.getClass();
				if (z) {
					Intent intent = new Intent();
					// Both ids are cast to String from the view model's current values, so a
					// non-String value throws here before any result is set.
					intent.putExtra("project_id", (String) uploadActivity.viewModel.projectId.getValue());
					intent.putExtra("dir_id", (String) uploadActivity.viewModel.dirId.getValue());
					// The caller receives the project and dir ids chosen
					// in the view model.
					uploadActivity.setResult(Activity.RESULT_OK, intent);
					// setResult must come before finish for the caller to receive the ids.
					uploadActivity.finish();
					return;
				}
				return;
			}
		}
	}

	@Override  // com.velvera.collabpdf.util.ResultProducer
	public Object produce() {
		// Kind 21 asks the shared CloudManager.INSTANCE using the helper's lastSyncTime, while
		// every other kind needs the target itself to be a CloudManager.
		switch (kind) {
			case 21: {
				CloudSyncHelper cloudSyncHelper = (CloudSyncHelper) this.target;
				cloudSyncHelper.getClass();
				return CloudManager.INSTANCE.checkUpdateWhenOpen(cloudSyncHelper.lastSyncTime);
			}
			default: {
				return ((CloudManager) this.target).refreshProjects();
			}
		}
	}

	@Override  // app.adapters.OnFileClickListener
	public void onFileClick(RecentFile recentFile) {
		FolderPickerActivity folderPickerActivity = (FolderPickerActivity) this.target;
		// currentDir is assigned first because the path bar and back button are updated from the
		// field, not from the argument.
		folderPickerActivity.currentDir = recentFile;
		folderPickerActivity.loadDirectories(recentFile);
		folderPickerActivity.updatePathBar(folderPickerActivity.currentDir);
		folderPickerActivity.updateBackButton(folderPickerActivity.currentDir);
	}

	@Override  // androidx.core.view.inputmethod.InputConnectionCompat.OnCommitContentListener
	public boolean onCommitContent(InputContentInfoCompat inputContentInfoCompat, int i, Bundle bundle) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
			// On API 25 and up the URI
			// permission must be requested before any receiver reads the content. If the request
			// fails, the commit is rejected.
			if ((i & InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
				try {
					inputContentInfoCompat.requestPermission();
				} catch (Exception e) {
					Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
					return false;
				}
				Parcelable parcelable = (Parcelable) inputContentInfoCompat.unwrap();
				// Copies the caller's extras instead of writing into them, and a null bundle
				// yields a new empty one.
				Bundle extras = bundle == null ? new Bundle() : new Bundle(bundle);
				// The unwrapped platform content info is carried under this key, so receivers can
				// reach it from the extras.
				extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable);
				bundle = extras;
			}
		}
		// Builds a ClipData with the content description and one item for the content URI, marks
		// the source as the input method, and attaches the link URI and extras.
		return ViewCompat.performReceiveContent((View) this.target, new ContentInfoCompat.Builder(new ClipData(inputContentInfoCompat.getDescription(), new ClipData.Item(inputContentInfoCompat.getContentUri())), ContentInfoCompat.SOURCE_INPUT_METHOD).setLinkUri(inputContentInfoCompat.getLinkUri()).setExtras(bundle).build()) == null;
	}

	@Override  // com.velvera.collabpdf.util.ProgressCallback
	public void onProgress(String str, int i) {
		// The message text is ignored; only the dialog, the progress value and the constant 5 go
		// into the runnable, which is posted to mainHandler instead of running on the caller's
		// thread.
		BackgroundRunner.mainHandler.post(new DispatchRunnable((ProgressDialogFragment) this.target, i, 5));
	}

	@Override  // com.velvera.collabpdf.util.ResultCallback
	public void onResult(Object obj) {
		Object callback = this.target;
		int i = this.kind;
		CloudModel.CodeInfo codeInfo = (CloudModel.CodeInfo) obj;
		switch (i) {
			// Kinds 18 to 20 all serve a ProjectFilesFragment, reached through the owner field of
			// a different callback type.
			case 18: {
				FolderCreateCallback folderCreateCallback = (FolderCreateCallback) callback;
				folderCreateCallback.getClass();
				boolean valid = codeInfo.valid();
				ProjectFilesFragment cloudFilesFragment2 = folderCreateCallback.owner;
				if (valid) {
					cloudFilesFragment2.refreshList();
				} else {
					CloudSyncHelper.handleError(cloudFilesFragment2.getContext(), codeInfo);
				}
				break;
			}
			case 19: {
				DeleteConfirmCallback deleteConfirmCallback = (DeleteConfirmCallback) callback;
				deleteConfirmCallback.getClass();
				boolean valid = codeInfo.valid();
				ProjectFilesFragment cloudFilesFragment2 = deleteConfirmCallback.owner;
				if (valid) {
					cloudFilesFragment2.refreshList();
				} else {
					CloudSyncHelper.handleError(cloudFilesFragment2.getContext(), codeInfo);
				}
				break;
			}
			case 20: {
				FileRenameCallback fileRenameCallback = (FileRenameCallback) callback;
				fileRenameCallback.getClass();
				boolean valid = codeInfo.valid();
				ProjectFilesFragment cloudFilesFragment2 = fileRenameCallback.owner;
				if (valid) {
					cloudFilesFragment2.refreshList();
				} else {
					CloudSyncHelper.handleError(cloudFilesFragment2.getContext(), codeInfo);
				}
				break;
			}
			// Kinds 23 to 26 all refresh a CloudProjectFragment, reached through each callback's
			// fragment field.
			case 23: {
				NewProjectNameCallback newProjectNameCallback = (NewProjectNameCallback) callback;
				newProjectNameCallback.getClass();
				boolean valid = codeInfo.valid();
				CloudProjectFragment cloudProjectFragment = newProjectNameCallback.fragment;
				if (valid) {
					cloudProjectFragment.refreshList();
				} else {
					CloudSyncHelper.handleError(cloudProjectFragment.getContext(), codeInfo);
				}
				break;
			}
			case 24: {
				DeleteProjectAction deleteProjectAction = (DeleteProjectAction) callback;
				deleteProjectAction.getClass();
				boolean valid = codeInfo.valid();
				CloudProjectFragment cloudProjectFragment = deleteProjectAction.fragment;
				if (valid) {
					cloudProjectFragment.refreshList();
				} else {
					CloudSyncHelper.handleError(cloudProjectFragment.getContext(), codeInfo);
				}
				break;
			}
			case 25: {
				ExitProjectAction exitProjectAction = (ExitProjectAction) callback;
				exitProjectAction.getClass();
				boolean valid = codeInfo.valid();
				CloudProjectFragment cloudProjectFragment = exitProjectAction.fragment;
				if (valid) {
					cloudProjectFragment.refreshList();
				} else {
					CloudSyncHelper.handleError(cloudProjectFragment.getContext(), codeInfo);
				}
				break;
			}
			case 26: {
				RenameProjectCallback renameProjectCallback = (RenameProjectCallback) callback;
				renameProjectCallback.getClass();
				boolean valid = codeInfo.valid();
				CloudProjectFragment cloudProjectFragment = renameProjectCallback.fragment;
				if (valid) {
					cloudProjectFragment.refreshList();
				} else {
					CloudSyncHelper.handleError(cloudProjectFragment.getContext(), codeInfo);
				}
				break;
			}
			// Kind 27 reloads the upload folder's files instead of calling refreshList.
			case 27: {
				FolderNameCallback folderNameCallback = (FolderNameCallback) callback;
				folderNameCallback.getClass();
				boolean valid = codeInfo.valid();
				UploadFolderFragment uploadFolderFragment = folderNameCallback.mFragment;
				if (valid) {
					String str = UploadFolderFragment.TAG;
					uploadFolderFragment.loadFiles();
				} else {
					CloudSyncHelper.handleError(uploadFolderFragment.getContext(), codeInfo);
				}
				break;
			}
			// Every kind not listed above, for example 22, lands here and expects a
			// ProjectNameCallback.
			default: {
				ProjectNameCallback projectNameCallback = (ProjectNameCallback) callback;
				projectNameCallback.getClass();
				boolean valid = codeInfo.valid();
				UploadProjectsFragment cloudFilesFragment = projectNameCallback.fragment;
				if (valid) {
					cloudFilesFragment.refreshProjects();
				} else {
					CloudSyncHelper.handleError(cloudFilesFragment.getContext(), codeInfo);
				}
				break;
			}
		}
	}

	@Override  // androidx.core.view.accessibility.AccessibilityManagerCompat.TouchExplorationStateChangeListener
	public void onTouchExplorationStateChanged(boolean z) {
		Object obj = this.target;
		// Kind 10 makes the SearchBar focusable in touch mode exactly while touch exploration is
		// on; any other kind expects a PopupSpinnerView.
		switch (kind) {
			case 10: {
				// m0 of the copy is the served SearchBar's private DEF_STYLE_RES.
				int i = (Integer) PrivateMembers.get(obj, "DEF_STYLE_RES");
				((SearchBar) obj).setFocusableInTouchMode(z);
				break;
			}
			default: {
				PopupSpinnerView popupSpinnerView = (PopupSpinnerView) obj;
				AutoCompleteTextView autoCompleteTextView = popupSpinnerView.inputField;
				// The anchor is hidden from accessibility (2, NO) during touch exploration and
				// exposed (1, YES) otherwise. This applies only when an input field exists and is
				// not editable (input type 0, TYPE_NULL).
				if (autoCompleteTextView != null && autoCompleteTextView.getInputType() == 0) {
					// For example, z true gives 2 and z false gives 1.
					int importance = z ? 2 : 1;
					ViewCompat.setImportantForAccessibility(popupSpinnerView.anchorView, importance);
				}
				break;
			}
		}
	}

	@Override  // androidx.core.view.accessibility.AccessibilityViewCommand
	public boolean perform(View view, AccessibilityViewCommand.CommandArguments commandArguments) {
		// p and b() of the copy are the served handle's private DEF_STYLE_RES and
		// expandOrCollapseBottomSheetIfPossible.
		int i = (Integer) PrivateMembers.get(this.target, "DEF_STYLE_RES");
		return (Boolean) PrivateMembers.call((BottomSheetDragHandleView) this.target, "expandOrCollapseBottomSheetIfPossible");
	}

	@Override
	public boolean onNavigationItemSelected(MenuItem menuItem) {
		// Navigates to the destination matching the item's id, and the returned flag tells the bar
		// whether to show the item as selected.
		return NavigationUI.onNavDestinationSelected(menuItem, (NavController) this.target);
	}
}
