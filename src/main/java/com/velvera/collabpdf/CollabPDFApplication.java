package com.velvera.collabpdf;

import android.app.Application;
import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;
import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.PreferenceDataStoreFactory;
import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.rxjava3.RxDataStore;

import app.task.TaskRunner;

import com.velvera.collabpdf.data.RecentFilesStore;

import java.io.File;
import java.util.Collections;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

public class CollabPDFApplication extends Application {
    /** Matches the provider's authorities in the manifest. */
    public static final String FILE_PROVIDER_AUTHORITY = "com.velvera.collabpdf.fileprovider";
    /** Folder under the files dir that holds the local files (the datastore stays outside it). */
    public static final String LOCAL_ROOT_NAME = "local";

    public static Context appContext;

    public RecentFilesStore recentFiles;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        File root = new File(getRootDir());
        if (!root.exists()) {
            root.mkdirs();
        }
        // The same file that an RxPreferenceDataStoreBuilder named "recent_files" would use.
        CoroutineScope scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO().plus(SupervisorKt.SupervisorJob(null)));
        DataStore<Preferences> store = PreferenceDataStoreFactory.INSTANCE.create(null, Collections.emptyList(), scope,
                () -> new File(getFilesDir(), "datastore/recent_files.preferences_pb"));
        recentFiles = new RecentFilesStore(RxDataStore.create(store, scope));
        // Copies the bundled sample PDF into the root off the main thread.
        new Thread(new TaskRunner(20, this)).start();
    }

    /**
     * Root of the app's own files: the local-files tab browses it, and saves, extractions,
     * received copies (external/) and logs (external/logs) go under it. "" before the
     * application has started.
     */
    public static String getRootDir() {
        if (appContext == null) {
            return "";
        }
        File filesDir = appContext.getFilesDir();
        return filesDir == null ? "" : filesDir.getAbsolutePath() + File.separator + LOCAL_ROOT_NAME;
    }

    /** A content uri other apps may read, for a file under one of the provider's roots. */
    public static Uri toUri(File file) {
        return FileProvider.getUriForFile(appContext, FILE_PROVIDER_AUTHORITY, file);
    }
}
