/*
 * Single-method callback taking one string, held by InputDialogFragment.
 */
package ui.dialog;

public interface InputCallback {
    void onInput(String value);
}
