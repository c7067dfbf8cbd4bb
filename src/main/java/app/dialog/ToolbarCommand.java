/*
 * Toolbar actions; the first five match ToolbarClickListener's type numbers 0 to 4 in order.
 */
package app.dialog;

public enum ToolbarCommand {
    Cancel,
    Undo,
    Complete,
    Guide,
    Orthogonal,
    InfoText,
}
