package app.cloud.ui;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Untyped LiveData holders. No element type is declared, so observers must cast the values
 * themselves.
 */
public class CloudFilesViewModel extends ViewModel {

    public final MutableLiveData loadingState = new MutableLiveData<>();

    public final MutableLiveData errorMessage = new MutableLiveData<>();

    public final MutableLiveData projectList = new MutableLiveData<>();

    public final MutableLiveData folderList = new MutableLiveData<>();

    public final MutableLiveData selectedItem = new MutableLiveData<>();

    public final MutableLiveData uploadProgress = new MutableLiveData<>();

    public final MutableLiveData pendingAction = new MutableLiveData<>();

    public final MutableLiveData networkStatus = new MutableLiveData<>();
}
