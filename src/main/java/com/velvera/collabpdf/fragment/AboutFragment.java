/*
 * About screen: inflates its layout, shows the version label, and wires each row to a listener.
 * Navigation rows share NavClickListener with codes 0 to 4, while the update button, the websites
 * row and a long press on the version row go to other handlers. A BackPressCallback tied to the
 * view lifecycle handles the back key.
 */
package com.velvera.collabpdf.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.listeners.ClickHandler;
import app.ids.Layout2;
import app.ids.Strings;
import app.ids.ViewIds;

import com.velvera.collabpdf.util.CollabUtil;

/**
 * 显示关于本软件 TAB
 */
public class AboutFragment extends Fragment {

    /**
     * Assigned in onViewCreated and registered with the view lifecycle owner, so the dispatcher
     * drops it when the view is destroyed.
     */
    public BackPressCallback backCallback; // 自定义返回

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(Layout2.fragment_about, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        backCallback = new BackPressCallback(0, this);
        requireActivity()
                .getOnBackPressedDispatcher()
                // 把回调绑定到视图生命周期
                .addCallback(getViewLifecycleOwner(), backCallback);

        TextView versionText = (TextView)view.findViewById(ViewIds.aboutVersionNumberView);
        // Label is the localized prefix string followed by the version name from CollabUtil.
        String versionNo = getString(Strings.version_number) + CollabUtil.getAppVersionName(getContext());
        versionText.setText(versionNo);

        view.findViewById(ViewIds.updateBtn).setOnClickListener(new ClickHandler(3, this));
        view.findViewById(ViewIds.aboutUserAgreement).setOnClickListener(new NavClickListener(0));
        view.findViewById(ViewIds.aboutPrivacyPolicy).setOnClickListener(new NavClickListener(1));
        view.findViewById(ViewIds.individuation).setOnClickListener(new NavClickListener(2));
        view.findViewById(ViewIds.personalInfoList).setOnClickListener(new NavClickListener(3));
        view.findViewById(ViewIds.shareInfo).setOnClickListener(new NavClickListener(4));
        view.findViewById(ViewIds.aboutWebsites).setOnClickListener(new ActionClickListener(this, 0));
        // Long press rather than click; the listener is given this fragment.
        view.findViewById(ViewIds.aboutVersion).setOnLongClickListener(new AboutLongClickListener(this));
    }


}
