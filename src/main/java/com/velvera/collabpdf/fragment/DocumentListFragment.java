/*
 * Builds a home screen with a search box over a file list and a tab strip bound to a view pager,
 * and wires click, search and tab listeners that each receive this fragment. onCreateView inflates
 * the layout, takes the activity-scoped FileViewModel, and creates the list adapter, the pager
 * adapter and the tab mediator. showSearchResults filters through the view model and switches
 * between the result list and an empty-result hint. The adapter is refreshed on resume and on
 * configuration change, and the tab mediator is rebuilt on configuration change. View fields stay
 * null until onCreateView runs, so those callbacks check them first.
 */
package com.velvera.collabpdf.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import app.adapters.FileAdapter;
import com.velvera.collabpdf.R;
import com.velvera.collabpdf.data.FileViewModel;

import java.util.ArrayList;
import java.util.function.Function;

public class DocumentListFragment extends Fragment {
    public SearchView searchView;
    public TabLayout tabLayout;
    public ImageButton moreButton;
    public FrameLayout searchResultPanel;
    public LinearLayout tabPanel;
    public TextView noResultHint;
    public RecyclerView fileList;
    public FileAdapter fileAdapter;
    public FileViewModel viewModel;
    public ViewPager2 fileViewPager;
    public Button cancelSearchButton;
    public TabLayoutMediator tabPagerMediator;
    /**
     * Holds the host context only when it implements Function, and stays null otherwise; onDetach
     * resets it to null so the fragment keeps no reference to a detached host.
     */
    public Function listener;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Function) {
            listener = (Function) context;
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfiguration) {
        super.onConfigurationChanged(newConfiguration);
        // fileAdapter is assigned only in onCreateView, so this guards a call that arrives before
        // the view is built.
        if (fileAdapter != null) {
            fileAdapter.notifyDataSetChanged();
        }
        // Tabs are rebound to the pager after every configuration change once the view exists.
        if (tabLayout != null && fileViewPager != null) {
            resetTabPagerMediator();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.homeview_main, container, false);
        // Scoped to the activity, so any fragment of the same activity that asks for FileViewModel
        // gets this same instance and shares its data.
        viewModel = new ViewModelProvider(requireActivity()).get(FileViewModel.class);
        view.findViewById(R.id.accountButton).setOnClickListener(new HomeClickListener(this, 0));
        view.findViewById(R.id.openDocumentManagmentBtn).setOnClickListener(new HomeClickListener(this, 1));
        moreButton = (ImageButton) view.findViewById(R.id.homeMoreBtn);
        moreButton.setOnClickListener(new ActionClickListener(this, 1));
        fileList = (RecyclerView) view.findViewById(R.id.search_file_list);
        fileList.setLayoutManager((new LinearLayoutManager(getContext())));
        tabPanel = (LinearLayout) view.findViewById(R.id.tab_panel);
        searchResultPanel = (FrameLayout) view.findViewById(R.id.search_result_panel);
        noResultHint = (TextView) view.findViewById(R.id.search_none_hint);
        // Starts with an empty list; showSearchResults later fills it through setFiles.
        fileAdapter = new FileAdapter(new ArrayList(), null, new HomeTabListener(this), 4);
        fileList.setAdapter(fileAdapter);
        fileList.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        fileViewPager = view.findViewById(R.id.fileViewPager);
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(this, 2);
        fileViewPager.setAdapter(tabPagerAdapter);
        // Must run after the pager's adapter is set and tabLayout is found, because the mediator
        // binds both and attach() fails on a pager with no adapter.
        resetTabPagerMediator();
        this.searchView = (SearchView) view.findViewById(R.id.search_box);
        this.searchView.setOnQueryTextFocusChangeListener(new SearchFocusListener(this));
        this.searchView.setOnQueryTextListener(new FragmentQueryTextListener(this, 1));
        this.searchView.setOnCloseListener(new SearchCloseListener(this));
        this.cancelSearchButton = (Button) view.findViewById(R.id.searchViewCancelBtn);
        this.cancelSearchButton.setOnClickListener(new HomeClickListener(this, 2));
        return view;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Rebinds every row when the fragment returns to the foreground.
        if (fileAdapter != null) {
            fileAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Queries the shared view model. An empty result shows the hint and hides the list without
     * calling setFiles, so the adapter keeps its previous rows behind the hint. For example, a
     * query with no matches leaves noResultHint VISIBLE and fileList GONE, while one with two
     * matches hands both to the adapter and shows the list.
     */
    public final void showSearchResults(String str) {
        ArrayList search = viewModel.search(str);
        if (search.isEmpty()) {
            noResultHint.setVisibility(View.VISIBLE);
            fileList.setVisibility(View.GONE);
            return;
        }
        fileAdapter.setFiles(search);
        noResultHint.setVisibility(View.GONE);
        fileList.setVisibility(View.VISIBLE);
    }

    /**
     * Called from onCreateView and onConfigurationChanged; tabLayout and fileViewPager must
     * already be assigned.
     */
    public final void resetTabPagerMediator() {
        // Detach the previous mediator before attaching a new one.
        TabLayoutMediator previous = this.tabPagerMediator;
        if (previous != null) {
            // Unregisters its adapter observer, tab listener and page callback.
            previous.detach();
        }
        // Each new mediator gets a fresh HomeTabListener on this fragment, and attach() then
        // builds the tabs from the pager's current adapter.
        this.tabPagerMediator = new TabLayoutMediator(tabLayout, fileViewPager, new HomeTabListener(this));
        this.tabPagerMediator.attach();
    }
}
