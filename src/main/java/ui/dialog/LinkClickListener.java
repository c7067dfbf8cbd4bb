/*
 * Callback that receives the clicked view and the link's text from LinkSpan.
 */
package ui.dialog;

import android.view.View;

public interface LinkClickListener {
    void onLinkClick(View view, String text);
}
