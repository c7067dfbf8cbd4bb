/*
 * A long press on the about screen shows a progress dialog tagged "feedback", wraps the fragment
 * and that dialog in a DeviceHelper, passes the helper through a ButtonBarBinding, and submits a
 * TaskRunner built on that binding to the binding's executor.
 */
package com.velvera.collabpdf.fragment;

import android.content.Context;
import android.view.View;

import app.core2.DeviceHelper;
import app.task.TaskRunner;
import binding.ButtonBarBinding;
import ui.dialog.ProgressDialogFragment;

import java.util.concurrent.ExecutorService;

public final class AboutLongClickListener implements View.OnLongClickListener {
	public final AboutFragment fragment;

	public AboutLongClickListener(AboutFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onLongClick(View v) {
		ProgressDialogFragment dialogFragment = new ProgressDialogFragment();
		dialogFragment.show(fragment.getChildFragmentManager(), "feedback");
		Context context = fragment.getContext();
		DeviceHelper helper = new DeviceHelper(fragment, dialogFragment, 18, false);
		ButtonBarBinding binding = new ButtonBarBinding(context, helper);
		TaskRunner runner = new TaskRunner(16, binding);
		((ExecutorService) binding.executor).submit(runner);
		// Returning true consumes the long press, so the view does not also run its normal click.
		return true;
	}
}
