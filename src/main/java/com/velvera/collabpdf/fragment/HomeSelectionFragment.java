/*
 * Multi-select screen for the home file list. The adapter takes its list from the activity-scoped
 * FileViewModel, and FileSelectionListener fills both of its callback slots. Select-all, cancel
 * and four bottom-bar actions delegate to listener classes with distinct codes. updateBottomBar,
 * updateSelectAllText and updateCountText rebuild the header and bar from the adapter's current
 * selection, and a BackPressCallback bound to the view lifecycle handles the back key.
 */
package com.velvera.collabpdf.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.FileAdapter;
import app.ids.Layout2;
import app.ids.Strings;
import app.ids.ViewIds;

import com.velvera.collabpdf.data.FileViewModel;

/**
 * 首页文件多选界面
 */
public class HomeSelectionFragment extends Fragment {

    public FileAdapter adapter;
    public FileViewModel viewModel;
    public LinearLayout bottomBar;

    public Button renameBtn;
    public TextView countText;
    public TextView selectAllBtn;


    /**
     * Assigned in onViewCreated and removed with the view lifecycle.
     */
    public BackPressCallback backCallback; // 自定义返回
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Registered after onCreateView has built the views.
        backCallback = new BackPressCallback(1, this);
        requireActivity()
                .getOnBackPressedDispatcher()
                // 把回调绑定到视图生命周期
                .addCallback(getViewLifecycleOwner(), backCallback);

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(Layout2.homeview_selection, container, false);

        // Scoped to the activity, so other fragments of the same activity get the same
        // FileViewModel instance.
        viewModel = new ViewModelProvider(requireActivity()).get(FileViewModel.class);
        countText = v.findViewById(ViewIds.homeViewSelectionCount);

        RecyclerView list = v.findViewById(ViewIds.selectFileList);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

        // 将列表数据和回调 (监听器) 传入适配器
        adapter = new FileAdapter(viewModel.search(""), new FileSelectionListener(this),new FileSelectionListener(this));
        list.setAdapter(adapter);

        selectAllBtn = v.findViewById(ViewIds.homeViewSelectionSelectAllBtn);
        selectAllBtn.setOnClickListener(new FileBrowserClickListener(this, 0));

        View cancelBtn = v.findViewById(ViewIds.homeViewSelectionCancelBtn);
        cancelBtn.setOnClickListener(new FileBrowserClickListener(this, 1));


        bottomBar = v.findViewById(ViewIds.homeViewSelectionBottomBar);
        // Hidden at start; updateBottomBar shows it once anything is selected.
        bottomBar.setVisibility(View.GONE);

        // May be null if the fragment is detached; all four action listeners share this one
        // context.
        Context context = getContext();
        renameBtn = v.findViewById(ViewIds.homeViewSelectionRename);
        renameBtn.setOnClickListener(new FileActionClickListener(this, context, 0));

        View moveBtn = v.findViewById(ViewIds.homeViewSelectionMove);
        moveBtn.setOnClickListener(new FileActionClickListener(this, context, 1));

        View shareBtn = v.findViewById(ViewIds.homeViewSelectionShare);
        shareBtn.setOnClickListener(new FileActionClickListener(this, context, 2));

        View deleteBtn = v.findViewById(ViewIds.homeViewSelectionDelete);
        deleteBtn.setOnClickListener(new FileActionClickListener(this, context, 3));

        return v;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // adapter is null only before onCreateView; the call rebinds every row from the current
        // data.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads the adapter and views without null checks, so onCreateView must have run.
     */
    public final void updateBottomBar() {
        // 1. 获取当前选中的数量
        int count = adapter.getSelectedFiles().size();

        // 2. 第一步：控制总开关 (是否显示整个底栏)
        if (count > 0) {
            // 有选中任何一项时，底栏显示
            bottomBar.setVisibility(View.VISIBLE);
        } else {
            // 什么都没选中时，底栏隐藏
            bottomBar.setVisibility(View.GONE);
        }

        // 3. 第二步：控制按钮状态 (启用/禁用)
        if (count == 1) {
            // --- 只选中 1 个的情况 ---
            renameBtn.setEnabled(true);

        } else {
            // --- 未选中或选中多个的情况 ---
            renameBtn.setEnabled(false);
        }
    }

    /**
     * all true means everything is selected, so the button offers the opposite action,
     * seletc_none.
     */
    public final void updateSelectAllText(boolean all) {
        if (all) {
            selectAllBtn.setText(getString(Strings.seletc_none));
        } else {
            selectAllBtn.setText(getString(Strings.select_all));
        }
    }

    public final void updateCountText() {
        int count = adapter.getSelectedFiles().size();
        if (count == 0) {
            countText.setText(getString(Strings.select_file));
        } else {
            String template = getString(Strings.have_selected);
            // The template takes one integer; e.g. 3 selected fills in 3.
            String finalString = String.format(template, count);
            countText.setText(finalString);
        }
    }

}
