package com.velvera.collabpdf.fragment;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

/**
 * Serves two pages, three for the login (SMS, password, email). The variant chooses the fragments.
 */
public final class TabPagerAdapter extends FragmentStateAdapter {

    public final int variant;

    public TabPagerAdapter(FragmentActivity activity, int variant) {
        super(activity);
        this.variant = variant;
    }

    /** Pages owned by a fragment's child fragment manager, so they live and go with that fragment. */
    public TabPagerAdapter(Fragment fragment, int variant) {
        super(fragment);
        this.variant = variant;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        switch(variant) {
            case 0:
                return position == 0 ? new SmsLoginFragment() : position == 1 ? new PasswordLoginFragment() : new EmailLoginFragment();
            case 1:
                return position == 0 ? new VipPackageFragment() : new PrivilegeIntroFragment();
            default:
                // In this branch the order is reversed: position 1 gives local files and every
                // other position gives recent files.
                return position == 1 ? new LocalFilesFragment() : new RecentFilesFragment();
        }
    }

    @Override
    public int getItemCount() {
        return variant == 0 ? 3 : 2;
    }
}
