/*
 * Handles the two buttons of a text-selection popup in DrawingViewActivity, using the text given
 * at construction. Kind 0 copies that text to the clipboard and shows a toast. Any other kind
 * opens a share chooser with it as plain text.
 */
package app.handlers;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.velvera.collabpdf.activity.DrawingViewActivity;
import com.github.barteksc.pdfviewer.PDFView;

import app.ids.Strings;

import toast.ToastHelper;

public final class TextActionListener implements View.OnClickListener {
    public final int kind;
    public final DrawingViewActivity activity;
    public final String text;

    public TextActionListener(DrawingViewActivity activity, String text, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        int i = this.kind;
        switch (i) {
            case 0: {
                // Both branches call pdfView.k() first and dismiss activity.popupWindow last, so
                // popupWindow must be set when a button is clicked or the dismiss throws.
                activity.binding.pdfView.k();
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // "Selected Text" is only the clip's label; the stored text is the payload.
                ClipData clip = ClipData.newPlainText("Selected Text", text);
                clipboard.setPrimaryClip(clip);
                ToastHelper.showToast(activity, Strings.text_copied);
                activity.popupWindow.dismiss();
                return;
            }
            default: {
                activity.binding.pdfView.k();
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                send.putExtra(Intent.EXTRA_TEXT, text);
                activity.startActivity(Intent.createChooser(send, activity.getString(Strings.share)));
                activity.popupWindow.dismiss();
                return;
            }
        }
    }
}
