/*
 * Keeps the recent-file list in memory and saves it as JSON in a preferences DataStore. Gson is
 * set up with FileJsonAdapter for RecentFile. The constructor loads the saved list synchronously.
 * save writes the current list, and notifyListeners sends copies to each registered view model's
 * fragments on the UI thread.
 */
package com.velvera.collabpdf.data;

import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.preferences.core.PreferencesKeys;
import androidx.datastore.rxjava3.RxDataStore;

import app.adapters.FileJsonAdapter;
import tasks.ActionRunnable;

import com.velvera.collabpdf.fragment.RecentFilesFragment;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 负责存储用户最近打开的文件列表。
 * 它使用RxDataStore来持久化文件列表。
 */
public final class RecentFilesStore {
    public final RxDataStore dataStore;
    public final Gson gson;

    /**
     * Not final, because both the constructor and FileViewModel.addRecent swap in a new list.
     */
    public List recentFiles = new ArrayList();
    public final ArrayList listeners = new ArrayList();

    /**
     * 构造函数，用于创建并初始化RecentFilesStore对象。
     *
     * @param dataStore 持久化数据的存储库
     */
    public RecentFilesStore(RxDataStore dataStore) {
        this.dataStore = dataStore;
        this.gson = new GsonBuilder()
                .registerTypeAdapter(RecentFile.class,
                        new FileJsonAdapter())
                .create();
        // blockingFirst blocks the calling thread until the DataStore emits its first preferences
        // snapshot.
        Preferences preferences = (Preferences) dataStore.data().blockingFirst();
        String json = preferences.get(PreferencesKeys.
                stringKey("recent_files"));
        // A missing or empty value leaves the empty list in place.
        if (json != null && !json.isEmpty()) {
            recentFiles = (List) gson.fromJson(
                    json,
                    (new TypeToken<List<RecentFile>>() {
                    }).getType());
        }
    }

    /**
     * 通知所有监听器最近文件列表已更新。
     * 该方法遍历监听器，并在UI线程中把列表副本交给每个观察者。
     */
    public final void notifyListeners() {
        Iterator handles = listeners.iterator();

        while (handles.hasNext()) {
            RecentListHandle handle = (RecentListHandle) handles.next();
            // Each handle takes a snapshot of the list at the time notifyListeners is called.
            final ArrayList files = new ArrayList(recentFiles);
            Iterator observers = handle.viewModel.observers.iterator();
            while (observers.hasNext()) {
                RecentFilesObserver obs = (RecentFilesObserver) observers.
                        next();
                // Each observer gets its own copy, so one fragment's changes do not affect
                // another's.
                final ArrayList filesCopy = new ArrayList(files);
                ((RecentFilesFragment) obs).getActivity().runOnUiThread(new ActionRunnable(16,
                        (RecentFilesFragment) obs, filesCopy));
            }
        }
    }

    public final void save() {
        String json = gson.toJson(recentFiles);
        // updateDataAsync returns before the data is written, so save does not wait for the JSON
        // to be stored.
        dataStore.updateDataAsync(new androidx.constraintlayout.core.state.ValueTask(json, 1));
    }
}
