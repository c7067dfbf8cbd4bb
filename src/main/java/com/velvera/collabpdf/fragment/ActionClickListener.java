/*
 * Routes one click handler to six screen actions, chosen by the action code given at construction.
 * The actions are opening the official link, showing the document list's more menu, moving a
 * local-file browser up one folder, validating and starting an email login, confirming withdrawal
 * of the privacy policy, and opening account closing from settings. The fragment passed in must be
 * of the type the chosen branch casts to, or the cast fails on click. Any code other than 0 to 4
 * is treated as the settings action.
 */
package com.velvera.collabpdf.fragment;

import android.content.Context;
import android.view.View;
import android.widget.PopupMenu;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import annotation.panel.CommentPanelHolder;
import app.core.SharedHolder;
import app.ids.Ids;
import app.ids.Strings;
import app.ids.ViewIds;
import com.velvera.collabpdf.CollabPDFApplication;
import com.velvera.collabpdf.comment.MiscUtils;
import com.velvera.collabpdf.ui.LinkRadioButton;
import com.velvera.collabpdf.util.CollabUtil;
import com.velvera.collabpdf.util.ValidationUtils;
import com.google.android.material.textfield.TextInputEditText;

import toast.ToastHelper;
import ui.dialog.MessageDialogFragment;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class ActionClickListener implements View.OnClickListener {
	/**
	 * Selects the branch in onClick and stays fixed for the listener's lifetime.
	 */
	public final int action;
	public final Fragment fragment;

	public ActionClickListener(Fragment fragment, int action) {
		this.action = action;
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		switch (action) {
			case 0: {
				AboutFragment aboutFragment = (AboutFragment) fragment;
				int officialLink = Strings.official_link;
				String url = aboutFragment.getString(officialLink);
				CollabUtil.openUrlInBrowser(aboutFragment.getContext(), url);
				return;
			}
			case 1: {
				DocumentListFragment documentListFragment = (DocumentListFragment) fragment;
				PopupMenu popupMenu = new PopupMenu(documentListFragment.getContext(), v);
				popupMenu.getMenuInflater().inflate(Ids.home_view_more_menu, popupMenu.getMenu());
				// Forces the popup to show the menu item icons
				try {
					// Reflection reaches the popup's private helper field and its method; if
					// either is absent, the exception is logged and the menu still opens, only
					// without forced icons.
					Field mPopupField = popupMenu.getClass().getDeclaredField("mPopup");
					mPopupField.setAccessible(true);
					Object menuPopupHelper = mPopupField.get(popupMenu);
					Method setForceShowIconMethod = menuPopupHelper.getClass().getDeclaredMethod("setForceShowIcon", Boolean.TYPE);
					setForceShowIconMethod.setAccessible(true);
					setForceShowIconMethod.invoke(menuPopupHelper, Boolean.TRUE);
				} catch (Exception e) {
					androidx.camera.core.processing.util.CommonUtils.logError("onCreateView: ", e, "HomeViewMainFragment");
				}
				// The listener is set before show so the first selection is already handled.
				popupMenu.setOnMenuItemClickListener(new HomeViewMoreMenuListener(documentListFragment));
				popupMenu.show();
				return;
			}
			case 2: {
				LocalFilesFragment localFilesFragment = (LocalFilesFragment) fragment;
				// Moves up only while the parent path still begins with the application root
				// directory. E.g. with root /r and current folder /r/docs, the parent /r passes
				// and becomes the new root path; at /r itself the parent / fails the prefix test
				// and nothing changes. The test is a plain string prefix, and a null parent at the
				// top of the file system also stops it.
				File currentDir = new File(localFilesFragment.viewModel.getRootPath());
				File parent = currentDir.getParentFile();
				if (parent != null && parent.getAbsolutePath().startsWith(CollabPDFApplication.getRootDir())) {
					localFilesFragment.viewModel.setRootPath(parent.getAbsolutePath());
				}
				return;
			}
			case 3: {
				EmailLoginFragment emailLoginFragment = (EmailLoginFragment) fragment;
				LinkRadioButton agreeRadio = emailLoginFragment.binding.agreeRadioButton;
				boolean isChecked = agreeRadio.isChecked();
				Context context = emailLoginFragment.requireContext();
				// Checks run in order and stop at the first failure: the agreement box, then a
				// non-blank email and non-empty password, then the email format; each failure
				// shows its own toast.
				if (!isChecked) {
					ToastHelper.showToast(context, Strings.check_usergareement_privacy_first);
					return;
				}
				TextInputEditText accountInput = emailLoginFragment.binding.accountInput;
				String text_email = MiscUtils.textOf(accountInput);
				TextInputEditText passwordInput = emailLoginFragment.binding.passwordInput;
				String pwd = MiscUtils.textOf(passwordInput);
				// The email is trimmed before the blank check but the password is only checked for
				// emptiness, so a password made of spaces passes here.
				if (text_email == null || text_email.trim().isEmpty() || pwd == null || pwd.isEmpty()) {
					ToastHelper.showToast(context, Strings.email_password_invalid);
					return;
				}
				// ValidationUtils.checkEmail returning 0 counts as an acceptable address; any
				// other value is treated as a format error.
				if (ValidationUtils.checkEmail(text_email) != 0) {
					ToastHelper.showToast(context, Strings.email_address_error);
					return;
				}
				// The loading dialog is shown only if it is not already added, so repeated taps do
				// not add the same fragment twice.
				if (!emailLoginFragment.loadingDialog.isAdded()) {
					emailLoginFragment.loadingDialog.show(emailLoginFragment.getChildFragmentManager(), "M");
				}
				int hostId = Strings.host;
				String host = context.getString(hostId);
				// The response handler and login task are built around this fragment, the entered
				// credentials and the host, then handed with the host to CollabUtil.querySysTime2.
				AccountResponseHandler responseHandler = new AccountResponseHandler(emailLoginFragment, 1);
				CommentPanelHolder loginTask = new CommentPanelHolder(emailLoginFragment, text_email, pwd, host, responseHandler, 3);
				CollabUtil.querySysTime2(context, host, loginTask);
				return;
			}
			case 4: {
				PrivacyFragment privacyFragment = (PrivacyFragment) fragment;
				String appName = privacyFragment.getString(Strings.app_name);
				String revokePrivacyInfo = privacyFragment.getString(Strings.revoke_privacy_info);
				// The localized text takes three format arguments, and each is filled with the
				// application name.
				String message = String.format(revokePrivacyInfo, appName, appName, appName);
				SharedHolder holder = new SharedHolder(23, privacyFragment);
				MessageDialogFragment dialogFragment = new MessageDialogFragment();
				dialogFragment.titleText = privacyFragment.requireContext().getString(Strings.withdrawal_privacy_policy);
				dialogFragment.messageText = message;
				dialogFragment.positiveText = privacyFragment.requireContext().getString(Strings.unrevoke);
				// Only the negative button carries a callback, the SharedHolder; the positive
				// button is given none.
				dialogFragment.positiveCallback = null;
				dialogFragment.negativeText = privacyFragment.requireContext().getString(Strings.revoke_and_exit);
				dialogFragment.negativeCallback = holder;
				// The dialog goes on the activity's fragment manager rather than this fragment's
				// child manager.
				dialogFragment.show(privacyFragment.requireActivity().getSupportFragmentManager(), "withdraw_privacy");
				return;
			}
			default: {
				SettingFragment settingFragment = (SettingFragment) fragment;
				Context context = settingFragment.requireContext();
				// Account closing is reached only when CollabUtil.hasLocalUser returns true for
				// this context; otherwise a not-logged-in toast is shown and no navigation
				// happens.
				if (CollabUtil.hasLocalUser(context)) {
					NavController navController = Navigation.findNavController(v);
					navController.navigate(ViewIds.settingToCloseAccount);
				} else {
					Context loginContext = settingFragment.requireContext();
					ToastHelper.showToast(loginContext, Strings.not_login);
				}
				return;
			}
		}
	}
}
