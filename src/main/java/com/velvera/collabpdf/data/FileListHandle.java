/*
 * Holds a FileViewModel so the view model can be added to ButtonBarBinding's listener list.
 */
package com.velvera.collabpdf.data;

public final class FileListHandle {
    public final FileViewModel viewModel;

    public FileListHandle(FileViewModel fileViewModel) {
        this.viewModel = fileViewModel;
    }
}
