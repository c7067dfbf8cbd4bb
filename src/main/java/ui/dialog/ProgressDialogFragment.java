/*
 * Shows a progress dialog that back presses and outside taps cannot close, with an optional
 * message. The constructor values decide whether the background is dimmed, whether the circle
 * spinner or the progress area is shown, and what info text appears. onCreateDialog applies the
 * window settings. onCreateView binds the five views into the public binding field.
 */
package ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.viewbinding.ViewBindings;

import annotation.panel.CommentPanelHolder;
import app.ids.Layout2;
import app.ids.ViewIds;

public class ProgressDialogFragment extends DialogFragment {
    public final boolean dimBackground;
    public final String message;
    public final boolean indeterminate;
    public CommentPanelHolder binding;

    /**
     * The framework uses the no-argument constructor when it rebuilds the fragment, which gives no
     * message, no dimming and the circle spinner.
     */
    public ProgressDialogFragment() {
        message = null;
        dimBackground = false;
        indeterminate = false;
        // The flag is stored here and applied to the dialog once it is created.
        setCancelable(false);
    }

    public ProgressDialogFragment(@Nullable String message, boolean dimBackground, boolean indeterminate) {
        this.message = message;
        this.dimBackground = dimBackground;
        this.indeterminate = indeterminate;
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The flag is also set on the dialog itself, and outside touches are blocked too.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            if (!dimBackground) {
                // A dim amount of 0 leaves what is behind the dialog at full brightness.
                dialog.getWindow().setDimAmount(0f);
            }
        }
        return dialog;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Layout2.progress_dialog, container, false);
        
        // Each lookup updates viewId so that a missing view is named in the exception at the end.
        int viewId = ViewIds.pb_circle;
        ProgressBar pbCircle = ViewBindings.findChildViewById(view, viewId);
        if (pbCircle != null) {
            viewId = ViewIds.pb_horizontal;
            ProgressBar pbHorizontal = ViewBindings.findChildViewById(view, viewId);
            if (pbHorizontal != null) {
                viewId = ViewIds.progress_area;
                LinearLayout progressArea = ViewBindings.findChildViewById(view, viewId);
                if (progressArea != null) {
                    viewId = ViewIds.tv_info;
                    TextView tvInfo = ViewBindings.findChildViewById(view, viewId);
                    if (tvInfo != null) {
                        viewId = ViewIds.tv_percent;
                        TextView tvPercent = ViewBindings.findChildViewById(view, viewId);
                        if (tvPercent != null) {
                            // The casts below rely on this slot order: source is the root, data is
                            // the progress area and binding is the info text.
                            binding = new CommentPanelHolder((LinearLayout) view,
                                     pbCircle,
                                     pbHorizontal,
                                     progressArea,
                                     tvInfo,
                                     tvPercent);
    
                            // true shows the progress area and hides the circle; false does the
                            // reverse.
                            if (indeterminate) {
                                pbCircle.setVisibility(View.GONE);
                                ((LinearLayout) binding.data).setVisibility(View.VISIBLE);
                            } else {
                                pbCircle.setVisibility(View.VISIBLE);
                                ((LinearLayout) binding.data).setVisibility(View.GONE);
                            }
    
                            // A null or empty message hides the info text with GONE, so it takes
                            // no space.
                            if (message != null && !message.isEmpty()) {
                                ((TextView) binding.binding).setText(message);
                                ((TextView) binding.binding).setVisibility(View.VISIBLE);
                            } else {
                                ((TextView) binding.binding).setVisibility(View.GONE);
                            }
    
                            return (LinearLayout) binding.source;
                        }
                    }
                }
            }
        }
       
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(viewId)));
    }
}
