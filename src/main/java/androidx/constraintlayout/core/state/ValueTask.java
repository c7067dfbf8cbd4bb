package androidx.constraintlayout.core.state;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.preferences.core.PreferencesKeys;

import com.velvera.collabpdf.data.CloudManager;
import com.velvera.collabpdf.data.CloudModel;
import com.velvera.collabpdf.util.ResultProducer;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.functions.Function;

/**
 * Holder picked by mode. 1: a DataStore update that stores value as the recent files list. 2 and 3
 * (project page, upload screen): a producer that creates a cloud project named value.
 */
public final class ValueTask implements Function<Preferences, Single<Preferences>>, ResultProducer {
    public final String value;
    public final int mode;

    public ValueTask(String value, int mode) {
        this.value = value;
        this.mode = mode;
    }

    @Override
    public Single<Preferences> apply(Preferences preferences) {
        MutablePreferences updated = preferences.toMutablePreferences();
        updated.set(PreferencesKeys.stringKey("recent_files"), value);
        return Single.just(updated);
    }

    @Override
    public Object produce() {
        return CloudManager.INSTANCE.addProject(new CloudModel.ProjectInfo(), value);
    }
}
