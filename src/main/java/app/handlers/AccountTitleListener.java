package app.handlers;

import android.os.Bundle;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

import com.velvera.collabpdf.activity.AccountActivity;

import res.Ids;
import app.ids.Strings;

/**
 * Sets the account screen title from the navigation destination id. A destination not listed here
 * leaves the current title unchanged, so a new fragment needs its own branch.
 */
public final class AccountTitleListener implements NavController.OnDestinationChangedListener {
    public final AccountActivity activity;

    public AccountTitleListener(AccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDestinationChanged(NavController controller, NavDestination destination, Bundle arguments) {
        AccountActivity activity = this.activity;
        if (destination.getId() == Ids.accountFragment) {
            activity.titleView.setText(Strings.my);
        } else if (destination.getId() == Ids.aboutFragment) {
            activity.titleView.setText(Strings.about);
        } else if (destination.getId() == Ids.privacyFragment) {
            activity.titleView.setText(Strings.privacy_policy);
        } else if (destination.getId() == Ids.useragreementFragment) {
            activity.titleView.setText(Strings.user_agreement);
        } else if (destination.getId() == Ids.QAFragment) {
            activity.titleView.setText(Strings.qa);
        } else if (destination.getId() == Ids.loginFragment) {
            activity.titleView.setText(Strings.user_login);
        } else if (destination.getId() == Ids.settingFragment) {
            activity.titleView.setText(Strings.setting);
        } else if (destination.getId() == Ids.CloseAccountFragment) {
            activity.titleView.setText(Strings.close_account);
        } else if (destination.getId() == Ids.resetPwdFragment || destination.getId() == Ids.resetEmailPwdFragment) {
            activity.titleView.setText(Strings.reset_password);
        } else if (destination.getId() == Ids.registerFragment || destination.getId() == Ids.registerEmailFragment) {
            activity.titleView.setText(Strings.user_register);
        } else if (destination.getId() == Ids.purchaseMembershipFragment) {
            activity.titleView.setText(Strings.be_membership);
        } else if (destination.getId() == Ids.membershipAgreementFragment) {
            activity.titleView.setText(Strings.membership_agreement);
        }
    }
}
