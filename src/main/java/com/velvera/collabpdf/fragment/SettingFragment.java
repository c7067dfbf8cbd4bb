/*
 * Settings screen with two buttons. Close account gets an ActionClickListener with code 5, logout
 * gets a ClickHandler with code 10, and both receive this fragment.
 */
package com.velvera.collabpdf.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import app.ids.Layout2;
import app.ids.ViewIds;
import app.listeners.ClickHandler;

public class SettingFragment extends Fragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view  = inflater.inflate(Layout2.fragment_setting,container,false);

        // The close account view is used only for its listener, so no reference to it is kept.
        view.findViewById(ViewIds.closeAccountBtn).setOnClickListener(new ActionClickListener(this, 5));
        final Button logoutButton = view.findViewById(ViewIds.logoutBtn);
        logoutButton.setOnClickListener(new ClickHandler(10, this));

        return view;
    }

}
