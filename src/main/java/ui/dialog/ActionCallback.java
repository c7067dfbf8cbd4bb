/*
 * Callback with no arguments and no result, which MessageButtonListener runs before it dismisses
 * its dialog.
 */
package ui.dialog;

public interface ActionCallback {
    void perform();
}
