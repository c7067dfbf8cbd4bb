/*
 * Hosts the login tabs: a ViewPager2 fed by TabPagerAdapter in mode 0, linked to a TabLayout by
 * TabLayoutMediator. A back-press callback is registered for each created view and removed again
 * in onDestroyView. The isDirectNavigation flag is read from the arguments in onCreate.
 */
package com.velvera.collabpdf.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import app.ids.Layout2;
import app.ids.ViewIds;
import callbacks.SharedCallback;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

public class LoginFragment extends Fragment {

    public BackPressCallback backPressedCallback;
    /**
     * It stays false when there are no arguments or the key is absent.
     */
    public boolean isDirectNavigation = false;

    @Override
    public final void onCreate(
            @Nullable Bundle savedInstanceState
    ) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isDirectNavigation = getArguments().getBoolean("isDirectNavigation", false);
        }
    }

    @Override
    @Nullable
    public final View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        // Passing getViewLifecycleOwner means the dispatcher also drops the callback when the view
        // is destroyed. A new callback is built each time the view is recreated.
        backPressedCallback = new BackPressCallback(
                3,
                this
        );
        requireActivity()
                .getOnBackPressedDispatcher()
                .addCallback(getViewLifecycleOwner(), backPressedCallback);
        View rootView = inflater.inflate(
                Layout2.fragment_login,
                container,
                false
        );
        ViewPager2 viewPager2 = rootView.findViewById(ViewIds.login_viewpager);
        TabLayout tabLayout = rootView.findViewById(ViewIds.login_tablayout);
        viewPager2.setAdapter(new TabPagerAdapter(requireActivity(), 0));
        // Tabs are created only once attach() is called. SharedCallback(14) configures each tab as
        // it is created.
        new TabLayoutMediator(tabLayout, viewPager2, new SharedCallback(14)).attach();
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The null check covers a view destroyed before onCreateView assigned the callback.
        if (backPressedCallback != null) {
            backPressedCallback.remove();
        }
    }

}
