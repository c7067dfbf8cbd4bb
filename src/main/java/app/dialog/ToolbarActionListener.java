package app.dialog;

/** The owner of a command tool bar; the bar's buttons reach the current tool through it. */
public interface ToolbarActionListener {
}
