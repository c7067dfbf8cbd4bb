/*
 * Holds user and purchase state as live data. It keeps an observer on the shared billing holder's
 * live data until onCleared, and it reloads the user certificate whenever that is null.
 */
package app.ids;

import android.app.Application;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.core.SharedHolder;

import com.velvera.collabpdf.data.account.UserCert;
import com.velvera.collabpdf.fragment.PurchaseResultObserver;
import com.velvera.collabpdf.util.CollabUtil;

public class UserViewModel extends AndroidViewModel {
    public final SharedHolder billing = SharedHolder.getInstance();
    public final MutableLiveData<Integer> selectedIndex = new MutableLiveData<>(Integer.valueOf(-1));
    public final MutableLiveData messages = new MutableLiveData<>();
    public final MutableLiveData toastMessage = new MutableLiveData<>();
    /**
     * A result map whose "resultStatus" is "9000" posts the success toast, and "6001" posts the
     * cancel toast. Any other value, or no status at all, posts the failure toast.
     */
    public final UiMessageHandler resultHandler = new UiMessageHandler(this, Looper.getMainLooper(), 0);
    public UserCert currentUser = CollabUtil.loadUserCert(getApplication());
    public final PurchaseResultObserver loginObserver = new PurchaseResultObserver(2, this);

    public UserViewModel(@NonNull Application application ) {
        super(application );
        ((MutableLiveData) billing.target).observeForever(loginObserver);
    }

    /**
     * observeForever is not bound to a lifecycle, so without this removal the shared holder would
     * keep referencing this view model.
     */
    @Override
    public final void onCleared() {
        ((MutableLiveData) billing.target).removeObserver(loginObserver);
    }

    /**
     * If the load returns null, each later call tries the load again.
     */
    public final UserCert getCurrentUser() {
        if ( currentUser == null )
            currentUser = CollabUtil.loadUserCert(getApplication());
        return this.currentUser;
    }
}
