/*
 * Shows a dialog with an ad image, a subscribe label and a close icon. onCreateView inflates the
 * layout, stops taps outside the dialog from closing it, and sends image taps to
 * NavClickListener(12). Both the label and the icon get a DismissClickListener that closes this
 * fragment. onStart runs once the dialog window exists, and there the window is shrunk to its
 * content and given a clear background so only the layout's own shape shows.
 */
package ui.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.ids.Layout2;
import app.ids.ViewIds;
import com.velvera.collabpdf.fragment.NavClickListener;

public class AdDialogFragment extends DialogFragment {
	
	public AdDialogFragment() {
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflate Layout
		View view = inflater.inflate(Layout2.dialog_member, container, false);
		
		// Disable Cancel When Tap Outside
		Dialog dialog = getDialog();
		// getDialog returns null when the fragment is used without a dialog, so the null check
		// skips the outside-tap setting in that case.
		if (dialog != null) {
			dialog.setCanceledOnTouchOutside(false);
		}
		
		ImageView adImageView = view.findViewById(ViewIds.iv_ad);
		TextView subscribeTextView = view.findViewById(ViewIds.tv_subscribe);
		ImageView closeImageView = view.findViewById(ViewIds.iv_close);
		
		adImageView.setOnClickListener(new NavClickListener(12));
		
		// Modes 0 and 1 take the same branch in DismissClickListener, so both views simply dismiss
		// this fragment.
		subscribeTextView.setOnClickListener(new DismissClickListener(this, 0));
		closeImageView.setOnClickListener(new DismissClickListener(this, 1));
		
		return view;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		Dialog dialog = getDialog();
		if (dialog != null) {
			Window window = dialog.getWindow();
			if (window != null) {
				WindowManager.LayoutParams params = window.getAttributes();
				// WRAP_CONTENT on both axes sizes the window to the inflated layout instead of the
				// dialog theme's default width.
				params.width = WindowManager.LayoutParams.WRAP_CONTENT;
				params.height = WindowManager.LayoutParams.WRAP_CONTENT;
				window.setAttributes(params);
				window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));  // Transparent Background
			}
		}
	}
}
