/*
 * Clickable span for link text inside a LinkRadioButton. A tap sets the button's ignoreNextClick
 * flag and passes the view and stored text to its linkClickListener, if one is set. Drawing uses
 * the button's linkColor with no underline.
 */
package ui.dialog;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.velvera.collabpdf.ui.LinkRadioButton;

public final class LinkSpan extends ClickableSpan {
    @NonNull
    public final String text;
    public final LinkRadioButton radioButton;
   
    public LinkSpan(@NonNull LinkRadioButton radioButton, @NonNull String linkText) {
        this.radioButton = radioButton;
        this.text = linkText;
    }

    @Override
    public void onClick(@NonNull View view) {
        radioButton.ignoreNextClick = true;
        String linkText = text;

        if (radioButton.linkClickListener != null) {
            radioButton.linkClickListener.onLinkClick(view, linkText);
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint textPaint) {
        super.updateDrawState(textPaint);
        textPaint.setColor(radioButton.linkColor);
        // The underline is turned off after super has applied the default link styling.
        textPaint.setUnderlineText(false);
    }
}
