package app.cloud.ui;

/**
 * Gives several click listeners access to the owning fragment.
 */
public final class FragmentHolder {
    public final CloudFilesFragment2 owner;

    public FragmentHolder(CloudFilesFragment2 fragment) {
        this.owner = fragment;
    }
}
