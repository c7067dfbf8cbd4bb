/*
 * Shows a message dialog whose title, text, optional content view, button labels and callbacks are
 * set through public fields before it is shown. onCreateView only inflates the layout.
 * onViewCreated fills in the views and attaches MessageButtonListener modes 0, 1 and 2 to the
 * positive, negative and neutral buttons. onStart clears the window background. The values are
 * plain fields, not arguments, so a recreated fragment starts with the defaults.
 */
package ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.button.MaterialButton;

import app.ids.Layout2;
import app.ids.ViewIds;

public class MessageDialogFragment extends DialogFragment {
    /**
     * Any value other than 1 would stack the buttons vertically in positive, negative, neutral
     * order.
     */
    public final int layoutMode = 1;
    public String titleText;
    public String messageText = null;
    public String positiveText;
    public String negativeText;
    /**
     * The view is added to viewPanel as is; a view that already has a parent makes addView throw.
     */
    public View contentView = null;
    public String neutralText = null;
    public ActionCallback positiveCallback = null;
    public ActionCallback negativeCallback = null;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(Layout2.message_dialog, container, false);
    }
    
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(android.R.color.transparent);
            }
        }
    }
    
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        TextView titleView = view.findViewById(ViewIds.titleView);
        // A null title leaves the title view empty.
        titleView.setText(titleText);
        
        TextView messageView = view.findViewById(ViewIds.messageView);
        if (messageText != null) {
            messageView.setText(messageText);
            messageView.setVisibility(View.VISIBLE);
        } else {
            messageView.setVisibility(View.GONE);
        }
        
        LinearLayout viewPanel = view.findViewById(ViewIds.viewPanel);
        if (contentView != null) {
            viewPanel.addView(contentView);
        }
        
        Button positiveButton = view.findViewById(ViewIds.positive_button);
        // A null or empty label hides the positive button, but INVISIBLE keeps its space in the
        // row.
        if (positiveText == null || positiveText.isEmpty()) {
            positiveButton.setVisibility(View.INVISIBLE);
        } else {
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setText(positiveText);
            positiveButton.setOnClickListener(new MessageButtonListener(this, 0));
        }
        
        MaterialButton negativeButton = view.findViewById(ViewIds.negative_button);
        // A null negative label leaves the inflated text and adds no listener.
        if (negativeText != null) {
            negativeButton.setText(negativeText);
            negativeButton.setOnClickListener(new MessageButtonListener(this, 1));
        }
        
        View spliter1 = view.findViewById(ViewIds.spliter1);
        View spliter2;
        Button neutralButton = view.findViewById(ViewIds.neutral_button);
        // An empty neutral label hides the button. A non-empty one also shows spliter1 and wires
        // mode 2, which only dismisses.
        if (neutralText != null) {
            neutralButton.setText(neutralText);
            if (neutralText.isEmpty()) {
                neutralButton.setVisibility(View.INVISIBLE);
            } else {
                neutralButton.setVisibility(View.VISIBLE);
                spliter1.setVisibility(View.VISIBLE);
                neutralButton.setOnClickListener(new MessageButtonListener(this, 2));
            }
        }
        LinearLayout buttonContainer = view.findViewById(ViewIds.buttonContainer);
        // With neither negative nor neutral text, both buttons are hidden and the children are
        // re-added as negative, spliter1, positive, spliter2, neutral, which puts positive in the
        // middle.
        if (negativeText == null && neutralText == null) {
            spliter2 = view.findViewById(ViewIds.spliter2);
            negativeButton.setVisibility(View.INVISIBLE);
            neutralButton.setVisibility(View.INVISIBLE);
            // Removing the views first detaches them, since addView rejects a child that still has
            // a parent.
            buttonContainer.removeAllViews();
            buttonContainer.addView(negativeButton);
            buttonContainer.addView(spliter1);
            buttonContainer.addView(positiveButton);
            buttonContainer.addView(spliter2);
            buttonContainer.addView(neutralButton);
        } else if (layoutMode != 1) {
            buttonContainer.setOrientation(LinearLayout.VERTICAL);
            spliter2 = view.findViewById(ViewIds.spliter2);
            buttonContainer.removeAllViews();
            buttonContainer.addView(positiveButton);
            buttonContainer.addView(spliter1);
            buttonContainer.addView(negativeButton);
            buttonContainer.addView(spliter2);
            buttonContainer.addView(neutralButton);
        }
    }
}
