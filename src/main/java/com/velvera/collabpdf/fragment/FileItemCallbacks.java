/*
 * Supplies the recent-files list with its two row callbacks. A row's action opens a bottom sheet
 * of file operations for that file. A row tap opens PDF files in the home activity or shares other
 * files as plain text. Both read the owning fragment's context at call time.
 */
package com.velvera.collabpdf.fragment;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.MenuAdapter;
import app.adapters.OnFileActionListener;
import app.adapters.OnFileClickListener;
import app.ids.DrawableRes;
import app.ids.Layout2;
import app.ids.Strings;
import app.ids.ViewIds;
import binding.ButtonBarBinding;
import com.velvera.collabpdf.activity.HomeActivity;
import com.velvera.collabpdf.data.IntPair;
import com.velvera.collabpdf.data.RecentFile;
import com.velvera.collabpdf.util.CollabUtil;
import ui.dialog.DialogUtils;
import app.listeners.BottomSheetHost;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class FileItemCallbacks implements OnFileActionListener, OnFileClickListener {
    public final RecentFilesFragment fragment;

    public FileItemCallbacks(RecentFilesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFileAction(RecentFile file) {
        RecentFilesFragment fragment = this.fragment;
        // The sheet layout is inflated without a parent and then set as the dialog's content.
        BottomSheetHost sheetDialog = new BottomSheetHost(fragment.requireContext());
        View contentView = fragment.getLayoutInflater().inflate(Layout2.bottom_sheet_setting, null);
        ((TextView) contentView.findViewById(ViewIds.tv_file_name)).setText(file.getName());
        ((TextView) contentView.findViewById(ViewIds.tv_modify_time)).setText(
                CollabUtil.formatFileSummary(file));
        RecyclerView rvMenu = contentView.findViewById(ViewIds.rv_menu_items);
        rvMenu.setLayoutManager(new LinearLayoutManager(fragment.requireContext()));
        // The menu starts with six entries, each a pair of label and icon resources.
        ArrayList<IntPair> menuItems = new ArrayList<>(Arrays.asList(new IntPair[]{
                new IntPair(Strings.open, DrawableRes.open),
                new IntPair(Strings.rename, DrawableRes.rename),
                new IntPair(Strings.move, DrawableRes.move),
                new IntPair(Strings.share, DrawableRes.ic_share),
                new IntPair(Strings.remove, DrawableRes.remove_from_recent),
                new IntPair(Strings.delete, DrawableRes.delete)
        }));
        // Upload goes right before the remove and delete entries
        menuItems.add(menuItems.size() - 2, new IntPair(Strings.upload, DrawableRes.ic_upload));
        // With six entries, size minus two is index 4, so the final order is open, rename, move,
        // share, upload, remove, delete. The adapter gets this list plus a binding that holds the
        // fragment, the sheet and the file.
        rvMenu.setAdapter(new MenuAdapter(menuItems,
                new ButtonBarBinding((Object) fragment, (Object) sheetDialog, (Object) file, 7)));
        sheetDialog.setContentView(contentView);
        DialogUtils.show(sheetDialog);
    }

    @Override
    public void onFileClick(RecentFile file) {
        Context context = this.fragment.getContext();
        // A detached fragment has no context, so the tap is ignored.
        if (context == null) return;

        // The extension test ignores case, so a name like Report.PDF opens as a PDF.
        if (!file.getName().toLowerCase().endsWith(".pdf")) {
            CollabUtil.shareFile(context, "text/plain", file);
        } else if (context instanceof AppCompatActivity) {
            AppCompatActivity activity = (AppCompatActivity) context;
            if (activity instanceof HomeActivity) {
                ((HomeActivity) activity).openLocalFile(file);
            }
        }
    }
}
