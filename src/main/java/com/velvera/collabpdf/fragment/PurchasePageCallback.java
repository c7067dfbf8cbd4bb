/*
 * Keeps the purchase screen's tab selection in step with the ViewPager2 by forwarding each page
 * selection to the fragment.
 */
package com.velvera.collabpdf.fragment;

import androidx.viewpager2.widget.ViewPager2;

public final class PurchasePageCallback extends ViewPager2.OnPageChangeCallback {

    public final PurchaseFragment purchaseFragment;

    public PurchasePageCallback(PurchaseFragment fragment) {
        super();
        purchaseFragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // Runs after the base call, for swipes and for programmatic page changes alike.
        purchaseFragment.selectTab(position);
    }
}
