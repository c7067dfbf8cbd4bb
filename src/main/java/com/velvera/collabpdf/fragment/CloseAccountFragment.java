/*
 * Account-closing screen: fills the warning texts by formatting string templates with the app
 * name, wires a back button and an apply button, and starts a CloseAccountTimer bound to the apply
 * button when the view is built. onDestroyView cancels that timer.
 */
package com.velvera.collabpdf.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.listeners.ClickHandler;
import app.ids.Layout2;
import app.ids.Strings;
import app.ids.ViewIds;

import com.velvera.collabpdf.ui.LinkRadioButton;

/**
 * 注销帐号界面
 */
public class CloseAccountFragment extends Fragment {
    /**
     * Created and started in onCreateView; onDestroyView calls cancel on it, so the view must have
     * been built first.
     */
    public CloseAccountTimer cat;
    public LinkRadioButton agreeRadioBtn;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(Layout2.fragment_closeaccount, container, false);

        TextView warningTextView = (TextView)v.findViewById(ViewIds.closeAccount_WarningText);
        warningTextView.setText(String.format(getString(Strings.cancellation_app_service), getString(Strings.app_name)));

        TextView msg1 = (TextView)v.findViewById(ViewIds.closeAccount_InfoText1);
        msg1.setText(String.format(getString(Strings.closeAccount_InfoText1), getString(Strings.app_name)));

        TextView msg4 = (TextView)v.findViewById(ViewIds.closeAccount_InfoText4);
        // This template takes the app name twice, so it has two placeholders.
        msg4.setText(String.format(getString(Strings.closeAccount_InfoText4), getString(Strings.app_name), getString(Strings.app_name)));

        agreeRadioBtn = (LinkRadioButton)v.findViewById(ViewIds.agreeRadioBtn);

        // 返回上一页
        Button quitCloseAccountBtn = (Button)v.findViewById(ViewIds.quitCloseAccountBtn);
        quitCloseAccountBtn.setOnClickListener(new NavigationClickListener(1));

        // 申请注销帐号
        Button applyCloseBtn = (Button)v.findViewById(ViewIds.applyCloseAccountBtn);
        applyCloseBtn.setOnClickListener(new ClickHandler(6, this));

        // The timer is handed the apply button along with this fragment.
        cat = new CloseAccountTimer(this, applyCloseBtn);
        cat.start();

        return v;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Stops the timer once the view is gone.
        cat.cancel();  // 定时器关闭
    }
}
