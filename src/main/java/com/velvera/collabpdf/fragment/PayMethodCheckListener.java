/*
 * Maps the checked pay-method radio button to a value in the shared UserViewModel's selectedIndex.
 * The payByAlipay id sets 5, payByWechat sets 6, and any other id leaves the value unchanged.
 */
package com.velvera.collabpdf.fragment;

import android.widget.RadioGroup;

import app.ids.ViewIds;

public final class PayMethodCheckListener implements RadioGroup.OnCheckedChangeListener {
    public PayMethodCheckListener(VipPackageFragment fragment) {
        owner = fragment;
    }

    public final VipPackageFragment owner;

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        int payByAlipay = ViewIds.payByAlipay;
        VipPackageFragment fragment = owner;
        if (checkedId == payByAlipay) {
            // Setting the LiveData notifies observers of selectedIndex even if the same value is
            // chosen again.
            fragment.viewModel.selectedIndex.setValue(5);
        } else if (checkedId == ViewIds.payByWechat) {
            fragment.viewModel.selectedIndex.setValue(6);
        } else {
            fragment.getClass();
        }
    }
}
