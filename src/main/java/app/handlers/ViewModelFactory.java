/*
 * Builds FileViewModel instances for ViewModelProvider from a RecentFilesStore and a
 * ButtonBarBinding given at construction.
 */
package app.handlers;

import com.velvera.collabpdf.data.FileViewModel;
import com.velvera.collabpdf.data.RecentFilesStore;

import binding.ButtonBarBinding;

/**
 * {@link androidx.lifecycle.ViewModelProvider.Factory} for {@link FileViewModel},
 * built from a {@link RecentFilesStore} and a {@link ButtonBarBinding}.
 */
public final class ViewModelFactory implements androidx.lifecycle.ViewModelProvider.Factory {
    public final RecentFilesStore projectRepository;
    public final ButtonBarBinding viewModelState;

    public ViewModelFactory(RecentFilesStore projectRepository, ButtonBarBinding viewModelState) {
        this.projectRepository = projectRepository;
        this.viewModelState = viewModelState;
    }

    @Override
    public final androidx.lifecycle.ViewModel create(Class modelClass) {
        ButtonBarBinding state = this.viewModelState;
        RecentFilesStore files = this.projectRepository;
        return new FileViewModel(files, state);
    }
}
