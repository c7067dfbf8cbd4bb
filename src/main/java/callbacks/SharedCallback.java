package callbacks;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.navigation.Navigation;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import app.ids.Strings;
import app.ids.ViewIds;
import ui.dialog.LinkClickListener;

/**
 * mode 14 titles the three tabs of the login pager (SMS login, password login, then email); mode 15 opens
 * the membership agreement when its link on the purchase page is clicked.
 */
public final class SharedCallback implements TabLayoutMediator.TabConfigurationStrategy, LinkClickListener {
    public final int mode;

    public SharedCallback(int mode) {
        this.mode = mode;
    }

    @Override
    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
        // Same order as TabPagerAdapter variant 0.
        tab.setText(position == 0 ? Strings.sms_login : position == 1 ? Strings.account_password_login : Strings.email_address);
    }

    @Override
    public void onLinkClick(View view, String text) {
        // The link text is the membership agreement's label; any other text does nothing.
        if (text != null && text.contains(view.getContext().getString(Strings.membership_agreement))) {
            Navigation.findNavController(view).navigate(ViewIds.purchaseToMembershipAgreement);
        }
    }
}
