/*
 * Shows the recent files from the activity-scoped FileViewModel store in a divided vertical list,
 * with an empty-state message when the store has no entries. The fragment registers itself as an
 * observer on the view model when its view is built and removes itself when destroyed. Rows are
 * wired to FileItemCallbacks for taps and action menus.
 */
package com.velvera.collabpdf.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.FileAdapter;
import app.ids.Layout2;
import app.ids.ViewIds;
import com.velvera.collabpdf.data.FileViewModel;
import com.velvera.collabpdf.data.RecentFile;
import com.velvera.collabpdf.data.RecentFilesObserver;
import com.velvera.collabpdf.data.RecentFilesStore;

import java.util.ArrayList;
import java.util.List;

public class RecentFilesFragment extends Fragment implements RecentFilesObserver {
    public FileViewModel viewModel;
    public RecyclerView fileList;
    public TextView emptyView;
    public FileAdapter adapter;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle state) {
        View rootView = inflater.inflate(Layout2.fragment_recent_files, parent, false);
        FragmentActivity activity = requireActivity();
        // The provider is keyed to the activity, so fragments of that activity share this view
        // model and its store.
        this.viewModel = new ViewModelProvider(activity).get(FileViewModel.class);

        RecyclerView recyclerView = rootView.findViewById(ViewIds.recentFileList);
        this.fileList = recyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        this.emptyView = rootView.findViewById(ViewIds.noDocumentInfo);
        RecentFilesStore recentFilesStore = this.viewModel.store;
        List<RecentFile> recentFiles = recentFilesStore.recentFiles;
        // Two separate callback objects are made, one for row actions and one for row taps, and
        // both point back at this fragment.
        FileItemCallbacks actionCallbacks = new FileItemCallbacks(this);
        FileItemCallbacks clickCallbacks = new FileItemCallbacks(this);
        // The adapter receives a copy of the store's list, so later additions or removals in the
        // store do not change the adapter's list by themselves.
        FileAdapter fileAdapter = new FileAdapter(new ArrayList(recentFiles), actionCallbacks, clickCallbacks, 1);
        this.adapter = fileAdapter;
        recyclerView = this.fileList;
        recyclerView.setAdapter(fileAdapter);
        this.fileList.addItemDecoration(
                new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

        // Registration comes after the adapter and views exist, so any notification reaches a
        // fully built screen.
        this.viewModel.observers.add(this);
        RecentFilesStore s2 = this.viewModel.store;
        List items = s2.recentFiles;
        // Visibility is chosen once here from a copy of the store list: when it is empty the
        // message shows and the list hides, otherwise the reverse.
        if (new ArrayList(items).isEmpty()) {
            this.emptyView.setVisibility(View.VISIBLE);
            this.fileList.setVisibility(View.GONE);
        } else {
            this.emptyView.setVisibility(View.GONE);
            this.fileList.setVisibility(View.VISIBLE);
        }

        return rootView;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        FileViewModel viewModel = this.viewModel;
        // The view model is null if the view was never created, and then there is nothing to
        // unregister.
        if (viewModel != null) {
            viewModel.observers.remove(this);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        RecyclerView.Adapter adapter = this.adapter;
        if (adapter != null) {
            // Rebinds every row when the screen returns, so rows redraw from whatever state their
            // items hold now.
            adapter.notifyDataSetChanged();
        }
    }
}
