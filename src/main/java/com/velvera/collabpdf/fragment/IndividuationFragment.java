/*
 * Builds the personalization settings screen: a switch that shows AppSettings.isPersonAd and
 * reports changes to SettingToggleListener(0), and a text whose template gets a clickable privacy
 * policy link.
 */
package com.velvera.collabpdf.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.ids.Layout2;
import app.ids.Strings;
import app.ids.ViewIds;
import settings.AppSettings;
import app.handlers.LinkSpan;

// 个性化设置 Fragment
public class IndividuationFragment extends Fragment {
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(Layout2.fragment_individuation, container, false);
        Switch mSwitchVisible = v.findViewById(ViewIds.switchVisible);
        mSwitchVisible.setChecked(AppSettings.isPersonAd());
        mSwitchVisible.setOnCheckedChangeListener(new SettingToggleListener(0));

        TextView tv = v.findViewById(ViewIds.tv_p);
        // A transparent highlight keeps a tapped link from leaving a coloured background behind.
        tv.setHighlightColor(Color.TRANSPARENT);
        String blank = "《" + getString(Strings.privacy_policy) + "》";
        SpannableString ss = new SpannableString(blank);
        ss.setSpan(new LinkSpan(2, this), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // expandTemplate puts ss in place of the ^1 placeholder in the layout text and keeps the
        // span on it.
        tv.setText(TextUtils.expandTemplate(tv.getText(), ss));
        // Without this movement method the text view does not pass taps on to the spans in its
        // text.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        return v;
    }
}
