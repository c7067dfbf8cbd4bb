/*
 * Wraps a ProjectFilesFragment so that listeners can reach it as their owner.
 */
package app.cloud.ui;

public final class FragmentHolder {
    public final ProjectFilesFragment owner;

    public FragmentHolder(ProjectFilesFragment fragment) {
        this.owner = fragment;
    }
}
