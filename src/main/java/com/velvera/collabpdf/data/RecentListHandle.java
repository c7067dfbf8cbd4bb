/*
 * Holds a FileViewModel; RecentFilesStore.notifyListeners reaches the model's observers through
 * it.
 */
package com.velvera.collabpdf.data;

public final class RecentListHandle {
    public final FileViewModel viewModel;

    public RecentListHandle(FileViewModel fileViewModel) {
        this.viewModel = fileViewModel;
    }
}
