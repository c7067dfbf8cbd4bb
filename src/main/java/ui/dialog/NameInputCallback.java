package ui.dialog;

/**
 * Receives the checked name from a {@link NameInputDialog}.
 */
public interface NameInputCallback {
    void createFolder(String name);

    /** Hosts that only create folders never show the rename dialog. */
    default void renameFile(String source, String name) {
    }
}
