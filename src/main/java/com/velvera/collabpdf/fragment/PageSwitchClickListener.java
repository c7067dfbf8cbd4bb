/*
 * Click listener that moves a ViewPager2 to a fixed page chosen when the listener is built.
 */
package com.velvera.collabpdf.fragment;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

public final class PageSwitchClickListener implements View.OnClickListener {

    public final int position;
    public final ViewPager2 pager;

    public PageSwitchClickListener(ViewPager2 vp, int position) {
        this.position = position;
        pager = vp;
    }

    @Override
    public void onClick(View item) {
        switch(position) {
            case 0:
                pager.setCurrentItem(0);
                break;
            // Any position other than 0, including negative values, selects page 1.
            default:
                pager.setCurrentItem(1);
        }
    }
}
