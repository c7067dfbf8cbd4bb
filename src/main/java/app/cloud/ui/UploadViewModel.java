/*
 * Keeps eight final MutableLiveData fields in one ViewModel, so screens sharing the same ViewModel
 * instance observe the same values, and those values outlive their views while the ViewModel
 * lasts.
 */
package app.cloud.ui;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Untyped LiveData holders. No element type is declared, so observers must cast the values
 * themselves.
 */
public class UploadViewModel extends ViewModel {

    /**
     * Built with no initial value, so getValue returns null until a value is set; the same holds
     * for every field below.
     */
    public final MutableLiveData filePaths = new MutableLiveData<>();

    public final MutableLiveData projectId = new MutableLiveData<>();

    public final MutableLiveData rootDirId = new MutableLiveData<>();

    public final MutableLiveData projectName = new MutableLiveData<>();

    public final MutableLiveData dirId = new MutableLiveData<>();

    public final MutableLiveData projectPicked = new MutableLiveData<>();

    public final MutableLiveData backToProjects = new MutableLiveData<>();

    public final MutableLiveData folderConfirmed = new MutableLiveData<>();
}
