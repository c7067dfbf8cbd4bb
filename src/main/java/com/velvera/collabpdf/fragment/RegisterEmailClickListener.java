/*
 * Handles the two buttons of the email registration screen, chosen by the action code: 0 requests
 * a verification code and any other value submits the registration. Both first require the
 * agreement box to be checked and otherwise show the same hint toast. Each passes its task, with
 * the host resource, to CollabUtil.querySysTime2.
 */
package com.velvera.collabpdf.fragment;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import account.RegisterEmailTask;
import app.ids.Strings;
import app.task2.TaskHolder;
import ads.AdRevenueListener;
import com.velvera.collabpdf.comment.MiscUtils;
import com.velvera.collabpdf.util.CollabUtil;
import com.velvera.collabpdf.util.ValidationUtils;
import toast.ToastHelper;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

public final class RegisterEmailClickListener implements View.OnClickListener {
	public final int action;
	public final RegisterEmailFragment fragment;

	public RegisterEmailClickListener(RegisterEmailFragment fragment, int action) {
		this.action = action;
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		if (action != 0) {
			RegisterEmailFragment registerEmailFragment = fragment;
			if (registerEmailFragment.agreeRadioButton.isChecked()) {
				String phone = MiscUtils.textOf(registerEmailFragment.phoneInput);
				String pwd = MiscUtils.textOf(registerEmailFragment.passwordInput);
				String rePwd = MiscUtils.textOf(registerEmailFragment.confirmPasswordInput);
				String verifyCode = MiscUtils.textOf(registerEmailFragment.verifyCodeInput);
				// Strength codes 1 and 2 reject the password as not meeting requirements and 3 as
				// containing illegal characters; any other code proceeds to the match check. E.g.
				// code 0 with matching entries reaches submission, while code 0 with differing
				// entries shows the mismatch toast.
				int passwordStrength = ValidationUtils.checkPasswordStrength(pwd);
				if (passwordStrength == 1 || passwordStrength == 2) {
					Context toastContext = registerEmailFragment.requireContext();
					int pwdError = Strings.password_not_meet_requirements;
					String pwdErrorMsg = fragment.getString(pwdError);
					ToastHelper.showToast(toastContext, pwdErrorMsg, false);
					return;
				} else if (passwordStrength == 3) {
					Context toastContext = registerEmailFragment.requireContext();
					int illegalChars = Strings.password_contains_illegal_characters;
					String illegalCharsMsg = fragment.getString(illegalChars);
					ToastHelper.showToast(toastContext, illegalCharsMsg, false);
					return;
				} else if (!pwd.equals(rePwd)) {
					Context toastContext = registerEmailFragment.requireContext();
					int twiceMismatch = Strings.twice_passwords_not_match;
					String twiceMismatchMsg = fragment.getString(twiceMismatch);
					ToastHelper.showToast(toastContext, twiceMismatchMsg, false);
					return;
				} else {
					Context toastContext = registerEmailFragment.requireContext();
					// The progress dialog is added only if it is not already added, so a repeated
					// tap does not add it twice.
					if (!registerEmailFragment.codeSender.isAdded()) {
						registerEmailFragment.codeSender.show(registerEmailFragment.getChildFragmentManager(), "RegisterEmailFragment");
					}
					String host = toastContext.getString(Strings.host);
					FragmentCallback callback = new FragmentCallback(2, registerEmailFragment);
					// The task carries the verification code, the phone input's text, the password
					// and the host, with FragmentCallback mode 2 as its callback.
					RegisterEmailTask registerTask = new RegisterEmailTask(registerEmailFragment, verifyCode, phone, pwd, host, callback, 1);
					CollabUtil.querySysTime2(toastContext, host, registerTask);
				}
			} else {
				Context context = registerEmailFragment.requireContext();
				int checkHint = Strings.check_usergareement_privacy_first;
				ToastHelper.showToast(context, checkHint);
				return;
			}
		} else {
			RegisterEmailFragment registerEmailFragment = fragment;
			if (registerEmailFragment.agreeRadioButton.isChecked()) {
				// codeRequestEnabled gates code requests, and while it is false a tap does
				// nothing. It is cleared here before the request starts, together with disabling
				// the button and showing the sending text, so a double tap sends only one request.
				AtomicBoolean codeRequestEnabled = registerEmailFragment.codeRequestEnabled;
				if (codeRequestEnabled.get()) {
					Button button = registerEmailFragment.getVerifyCodeButton;
					Pattern phonePattern = ValidationUtils.PHONE_PATTERN;
					button.setEnabled(false);
					int sendingText = Strings.sending;
					button.setText(sendingText);
					codeRequestEnabled.set(false);
					String phone = MiscUtils.textOf(registerEmailFragment.phoneInput);
					Context context = registerEmailFragment.requireContext();
					String host = context.getString(Strings.host);
					AdRevenueListener callback = new AdRevenueListener(9);
					// The phone input's text and the host go into the task, with AdRevenueListener
					// mode 9 as its callback.
					TaskHolder verifyCallback = new TaskHolder(registerEmailFragment, phone, host, callback, 5);
					CollabUtil.querySysTime2(context, host, verifyCallback);
				}
			} else {
				Context context = registerEmailFragment.requireContext();
				int checkTerms = Strings.check_usergareement_privacy_first;
				ToastHelper.showToast(context, checkTerms);
			}
		}
	}
}
