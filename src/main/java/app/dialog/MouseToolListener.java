package app.dialog;

/** Told by the mouse tool when its cursor pushes against the view edge and the page must move. */
public interface MouseToolListener {
    void scrollBy(int dx, int dy);
}
