/*
 * Callbacks a comment settings panel sends to its owner around slider drags, step clicks and
 * preview refreshes.
 */
package app.comment.ui;

public interface AdjustCallback {
    default void onDismiss() {
    }

    void onAdjustStart();

    void onAdjustAbort();

    void showValue(int index);

    void onAdjustEnd();

    void refreshPreview();

    void onTextAdjustStart();

    void setIndex(int index);

    void showWidth(float width);

    void onTextAdjustEnd();
}
