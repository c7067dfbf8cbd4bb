package dialog;

/**
 * Told when a countdown view reaches its deadline.
 */
public interface OnCountDownEndListener {
    void onCountDownEnd();
}
