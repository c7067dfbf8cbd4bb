/*
 * Handles taps on items in the local files list. A plain click enters a folder through the view
 * model, opens a .pdf through HomeActivity, or shares any other file as plain text. An action
 * click builds a bottom sheet with the item's name, summary and a menu that depends on file versus
 * folder, then shows it; menu clicks go to a ButtonBarBinding holding the fragment, the sheet and
 * the file.
 */
package com.velvera.collabpdf.fragment;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.MenuAdapter;
import app.adapters.OnFileActionListener;
import app.adapters.OnFileClickListener;
import app.listeners.BottomSheetHost;
import ui.dialog.DialogUtils;
import app.ids.DrawableRes;
import app.ids.Layout2;
import app.ids.Strings;
import app.ids.ViewIds;

import binding.ButtonBarBinding;

import com.velvera.collabpdf.activity.HomeActivity;
import com.velvera.collabpdf.data.IntPair;
import com.velvera.collabpdf.data.RecentFile;
import com.velvera.collabpdf.util.CollabUtil;

import java.util.ArrayList;
import java.util.Arrays;

public final class FileItemListener implements OnFileActionListener, OnFileClickListener {


    /**
     * Owning fragment; both callbacks use its context, inflater and view model.
     */
    public final LocalFilesFragment lff;
    public FileItemListener(LocalFilesFragment _f) {
        this.lff = _f;
    }

    @Override
    public void onFileAction(RecentFile _file) {
        LocalFilesFragment f = lff;
        Context ctx = f.requireContext();
        BottomSheetHost bsDialog = new BottomSheetHost(ctx);
        // Inflated with no parent, since the sheet takes it as content later.
        View view = f.getLayoutInflater().inflate(Layout2.bottom_sheet_setting, null);

        // 1. 设置文件头部信息
        ImageView ivFileIcon = view.findViewById(ViewIds.iv_file_icon);

        // Only folders get a new icon; files keep the layout's default image.
        if(_file.isDirectory()) {
            ivFileIcon.setImageResource(DrawableRes.folder_icon);
        }
        TextView tvFileName = view.findViewById(ViewIds.tv_file_name);
        TextView tvModifyTime = view.findViewById(ViewIds.tv_modify_time);

        tvFileName.setText(_file.getName());
        tvModifyTime.setText(CollabUtil.formatFileSummary(_file));



        // 2. 初始化菜单列表 RecyclerView
        RecyclerView rvMenuItems = view.findViewById(ViewIds.rv_menu_items);
        rvMenuItems.setLayoutManager(new LinearLayoutManager(f.requireContext()));


        // 3. 定义菜单数据源
        ArrayList<IntPair> menuData = new ArrayList<>();

        if( _file.isFile() ) {

            menuData = new ArrayList<>(Arrays.asList(
                    new IntPair(Strings.open, DrawableRes.open),
                    new IntPair(Strings.rename, DrawableRes.rename),
                    new IntPair(Strings.move, DrawableRes.move),
                    new IntPair(Strings.share, DrawableRes.ic_share),
                    new IntPair(Strings.delete, DrawableRes.delete)
            ));

            // 删除保持在最后一个选项
            int index = menuData.size() - 1;

            // Inserting at size minus 1 keeps delete last: with 5 items the index is 4, so the
            // order becomes open, rename, move, share, upload, delete.
            menuData.add(index, new IntPair(Strings.upload, DrawableRes.ic_upload));

        }
        else if( _file.isDirectory() ){

            menuData = new ArrayList<>(Arrays.asList(
                    new IntPair(Strings.rename, DrawableRes.rename),
                    new IntPair(Strings.move, DrawableRes.move),
                    new IntPair(Strings.delete, DrawableRes.delete)
            ));
        }



        // 4. 设置 Adapter 并监听点击
        MenuAdapter adapter = new MenuAdapter(menuData, new ButtonBarBinding(f, bsDialog, _file, 6));
        rvMenuItems.setAdapter(adapter);

        // Content is set before the sheet is shown.
        bsDialog.setContentView(view);


        DialogUtils.show(bsDialog);
    }

    @Override
    public void onFileClick(RecentFile _file) {
        LocalFilesFragment f = lff;
        // Folders never open or share; they only change the browsed directory.
        if( _file.isDirectory() ) {
            // 如果是文件夹，切换目录视图
            // 调用 ViewModel 请求浏览下一级目录
            f.viewModel.setRootPath(_file.getAbsolutePath());

        } else {

            Context ctx = f.getContext();
            // Detached fragment: the tap is ignored.
            if(ctx == null) return;

            // Case-insensitive check: "Report.PDF" opens, while "notes.txt" is shared as
            // text/plain.
            if( ! _file.getName().toLowerCase().endsWith(".pdf") ) {
                CollabUtil.shareFile(ctx, "text/plain", _file);
                return;
            }

            // 判断上下文是否为 Activity 或其子类
            if (ctx instanceof AppCompatActivity) {
                // Only a HomeActivity host opens the file; in any other host a PDF tap does
                // nothing.
                AppCompatActivity act = (AppCompatActivity) ctx;

                if( act instanceof HomeActivity ) {
                    ((HomeActivity)act).openLocalFile(_file);
                }
            }
        }
    }
}
