/*
 * Shows the files of a FileViewModel shared at activity scope as a list, with a breadcrumb path
 * above it. onCreateView fills the list from listFiles and shows a no-document message when the
 * list is empty. It also registers the fragment as a FileObserver in searchResults, and onDestroy
 * removes it again. showPath rebuilds the breadcrumb with one PathSpan per segment. A
 * BackPressCallback is created in onViewCreated, then removed and disabled in onPause and re-added
 * and enabled in onResume, so it is only active while the fragment is resumed.
 */
package com.velvera.collabpdf.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velvera.collabpdf.CollabPDFApplication;
import com.velvera.collabpdf.data.FileObserver;
import com.velvera.collabpdf.data.FileViewModel;

import java.io.File;
import java.util.ArrayList;

import app.adapters.FileAdapter;
import app.listeners.ClickHandler;
import app.ids.Layout2;
import app.ids.Strings;
import app.ids.ViewIds;

public class LocalFilesFragment extends Fragment implements FileObserver {
    public TextView currentPathView;
    public TextView noDocumentView;
    /**
     * Directory names from the root down to the current directory, with the first replaced by the
     * home label; each name's index is the one given to its PathSpan.
     */
    public final ArrayList<String> pathSegments = new ArrayList<>();
    public FileViewModel viewModel;
    public RecyclerView fileList;
    public FileAdapter fileAdapter;

    public BackPressCallback backCallback;

    /**
     * path must be the root directory or lie below it. Otherwise the loop adds nothing and set(0,
     * …) throws IndexOutOfBoundsException.
     */
    public final void showPath(File path) {
        pathSegments.clear();
        File current = path;
        // Walks up through the parents until a path no longer starts with the root string. For
        // example, with root /r and path /r/docs/a the segments are r, docs and a, and the
        // breadcrumb reads Home > docs > a.
        while (current != null && current.getAbsolutePath().startsWith(CollabPDFApplication.getRootDir())) {
            pathSegments.add(0, current.getName());
            current = current.getParentFile();
        }
        pathSegments.set(0, getString(Strings.home));

        SpannableStringBuilder content = new SpannableStringBuilder();
        int locate;
        for (int i = 0; i < pathSegments.size(); i++) {
            String segment = pathSegments.get(i);
            locate = content.length();
            content.append(segment);
            // Each segment gets its own PathSpan carrying its index i in pathSegments.
            content.setSpan(new PathSpan(this, i, 0), locate, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // No separator is added after the last segment.
            if (i != pathSegments.size() - 1) {
                locate = content.length();
                content.append(" > ");
                content.setSpan(new ForegroundColorSpan(Color.BLACK), locate, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        currentPathView.setText(content);
        currentPathView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(Layout2.fragment_local_files, container, false);
        // Scoped to the activity, so every fragment of that activity gets the same FileViewModel
        // instance.
        viewModel = new ViewModelProvider(requireActivity()).get(FileViewModel.class);

        currentPathView = v.findViewById(ViewIds.currentPath);
        noDocumentView = v.findViewById(ViewIds.noDocumentInfo);
        fileList = v.findViewById(ViewIds.localFileList);
        fileList.setLayoutManager(new LinearLayoutManager(getContext()));

        // 添加文件夹
        v.findViewById(ViewIds.newFolder).setOnClickListener(new ClickHandler(7, this));
        v.findViewById(ViewIds.backBtn).setOnClickListener(new ActionClickListener(this, 2));
        fileAdapter = new FileAdapter(viewModel.listFiles(), new FileItemListener(this), new FileItemListener(this), 2);
        fileList.setAdapter(fileAdapter);
        fileList.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        // Registered here and removed in onDestroy, so the model keeps no reference to a destroyed
        // fragment.
        viewModel.searchResults.add(this);
        // The empty or non-empty layout is only chosen here, from a second listFiles call.
        if (viewModel.listFiles().isEmpty()) {
            noDocumentView.setVisibility(View.VISIBLE);
            fileList.setVisibility(View.GONE);
        } else {
            noDocumentView.setVisibility(View.GONE);
            fileList.setVisibility(View.VISIBLE);
        }
        showPath(new File(viewModel.getRootPath()));
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // viewModel stays null if onDestroy runs without onCreateView ever having been called.
        if(viewModel!=null) viewModel.searchResults.remove(this);
        if (backCallback != null) {
            backCallback.remove();
            backCallback = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (backCallback != null) {
            backCallback.remove();
            backCallback.setEnabled(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws every row in case the files changed while the fragment was paused.
        if (fileAdapter != null) fileAdapter.notifyDataSetChanged();
        if (backCallback != null) {
            backCallback.remove();
            // Removes the callback first so it is never registered twice; it is tied to the view
            // lifecycle owner, so it is also dropped when the view is destroyed.
            requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), backCallback);
            backCallback.setEnabled(true);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created after the view exists because getViewLifecycleOwner throws before onCreateView
        // has returned a view.
        backCallback = new BackPressCallback(2, this);
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), backCallback);
    }
}
