/*
 * Switch listener that saves one setting into the app_setting preferences. Mode 0 stores person_ad
 * as 1 or 0 and then calls RewardSdk.applyPersonalAdStatus; any other mode stores prompt_calibrate
 * as 2 when on or 1 when off.
 */
package com.velvera.collabpdf.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.velvera.collabpdf.CollabPDFApplication;

import reward.RewardSdk;

public final class SettingToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;

    public SettingToggleListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onCheckedChanged(CompoundButton _toggleButton, boolean _isChecked) {
        switch (mode) {
            case 0:
                int person_ad = (_isChecked ? 1 : 0);
                // 保存偏好设置
                SharedPreferences sp = CollabPDFApplication.appContext.getSharedPreferences("app_setting", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt("person_ad", person_ad);
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, before the SDK call that follows.
                editor.apply();
                RewardSdk.applyPersonalAdStatus();
                break;
            default:
                // Stored as 2 or 1, not 1 or 0: checked stores 2.
                int state = (_isChecked ? 2 : 1);

                // 保存偏好设置
                sp = CollabPDFApplication.appContext.getSharedPreferences("app_setting", Context.MODE_PRIVATE);
                editor = sp.edit();
                editor.putInt("prompt_calibrate", state);
                editor.apply();
                break;
        }
    }
}
