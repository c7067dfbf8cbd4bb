/*
 * Handles a successful login response for one of three login fragments, chosen by mode. onSuccess
 * first calls onPrepare to close the fragment's loading dialog. It then converts the response into
 * a User through a Gson JSON tree and stores it on the fragment. If user.hasEnt is set, it builds
 * a LocalUser list (the user first, then one entry per Ent) and shows it in a
 * MessageDialogFragment for choosing an account. Otherwise it builds a UserCert from the token,
 * passes it to CollabUtil.saveAudioSession and dispatches a Back press.
 */
package com.velvera.collabpdf.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velvera.collabpdf.data.account.Ent;
import com.velvera.collabpdf.data.account.LocalUser;
import com.velvera.collabpdf.data.account.User;
import com.velvera.collabpdf.data.account.UserCert;
import com.velvera.collabpdf.util.ActionCallback;
import com.velvera.collabpdf.util.CollabUtil;
import com.velvera.collabpdf.util.ValidationUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;

import app.adapters.AccountAdapter;
import ui.dialog.MessageDialogFragment;
import annotation.panel.CommentPanelHolder;
import app.ids.Layout2;
import app.ids.Strings;
import app.ids.ViewIds;

/**
 * mode picks the target type: 0 is PasswordLoginFragment, 1 is EmailLoginFragment, anything else is
 * SmsLoginFragment. A target of another type throws ClassCastException on the cast.
 */
public final class AccountResponseHandler implements ActionCallback {
    public final int mode;
    /**
     * Fragment that receives the parsed user and hosts the account dialog; onPrepare also closes
     * its loadingDialog.
     */
    public final Fragment target;

    public AccountResponseHandler(Fragment fragment, int index) {
        mode = index;
        target = fragment;
    }

    /**
     * The three branches differ only in the target type and small details. The SMS and password
     * branches mask the user name and each Ent name; the email branch shows them unmasked. The
     * confirm callbacks are AccountActionCallback with 2, LoginSuccessHandler, and
     * AccountActionCallback with 1, and CommentPanelHolder gets 5, 4 and 2 respectively.
     */
    @Override
    public void onSuccess(Context ctx, Object rsp) {
        int index = mode;
        if (index != 0) {
            if (index != 1) {
                // Closes the loading dialog before any UI change, so it does not stay up under the
                // account dialog or after the Back press.
                onPrepare();
                Gson gson = new Gson();
                // Re-reads rsp as a User whatever its runtime type: Gson serialises it to a tree
                // and fromJson matches fields by JSON name.
                JsonElement jsonElement = gson.toJsonTree(rsp);
                User user = gson.fromJson(jsonElement, User.class);
                SmsLoginFragment smsLogin = (SmsLoginFragment) target;
                // Stored before the hasEnt check so that the else branch and the dialog callbacks
                // can read it from the fragment.
                smsLogin.tokenUser = user;
                if (user.hasEnt) {
                    Context localContext = smsLogin.getContext();
                    // With no attached context nothing is shown and the response is dropped,
                    // although tokenUser is already set.
                    if (localContext != null) {
                        String word = localContext.getString(Strings.host);
                        ArrayList<LocalUser> accounts = new ArrayList<>();
                        // The user's own account always comes first in the list, at index 0, ahead
                        // of the enterprise entries.
                        LocalUser userLocal = new LocalUser(
                                user.userToken.userId,
                                ValidationUtils.maskPhone(user.userToken.username),
                                String.format(smsLogin.getString(Strings.membership_expiration_date), ValidationUtils.formatExpiry(user.endTime))
                        );
                        // Replaces the expiry text built above with the not-yet-opened label when
                        // the user has no end time.
                        if (user.endTime == null)
                            userLocal.authEndTime = smsLogin.getString(Strings.not_yet_opened);
                        accounts.add(userLocal);
                        // ents must be non-null whenever hasEnt is true, or this loop throws
                        // NullPointerException.
                        for (Ent ent : user.ents) {
                            LocalUser entLocal = new LocalUser(
                                    ent.staffId, ValidationUtils.maskPhone(ent.entName),
                                    String.format(smsLogin.getString(Strings.membership_expiration_date),
                                            ValidationUtils.formatExpiry(ent.authorityEndTime))
                            );
                            accounts.add(entLocal);
                        }
                        // Inflated with no parent because the dialog hosts the view, so the root's
                        // layout params from XML are not applied.
                        View view = LayoutInflater.from(localContext).inflate(Layout2.account_list, null);
                        RecyclerView listView = view.findViewById(ViewIds.account_list);
                        listView.setLayoutManager(new LinearLayoutManager(localContext));
                        listView.setAdapter(new AccountAdapter(accounts, 0, new AgreementLinkHandler(smsLogin)));
                        // Receives the same accounts list object that the adapter displays, so the
                        // confirm action and the list see the same entries.
                        CommentPanelHolder dialog = new CommentPanelHolder(smsLogin, word, user, accounts,
                                new AccountActionCallback(smsLogin, user, 2), 5);
                        MessageDialogFragment messageDialog = new MessageDialogFragment();
                        messageDialog.titleText = smsLogin.getString(Strings.choose_account);
                        messageDialog.contentView = view;
                        messageDialog.positiveText = smsLogin.getString(Strings.confirmed);
                        messageDialog.positiveCallback = dialog;
                        messageDialog.negativeText = smsLogin.getString(Strings.cancel);
                        messageDialog.negativeCallback = null;
                        // requireActivity throws IllegalStateException if the fragment is no
                        // longer attached to an activity.
                        messageDialog.show(smsLogin.requireActivity().getSupportFragmentManager(), "account_list");
                    }
                } else {
                    // With no enterprise accounts there is nothing to choose, so the cert is saved
                    // at once from the stored token and end time.
                    UserCert userCert = new UserCert();
                    userCert.fromToken(smsLogin.tokenUser.userToken);
                    userCert.authEndTime = smsLogin.tokenUser.endTime;
                    CollabUtil.saveAudioSession(ctx, null, userCert, 0);
                    // Sends a Back press through the activity's dispatcher, so the usual back
                    // handling moves away from the login screen.
                    smsLogin.requireActivity().getOnBackPressedDispatcher().onBackPressed();
                }
            } else {
                onPrepare();
                Gson gson = new Gson();
                JsonElement jsonElement = gson.toJsonTree(rsp);
                User user = gson.fromJson(jsonElement, User.class);
                EmailLoginFragment emailLogin = (EmailLoginFragment) target;
                emailLogin.tokenUser = user;
                if (user.hasEnt) {
                    Context localContext = emailLogin.getContext();
                    if (localContext != null) {
                        String word = localContext.getString(Strings.host);
                        ArrayList<LocalUser> accounts = new ArrayList<>();
                        // Unlike the SMS and password branches, the user name and the enterprise
                        // names are shown without masking.
                        LocalUser userLocal = new LocalUser(user.userToken.userId, user.userToken.username,
                                String.format(emailLogin.getString(Strings.membership_expiration_date), ValidationUtils.formatExpiry(user.endTime)));
                        if (user.endTime == null) {
                            userLocal.authEndTime = emailLogin.getString(Strings.not_yet_opened);
                        }
                        accounts.add(userLocal);
                        for (Ent ent : user.ents) {
                            LocalUser entLocal = new LocalUser(ent.staffId, ent.entName,
                                    String.format(emailLogin.getString(Strings.membership_expiration_date), ValidationUtils.formatExpiry(ent.authorityEndTime)));
                            accounts.add(entLocal);
                        }
                        View view = LayoutInflater.from(localContext).inflate(Layout2.account_list, null);
                        RecyclerView listView = view.findViewById(ViewIds.account_list);
                        listView.setLayoutManager(new LinearLayoutManager(localContext));
                        listView.setAdapter(new AccountAdapter(accounts, 0, new EmailLoginLinkListener(emailLogin)));
                        CommentPanelHolder dialog = new CommentPanelHolder(emailLogin, word, user, accounts,
                                new LoginSuccessHandler(emailLogin, user), 4);
                        MessageDialogFragment messageDialog = new MessageDialogFragment();
                        messageDialog.titleText = emailLogin.getString(Strings.choose_account);
                        messageDialog.contentView = view;
                        messageDialog.positiveText = emailLogin.getString(Strings.confirmed);
                        messageDialog.positiveCallback = dialog;
                        messageDialog.negativeText = emailLogin.getString(Strings.cancel);
                        messageDialog.negativeCallback = null;
                        messageDialog.show(emailLogin.requireActivity().getSupportFragmentManager(), "account_list");
                    }
                } else {
                    UserCert userCert = new UserCert();
                    userCert.fromToken(emailLogin.tokenUser.userToken);
                    userCert.authEndTime = emailLogin.tokenUser.endTime;
                    CollabUtil.saveAudioSession(ctx, null, userCert, 0);
                    emailLogin.requireActivity().getOnBackPressedDispatcher().onBackPressed();
                }
            }
        } else {
            onPrepare();
            Gson gson = new Gson();
            JsonElement jsonElement = gson.toJsonTree(rsp);
            User user = gson.fromJson(jsonElement, User.class);
            PasswordLoginFragment loginFragment = (PasswordLoginFragment) target;
            // The password fragment keeps the parsed user in user, not tokenUser.
            loginFragment.user = user;
            if (user.hasEnt) {
                // requireContext throws IllegalStateException when the fragment is detached,
                // unlike the null context check in the other two branches.
                String word = loginFragment.requireContext().getString(Strings.host);
                ArrayList<LocalUser> accounts = new ArrayList<>();
                LocalUser userLocal = new LocalUser(user.userToken.userId, ValidationUtils.maskPhone(user.userToken.username),
                        String.format(loginFragment.getString(Strings.membership_expiration_date), ValidationUtils.formatExpiry(user.endTime)));
                if (user.endTime == null)
                    userLocal.authEndTime = loginFragment.getString(Strings.not_yet_opened);
                accounts.add(userLocal);
                for (Ent ent : user.ents) {
                    LocalUser entLocal = new LocalUser(ent.staffId, ValidationUtils.maskPhone(ent.entName),
                            String.format(loginFragment.getString(Strings.membership_expiration_date), ValidationUtils.formatExpiry(ent.authorityEndTime)));
                    accounts.add(entLocal);
                }
                View view = LayoutInflater.from(loginFragment.requireContext()).inflate(Layout2.account_list, null);
                RecyclerView listView = view.findViewById(ViewIds.account_list);
                listView.setLayoutManager(new LinearLayoutManager(loginFragment.requireContext()));
                listView.setAdapter(new AccountAdapter(accounts, 0, new LoginLinkListener(loginFragment)));
                CommentPanelHolder dialog = new CommentPanelHolder(loginFragment, word, user, accounts,
                        new AccountActionCallback(loginFragment, user, 1), 2);
                MessageDialogFragment messageDialog = new MessageDialogFragment();
                messageDialog.titleText = loginFragment.getString(Strings.choose_account);
                messageDialog.contentView = view;
                messageDialog.positiveText = loginFragment.getString(Strings.confirmed);
                messageDialog.positiveCallback = dialog;
                messageDialog.negativeText = loginFragment.getString(Strings.cancel);
                messageDialog.negativeCallback = null;
                messageDialog.show(loginFragment.requireActivity().getSupportFragmentManager(), "account_list");
            } else {
                UserCert userCert = new UserCert();
                userCert.fromToken(loginFragment.user.userToken);
                userCert.authEndTime = loginFragment.user.endTime;
                CollabUtil.saveAudioSession(ctx, null, userCert, 0);
                loginFragment.requireActivity().getOnBackPressedDispatcher().onBackPressed();
            }
        }
    }

    /**
     * Each branch closes the loading dialog only if it is added. dismissAllowingStateLoss also
     * works after the activity has saved its state, where a plain dismiss would throw.
     */
    @Override
    public void onPrepare() {
        int index = mode;
        if (index != 0) {
            if (index != 1) {
                SmsLoginFragment smsLogin = (SmsLoginFragment) target;
                if (smsLogin.loadingDialog.isAdded()) {
                    smsLogin.loadingDialog.dismissAllowingStateLoss();
                }
            } else {
                EmailLoginFragment emailLogin = (EmailLoginFragment) target;
                if (emailLogin.loadingDialog.isAdded()) {
                    emailLogin.loadingDialog.dismissAllowingStateLoss();
                }
            }
        } else {
            PasswordLoginFragment loginFragment = (PasswordLoginFragment) target;
            if (loginFragment.loadingDialog.isAdded()) {
                loginFragment.loadingDialog.dismissAllowingStateLoss();
            }
        }
    }
}
