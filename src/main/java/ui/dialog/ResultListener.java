package ui.dialog;

/**
 * Receives what was typed into an input dialog: setValue on confirm, clearValue when the dialog
 * is left without a value.
 */
public interface ResultListener {
    void setValue(String value);

    void clearValue();
}
