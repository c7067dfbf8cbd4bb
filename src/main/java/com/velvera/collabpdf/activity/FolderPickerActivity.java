/*
 * Folder chooser that starts at the application root directory and lists only the subdirectories
 * of currentDir in a RecyclerView. onCreate builds the adapter, loads the root, attaches listeners
 * to the new-folder, close, back and move-to buttons, and registers a back-press callback. Those
 * listeners and the adapter callback receive this activity, so they can reach currentDir, items
 * and the views. A breadcrumb path bar and a back button that hides at the root show where
 * currentDir is. createFolder, called from the name-input dialog, makes a child folder and reloads
 * the list.
 */
package com.velvera.collabpdf.activity;

import toast.ToastHelper;

import app.listeners.CallbackDispatcher;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velvera.collabpdf.CollabPDFApplication;
import com.velvera.collabpdf.data.RecentFile;
import com.velvera.collabpdf.fragment.BackPressCallback;
import com.velvera.collabpdf.fragment.PathSpan;

import app.ids.ViewIds;
import app.ids.Layout2;
import app.ids.Strings;

import app.handlers.FolderPickerClickListener;
import app.handlers.MultiClickListener;

import app.adapters.FileAdapter;

import java.io.File;
import java.util.ArrayList;

import ui.dialog.NameInputCallback;

public class FolderPickerActivity extends AppCompatActivity implements NameInputCallback {
    public ImageView backButton;
    public TextView pathView;
    public File currentDir;
    /**
     * Rows shown in the list; loadDirectories clears and refills it.
     */
    public final ArrayList<RecentFile> items = new ArrayList<>();
    public FileAdapter adapter;
    /**
     * Display names for the path bar, outermost first; a segment's position in this list is the
     * index given to its PathSpan.
     */
    public final ArrayList<String> pathSegments = new ArrayList<>();
    public static final int DEFAULT_STATE = 0;

    /**
     * 实现NameInputCallback接口的方法
     */
    @Override
    public final void createFolder(String name) {
        // A folder that already exists is not an error, because exists() short-circuits mkdir().
        File newFolder = new File(currentDir, name);
        if (!newFolder.exists() && !newFolder.mkdir()) {
            ToastHelper.showToast(this, getString(Strings.create_folder_fail_info), false);
        }
        // The list is reloaded whether or not creation succeeded.
        loadDirectories(currentDir);
    }

    public final void loadDirectories(File folder) {
        // Cleared first, so a missing path, a plain file or an unlistable folder leaves the list
        // empty.
        items.clear();
        if (folder.exists() && folder.isDirectory()) {
            File[] files = folder.listFiles();
            if (files == null) {
                return;
            }

            for (File f : files) {
                if (!f.isDirectory()) {
                    continue;
                }

                // Only directories are added, each wrapped by its file URI.
                items.add(new RecentFile(f.toURI()));
            }

            adapter.setFiles(items);
            adapter.notifyDataSetChanged();
        }
    }

    public final void updatePathBar(File dir) {
        pathSegments.clear();
        // Walks upward and prepends each name while the absolute path still starts with the root
        // path text. For example, root /r and dir /r/a/b give [r, a, b]; the walk stops at /
        // because "/" does not start with "/r".
        while (dir != null && dir.getAbsolutePath().startsWith(CollabPDFApplication.getRootDir())) {
            pathSegments.add(0, dir.getName());
            dir = dir.getParentFile();
        }

        // The root's own name is replaced by the home label, so the example reads "Home > a > b".
        pathSegments.set(0, getString(Strings.home));

        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int i = 0; i < pathSegments.size(); i++) {
            String name = pathSegments.get(i);
            int start = builder.length();
            builder.append(name);
            int end = builder.length();

            int index = i;
            // Each name becomes a clickable span that carries its position, so a tap on "a" in the
            // example passes index 1.
            builder.setSpan(new PathSpan(this, index, 1), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // A black separator goes between names, never after the last one.
            if (i != pathSegments.size() - 1) {
                start = builder.length();
                builder.append(" > ");
                end = builder.length();
                builder.setSpan(new ForegroundColorSpan(Color.BLACK), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        pathView.setText(builder);
        // Without LinkMovementMethod the click spans would not receive taps.
        pathView.setMovementMethod(LinkMovementMethod.getInstance());
    }


    public final void updateBackButton(File dir) {
        // Exact string match with the root path. INVISIBLE keeps the button's space, so the layout
        // does not shift.
        if (dir.toString().equals(CollabPDFApplication.getRootDir())) {
            backButton.setVisibility(View.INVISIBLE);
        } else {
            backButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(Layout2.activity_folder_picker);
        pathView = findViewById(ViewIds.folderPickerCurrentPath);

        RecyclerView folderListView = findViewById(ViewIds.fileListView);

        ArrayList<RecentFile> initialData = new ArrayList<>();

        // The adapter starts empty and must exist before loadDirectories, which fills it through
        // setFiles.
        adapter = new FileAdapter(initialData, null, new CallbackDispatcher(13, this), 5);
        folderListView.setAdapter(adapter);
        folderListView.setLayoutManager(new LinearLayoutManager(this));

        currentDir = new File(CollabPDFApplication.getRootDir());
        loadDirectories(currentDir);

        FragmentManager fragMgr = getSupportFragmentManager();

        findViewById(ViewIds.folderPickerNewBtn).setOnClickListener(new MultiClickListener(DEFAULT_STATE, this, fragMgr));

        findViewById(ViewIds.folderPickerClose).setOnClickListener(new FolderPickerClickListener(this, DEFAULT_STATE));

        // Must be bound before updateBackButton sets its visibility.
        backButton = findViewById(ViewIds.folderPickerBack);
        backButton.setOnClickListener(new FolderPickerClickListener(this, 1));
        updateBackButton(currentDir);
        updatePathBar(currentDir);

        findViewById(ViewIds.moveToBtn).setOnClickListener(new FolderPickerClickListener(this, 2));

        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(9, this));
    }

    @Override
    public final void onResume() {
        super.onResume();

        if (adapter != null) {
            // Redraws the rows without reading the folder from disk again.
            adapter.notifyDataSetChanged();
        }
    }
}
