/*
 * Groups many unrelated click actions behind one listener class. The integer mode picks a branch,
 * and that branch casts target and argument to the types it expects. A wrong pairing therefore
 * fails with ClassCastException at click time, not at construction. The branches cover folder and
 * file dialogs, menu and file lists, the photo pager, watermark fields, cloud folders and
 * projects, and the comment colour popup. Several branches skip the action when
 * ToastHelper.isFastClick returns true. The project constructor always stores mode 7, whatever int
 * it is given.
 */
package app.handlers;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.velvera.collabpdf.activity.FolderPickerActivity;
import com.velvera.collabpdf.activity.UploadActivity;
import com.velvera.collabpdf.camera.PhotoItem;
import com.velvera.collabpdf.camera.PhotoListActivity;
import com.velvera.collabpdf.camera.PhotoPagerActivity;
import com.velvera.collabpdf.camera.WatermarkField;
import com.velvera.collabpdf.comment.CommentModifyBridge;
import com.velvera.collabpdf.comment.PDFCommentView;
import com.velvera.collabpdf.comment.PhotoCommentParam;
import com.velvera.collabpdf.comment.ProxyComment;
import com.velvera.collabpdf.data.CloudModel;
import com.velvera.collabpdf.data.IntPair;
import com.velvera.collabpdf.data.RecentFile;
import com.velvera.collabpdf.ui.ColorRadioButton;
import com.google.android.material.textfield.TextInputEditText;

import app.adapters.FileItemViewHolder;
import app.adapters.MenuAdapter;
import app.adapters.OnMenuItemSelectedListener;
import app.cloud.ui.UploadViewModel;
import app.cloud.ui.FolderAdapter;
import app.cloud.ui.UploadFolderFragment;
import app.cloud.ui.NewFolderCallback;
import app.cloud.ui.ProjectActionCallback;
import app.cloud.ui.ProjectListAdapter;
import app.comment.ui.AttachStateListener;
import app.comment.ui.AdjustCallback;
import app.comment.ui.CommentPropertyListener;
import app.comment.ui.AnchoredPopupDismissListener;
import app.comment.ui.ShapeToolbar;
import app.comment.ui.ToolbarMenuController;
import app.core2.DeviceHelper;
import app.watermark2.DialogHolder;
import app.watermark2.FieldAdapter;
import app.watermark2.FieldEditFragment;
import app.watermark2.PhotoListPresenter;
import app.watermark2.WatermarkSettingsFragment;
import annotation.panel.CommentPanelHolder;
import toast.ToastHelper;
import app.databinding.CommentSettingsBinding;
import ui.dialog.InputDialogFragment;
import ui.dialog.NameInputCallback;
import ui.dialog.NameInputDialog;
import ui.dialog.ThemedDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Click listener whose action is picked by {@code mode}; {@code target} and
 * {@code argument} are the objects the action works on.
 *
 * <pre>
 *   0      FolderPickerActivity / FragmentManager   show the create-folder dialog
 *   1      MenuAdapter / IntPair                    forward the entry to the menu listener
 *   2      FileItemViewHolder / RecentFile          open the clicked file's action sheet
 *   3      PhotoListPresenter / PhotoItem           open the photo pager at that photo
 *   4      EditText / Dialog                        pass the field to the helper and dismiss the dialog
 *   5      FieldAdapter / WatermarkField            open the editor for a visible field
 *   6      FolderAdapter / DirectoryInfo            open the clicked folder
 *   7      ProjectListAdapter / ProjectInfo         select the project
 *   8      ShapeToolbar / ColorRadioButton          show the comment property popup
 *   9      CommentPanelHolder / ColorRadioButton    select a colour in one palette, clear the other
 *   10     NameInputDialog / TextInputEditText      validate the name and pass it to the callback
 *   11     InputDialogFragment / Button             dismiss the dialog
 *   other  ThemedDialog / DialogHolder              open the settings sheet and dismiss the dialog
 * </pre>
 */
public final class MultiClickListener implements View.OnClickListener {
	/**
	 * Fixed at construction and checked on every click.
	 */
	public final int mode;
	public final Object target;
	public final Object argument;

	/**
	 * No type check happens here, so target and argument must match the table for the chosen mode.
	 */
	public MultiClickListener(int mode, Object target, Object argument) {
		this.mode = mode;
		this.target = target;
		this.argument = argument;
	}

	public MultiClickListener(ProjectListAdapter adapter, int mode, CloudModel.ProjectInfo info) {
		this.mode = 7;
		this.target = adapter;
		this.argument = info;
	}

	@Override
	public final void onClick(View v) {
		switch (mode) {
			case 0: {
				FolderPickerActivity activity = (FolderPickerActivity) target;
				FragmentManager fm = (FragmentManager) argument;
				// The dialog is shown with the tag "create_folder" and starts from the picker's
				// current folder.
				new NameInputDialog(1, activity.currentDir.toString())
						.show(fm, "create_folder");
				break;
			}

			case 1: {
				MenuAdapter adapter = (MenuAdapter) target;
				OnMenuItemSelectedListener selection = adapter.listener;
				if (selection != null) {
					selection.onMenuItemSelected((IntPair) argument);
				}
				break;
			}

			case 2: {
				FileItemViewHolder holder = (FileItemViewHolder) target;
				RecentFile file = (RecentFile) argument;
				// The clicked row's file goes straight to the adapter's select listener, which
				// opens the action sheet.
				holder.adapter2.selectListener.onFileAction(file);
				break;
			}

			case 3: {
				PhotoListPresenter presenter = (PhotoListPresenter) target;
				PhotoListActivity host = presenter.activity;
				ArrayList<PhotoItem> items = host.photoItems;
				// indexOf gives -1 for an item not in the list, and that value is passed as the
				// start index unchanged.
				int index = items.indexOf((PhotoItem) argument);
				PhotoCommentParam param = host.param;
				Intent intent = new Intent(host, PhotoPagerActivity.class);
				intent.putExtra("comment_param", param);
				// The pager receives a new ArrayList holding the same items, together with the
				// comment parameter and the start index.
				intent.putParcelableArrayListExtra("extra_photo_list", new ArrayList<>(items));
				intent.putExtra("extra_start_index", index);
				host.startActivity(intent);
				break;
			}

			case 4: {
				EditText editText = (EditText) target;
				// The keyboard is hidden from the edit text while it is still attached, before the
				// dialog closes.
				ToastHelper.hideKeyboard(editText);
				((Dialog) argument).dismiss();
				break;
			}

			case 5: {
				FieldAdapter adapter = (FieldAdapter) target;
				WatermarkField watermarkField = (WatermarkField) argument;
				// Hidden fields ignore taps. A visible field is also skipped when isFastClick
				// returns true.
				if (watermarkField.isVisible()) {
					WatermarkSettingsFragment fragment = adapter.owner;
					if (!ToastHelper.isFastClick()) {
						FieldEditFragment editFragment = new FieldEditFragment();
						editFragment.WatermarkField = watermarkField;
						editFragment.fieldEntry = new DeviceHelper(fragment, watermarkField, 22, false);
						fragment.showFragment(editFragment);
					}
				}
				break;
			}

			case 6: {
				FolderAdapter folderAdapter = (FolderAdapter) target;
				NewFolderCallback clickListener = folderAdapter.clickListener;
				if (clickListener != null) {
					CloudModel.DirectoryInfo info = (CloudModel.DirectoryInfo) argument;
					// Only directory entries navigate, and a non-directory entry does nothing. A
					// directory is cast to FolderInfo to read its Id.
					if (info.IsDir) {
						CloudModel.DirectoryInfo folder = (CloudModel.FolderInfo) info;
						String tag = UploadFolderFragment.TAG;
						UploadFolderFragment fragment = clickListener.fragment;
						// The folder id is assigned before loadFiles() is called.
						fragment.currentPath = folder.Id;
						fragment.loadFiles();
					}
				}
				break;
			}

			case 7: {
				ProjectListAdapter listAdapter = (ProjectListAdapter) target;
				ProjectActionCallback listener = listAdapter.listener;
				if (listener != null) {
					Fragment fragment = listener.fragment;
					if (!ToastHelper.isFastClick()) {
						UploadActivity activity = (UploadActivity) fragment.requireActivity();
						UploadViewModel viewModel = activity.viewModel;
						CloudModel.ProjectInfo info = (CloudModel.ProjectInfo) argument;
						String id = info.Id;
						String rootDirId = info.RootDirId;
						String projectName = info.ProjectName;
						// The three values are set before projectPicked. On the main thread,
						// setValue notifies observers at once, so anyone reacting to projectPicked
						// already sees the id, root folder and name.
						viewModel.projectId.setValue(id);
						viewModel.rootDirId.setValue(rootDirId);
						viewModel.projectName.setValue(projectName);
						viewModel.projectPicked.setValue(Boolean.TRUE);
					}
				}
				break;
			}

			case 8: {
				ShapeToolbar toolbar = (ShapeToolbar) target;

				if (!ToastHelper.isFastClick()) {
					PDFCommentView view = toolbar.pdfCommentView;
					// Caches are cleared and the view refreshed before the current page's settings
					// are read.
					view.clearCaches();
					view.refresh();
					int currentPage = view.pdfView.getCurrentPage();
					CommentModifyBridge bridge = view.commentBridge;
					// The calibration factor and margins for the current page are copied onto the
					// global property. The array is read as left [0], top [1] and right [2]; the
					// bottom margin comes from getPrecisionPos.
					double calibrationFactor = bridge.getCalibrationFactor(currentPage);
					ProxyComment globalProperty = view.globalProperty;
					globalProperty.calibrate = calibrationFactor;
					globalProperty.pageSettings.marginBottom = bridge.getPrecisionPos(currentPage);
					int[] paperGap = bridge.getOtherMeasureSettings(currentPage);
					globalProperty.pageSettings.marginLeft = paperGap[0];
					globalProperty.pageSettings.marginTop = paperGap[1];
					globalProperty.pageSettings.marginRight = paperGap[2];
					// This copy is taken after calibration but before the popup opens, and it is
					// handed to the callback as the prior state.
					ProxyComment oldOne = view.getGlobalProperty().clone();
					CommentPanelHolder holder = new CommentPanelHolder(view, view.getGlobalProperty());
					ColorRadioButton button = (ColorRadioButton) argument;
					CommentPropertyListener callback = new CommentPropertyListener(toolbar, button, currentPage, oldOne);
					holder.owner = callback;
					PopupWindow popupWindow = (PopupWindow) holder.holder;
					if (popupWindow != null) {
						// A popup without a size is measured with UNSPECIFIED specs so the offsets
						// below have real numbers to use.
						if (popupWindow.getHeight() <= 0 || popupWindow.getWidth() <= 0) {
							View contentView = popupWindow.getContentView();
							int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
							int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
							contentView.measure(widthSpec, heightSpec);
							int width = contentView.getMeasuredWidth();
							int height = contentView.getMeasuredHeight();
							popupWindow.setWidth(width);
							popupWindow.setHeight(height);
						}
						// Listeners are attached both for the button leaving the window and for
						// the popup closing.
						AttachStateListener stateAdapter = new AttachStateListener(1, holder);
						button.addOnAttachStateChangeListener(stateAdapter);
						PopupWindow.OnDismissListener listener = new AnchoredPopupDismissListener(holder, button, stateAdapter, 1);
						popupWindow.setOnDismissListener(listener);
						// Show the popup to the left of the button, vertically centred on it
						int popWidth = popupWindow.getWidth();
						int popRightGap = ToastHelper.dpToPx(15);
						// x puts the popup's right edge a gap to the left of the button. For
						// example, a width of 300 and a gap of 45 px give x = -345.
						int x = -popWidth - popRightGap;
						int viewHeight = button.getHeight();
						int popHeight = popupWindow.getHeight();
						// showAsDropDown measures from the button's bottom edge. With a popup 200
						// tall and a button 60 tall, y = -130, so the popup's centre lines up with
						// the button's centre at 30.
						int y = -(popHeight + viewHeight) / 2;
						popupWindow.showAsDropDown(button, x, y);
					}
					// Called after the popup is set up, but only on clicks that passed the
					// fast-click check.
					bridge.beginLogCommand();
				}
				break;
			}

			case 9: {
				CommentPanelHolder holder = (CommentPanelHolder) target;
				ColorRadioButton button = (ColorRadioButton) argument;
				// setIndex runs only when the colour changes, with the button's Integer tag as the
				// index. Tapping the selected colour again does nothing through the callback.
				if (!button.selected) {
					AdjustCallback callback = (AdjustCallback) holder.owner;
					if (callback != null) {
						Integer idx = (Integer) button.getTag();
						callback.setIndex(idx);
					}
				}
				button.selectExclusively();
				ViewParent parent = button.getParent();
				CommentSettingsBinding binding = (CommentSettingsBinding) holder.binding;
				RadioGroup primaryGroup = binding.radioGroup1;
				// The two radio groups act as one palette. Choosing in one group clears the
				// selection shown in the other.
				if (parent == primaryGroup) {
					RadioGroup secondaryGroup = binding.radioGroup2;
					CommentPanelHolder.updateRadioButtonSelection(secondaryGroup);
				} else {
					CommentPanelHolder.updateRadioButtonSelection(primaryGroup);
				}
				break;
			}

			case 10: {
				NameInputDialog dialog = (NameInputDialog) target;
				TextInputEditText nameEdit = (TextInputEditText) argument;
				// Surrounding spaces are removed before validation, so "  a  " is checked and used
				// as "a".
				String text = nameEdit.getText().toString().trim();
				// A valid name has 1 to 80 characters and none of \ / : ? " < > | *
				if (!TextUtils.isEmpty(text) && text.length() <= 80
						&& !Pattern.compile("[\\\\/:?\"<>|*]").matcher(text).find()) {
					NameInputCallback callback = dialog.callback;
					if (callback != null) {
						int defaultText = dialog.defaultText;
						// 1 creates a folder and 2 renames. Any other value does nothing with a
						// valid name.
						if (defaultText == 1) {
							callback.createFolder(text);
						} else if (defaultText == 2) {
							String currentName = dialog.title;
							File inputFile = new File(currentName);
							// The extension rule applies only when the current name is an existing
							// file. Folders are renamed to the text exactly as typed.
							if (inputFile.isFile()) {
								// Files keep a lower-case ".pdf" extension
								if (!text.toLowerCase().endsWith(".pdf")) {
									text = text.concat(".pdf");
								}
								if (text.toLowerCase().endsWith(".pdf") && !text.endsWith(".pdf")) {
									text = text.substring(0, text.length() - 4) + ".pdf";
								}
							}
							callback.renameFile(currentName, text);
						}
					}
				}
				// The dialog closes on every outcome. An invalid name is dropped without a
				// message.
				dialog.dismiss();
				break;
			}

			case 11: {
				InputDialogFragment dialogFragment = (InputDialogFragment) target;
				Button cancelButton = (Button) argument;
				// The keyboard is hidden through the cancel button before the dialog is dismissed.
				ToastHelper.hideKeyboard(cancelButton);
				dialogFragment.dismiss();
				break;
			}

			default: {
				ThemedDialog dialog = (ThemedDialog) target;
				DialogHolder holder = (DialogHolder) argument;
				// A null holder skips the settings sheet, but the dialog is still closed.
				if (holder != null) {
					ToolbarMenuController controller = (ToolbarMenuController) holder.target;
					controller.showSettingsSheet();
				}
				dialog.dismiss();
				break;
			}
		}
	}
}
