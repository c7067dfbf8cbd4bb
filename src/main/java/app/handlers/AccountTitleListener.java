/*
 * Sets the account screen's title text each time navigation moves to a new destination. The
 * listener keeps the AccountActivity it was built with and compares the destination id against a
 * fixed chain of view ids. On the first match it writes that string resource into the activity's
 * titleView. A destination outside the chain leaves the current title as it was.
 */
package app.handlers;

import android.os.Bundle;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

import com.velvera.collabpdf.activity.AccountActivity;

import app.ids.ViewIds;
import app.ids.Strings;

public final class AccountTitleListener implements NavController.OnDestinationChangedListener {
    public final AccountActivity activity;

    public AccountTitleListener(AccountActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs on every destination change; the arguments bundle is never read, so the title depends
     * on the destination id alone.
     */
    @Override
    public void onDestinationChanged(NavController controller, NavDestination destination, Bundle arguments) {
        AccountActivity activity = this.activity;
        if (destination.getId() == ViewIds.accountFragment) {
            activity.titleView.setText(Strings.my);
        } else if (destination.getId() == ViewIds.aboutFragment) {
            activity.titleView.setText(Strings.about);
        } else if (destination.getId() == ViewIds.privacyFragment) {
            activity.titleView.setText(Strings.privacy_policy);
        } else if (destination.getId() == ViewIds.useragreementFragment) {
            activity.titleView.setText(Strings.user_agreement);
        } else if (destination.getId() == ViewIds.QAFragment) {
            activity.titleView.setText(Strings.qa);
        } else if (destination.getId() == ViewIds.loginFragment) {
            activity.titleView.setText(Strings.user_login);
        } else if (destination.getId() == ViewIds.settingFragment) {
            activity.titleView.setText(Strings.setting);
        } else if (destination.getId() == ViewIds.CloseAccountFragment) {
            activity.titleView.setText(Strings.close_account);
        } else if (destination.getId() == ViewIds.resetPwdFragment || destination.getId() == ViewIds.resetEmailPwdFragment) {
            activity.titleView.setText(Strings.reset_password);
        } else if (destination.getId() == ViewIds.registerFragment || destination.getId() == ViewIds.registerEmailFragment) {
            activity.titleView.setText(Strings.user_register);
        } else if (destination.getId() == ViewIds.purchaseMembershipFragment) {
            activity.titleView.setText(Strings.be_membership);
        } else if (destination.getId() == ViewIds.membershipAgreementFragment) {
            activity.titleView.setText(Strings.membership_agreement);
        }
    }
}
