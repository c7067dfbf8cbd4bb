package app.cloud.ui;

/**
 * The row listener of ProjectAdapter. It only carries the project page, which the row click
 * listeners read when a row or its more button is tapped.
 */
public final class ProjectListCallback {
    public final CloudProjectFragment owner;

    public ProjectListCallback(CloudProjectFragment fragment) {
        this.owner = fragment;
    }
}
