/*
 * Serves many screens from one click listener: the kind passed to the constructor selects one
 * branch of onClick, and target is cast to the type that branch expects, so a kind paired with the
 * wrong target fails with ClassCastException. The branches cancel a sheet dialog on an outside
 * tap, dispatch navigation-menu and navigation-bar item clicks, switch accounts, log in, close an
 * account, buy and select products, create a folder, reset a setting, toggle a date-picker mode
 * and handle a default web-window case. Most branches only read and check input, then hand off to
 * CollabUtil or to dialog fragments along with callback objects that receive the outcome.
 */
package app.listeners;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import annotation.panel.CommentPanelHolder;

import app.adapters.AccountAdapter;
import app.adapters.ProductAdapter;
import app.adapters.ProductViewHolder;
import app.callbacks.AdapterCallback;
import app.comment.ui.BookmarkRenamer;
import app.core.SharedHolder;
import app.ids.Layout2;
import app.ids.Strings;
import app.ids.ViewIds;
import app.internal.MenuItemsAdapter;
import app.internal.NavigationPresenter;
import app.reflect.PrivateMembers;
import app.runnables.RefreshTask;
import app.task2.TaskHolder;
import toast.ToastHelper;

import com.velvera.collabpdf.activity.DrawingViewActivity;
import com.velvera.collabpdf.comment.MiscUtils;
import com.velvera.collabpdf.data.Product;
import com.velvera.collabpdf.data.account.LocalUser;
import com.velvera.collabpdf.data.account.UserCert;
import com.velvera.collabpdf.fragment.AboutFragment;
import com.velvera.collabpdf.fragment.AccountActionCallback;
import com.velvera.collabpdf.fragment.AccountCallback;
import com.velvera.collabpdf.fragment.AccountFragment;
import com.velvera.collabpdf.fragment.AccountResponseHandler;
import com.velvera.collabpdf.fragment.BookmarkFragment;
import com.velvera.collabpdf.fragment.CloseAccountFragment;
import com.velvera.collabpdf.fragment.LocalFilesFragment;
import com.velvera.collabpdf.fragment.PasswordLoginFragment;
import com.velvera.collabpdf.fragment.PaymentCallback;
import com.velvera.collabpdf.fragment.PurchaseFragment;
import com.velvera.collabpdf.fragment.RegisterLinkListener;
import com.velvera.collabpdf.fragment.SettingFragment;
import com.velvera.collabpdf.fragment.VipPackageFragment;
import com.velvera.collabpdf.util.CollabUtil;
import com.velvera.collabpdf.util.ValidationUtils;
import com.google.android.material.internal.NavigationMenuItemView;
import com.google.android.material.navigation.NavigationBarItemView;
import com.google.android.material.navigation.NavigationBarMenuView;

import java.util.ArrayList;
import java.util.List;

import ui.dialog.MessageDialogFragment;
import ui.dialog.NameInputDialog;
import ui.dialog.ProgressDialogFragment;

public final class ClickHandler implements View.OnClickListener {
    /**
     * Selects the onClick branch; any value without its own case goes to the default branch.
     */
    public final int kind;
    /**
     * The object the chosen branch acts on; its required type depends on kind.
     */
    public final Object target;

    public ClickHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int i10 = kind;
        Object obj = target;

        switch (i10) {
            case 0: {
                BottomSheetHost dialog = (BottomSheetHost) obj;
                // The dialog is cancelled only when it is cancelable and showing. The
                // touch-outside attribute is read from the theme once and cached in
                // cancelOnTouchOutside, and cancelableChecked marks that the read is done.
                if (dialog.cancelable && dialog.isShowing()) {
                    if (!dialog.cancelableChecked) {
                        // The attribute defaults to true when the theme leaves it unset, and the
                        // TypedArray must be recycled once it has been read.
                        TypedArray a = dialog.getContext().obtainStyledAttributes(new int[]{android.R.attr.windowCloseOnTouchOutside});
                        dialog.cancelOnTouchOutside = a.getBoolean(0, true);
                        a.recycle();
                        dialog.cancelableChecked = true;
                    }
                    if (dialog.cancelOnTouchOutside) {
                        dialog.cancel();
                    }
                }
                break;
            }
            case 1: {
                NavigationMenuItemView navigationMenuItemView = (NavigationMenuItemView) view;
                NavigationPresenter navigationMenuView = (NavigationPresenter) obj;
                MenuItemsAdapter navigationMenuPresenter = navigationMenuView.presenter;
                // presenter may be null. Its updating flag is held true only while
                // performItemAction runs and the selection is made, and is then set back to false.
                if (navigationMenuPresenter != null) {
                    navigationMenuPresenter.updating = true;
                }
                MenuItemImpl menuItem = navigationMenuItemView.getItemData();
                boolean dispatchResult = navigationMenuView.menu.performItemAction(menuItem, navigationMenuView, 0);
                // An item is selected only when it is non-null and checkable and its action
                // returned true. In every other case dispatchResult is forced to false, so
                // updateMenuView runs only after a selection.
                if (menuItem != null && menuItem.isCheckable() && dispatchResult) {
                    navigationMenuView.presenter.select(menuItem);
                } else {
                    dispatchResult = false;
                }
                MenuItemsAdapter navigationMenuPresenter2 = navigationMenuView.presenter;
                if (navigationMenuPresenter2 != null) {
                    navigationMenuPresenter2.updating = false;
                }
                if (dispatchResult) {
                    navigationMenuView.updateMenuView(false);
                }
                break;
            }
            case 2: {
                NavigationBarItemView navigationBarItemView = (NavigationBarItemView) view;
                NavigationBarMenuView navigationBarView = (NavigationBarMenuView) obj;
                MenuItem menuItem = navigationBarItemView.getItemData();
                // When performItemAction returns false, the item is marked checked here. The served
                // menu view keeps its menu and presenter (the copy's E and D) private.
                MenuBuilder menu = (MenuBuilder) PrivateMembers.get(navigationBarView, "menu");
                if (!menu.performItemAction(menuItem, (MenuPresenter) PrivateMembers.get(navigationBarView, "presenter"), 0)) {
                    menuItem.setChecked(true);
                }
                break;
            }
            case 3: {
                AboutFragment aboutFragment = (AboutFragment) obj;
                // Only shows the file_not_prepared message; no file is touched.
                ToastHelper.showToast(aboutFragment.requireContext(), aboutFragment.getString(Strings.file_not_prepared), false);
                break;
            }
            case 4: {
                AccountFragment accountFragment = (AccountFragment) obj;
                Context context = accountFragment.getContext();
                // Without a context the click does nothing.
                if (context != null) {
                    String host = context.getString(Strings.host);

                    ArrayList<LocalUser> userList = new ArrayList<>();
                    for (int i = 0; i < accountFragment.entList.size(); i++) {
                        // Each entry becomes a new LocalUser for display: authEndTime is replaced
                        // by the formatted expiry text and name is passed through maskPhone.
                        String expiryDate2 = String.format(accountFragment.getString(Strings.membership_expiration_date), ValidationUtils.formatExpiry(((LocalUser) accountFragment.entList.get(i)).authEndTime));
                        LocalUser entity = new LocalUser(accountFragment.entList.get(i));
                        entity.authEndTime = expiryDate2;
                        entity.name = ValidationUtils.maskPhone(entity.name);
                        // Only the first entry, and only when its authEndTime is empty, shows
                        // not_yet_opened instead of the formatted text; later empty entries keep
                        // the formatted text. The check reads the entList entry because the
                        // display object already holds the formatted string.
                        if (i == 0 && (accountFragment.entList.get(i)).authEndTime.isEmpty()) {
                            entity.authEndTime = accountFragment.getString(Strings.not_yet_opened);
                        }
                        userList.add(entity);
                    }

                    View contentView = LayoutInflater.from(context).inflate(Layout2.account_list, null);
                    RecyclerView recyclerView = contentView.findViewById(ViewIds.account_list);
                    recyclerView.setLayoutManager(new LinearLayoutManager(context));
                    // The adapter is stored on the fragment as serviceCallback and is given
                    // currentEntId so it knows the current entry.
                    accountFragment.serviceCallback = new AccountAdapter(userList, accountFragment.currentEntId, new AdapterCallback(13));
                    recyclerView.setAdapter(accountFragment.serviceCallback);
                    AccountCallback accountCallback = new AccountCallback(accountFragment, accountFragment.entList);
                    // The confirm button runs a TaskHolder built from the host, the unformatted
                    // entList and an AccountCallback; the cancel button is given no callback.
                    TaskHolder taskHolder = new TaskHolder(accountFragment, host, accountFragment.entList, accountCallback, 3);
                    MessageDialogFragment messageDialogFragment = new MessageDialogFragment();
                    messageDialogFragment.titleText = accountFragment.getString(Strings.switch_account);
                    messageDialogFragment.contentView = contentView;
                    messageDialogFragment.positiveText = accountFragment.getString(Strings.confirmed);
                    messageDialogFragment.positiveCallback = taskHolder;
                    messageDialogFragment.negativeText = accountFragment.getString(Strings.cancel);
                    messageDialogFragment.negativeCallback = null;
                    messageDialogFragment.show(accountFragment.requireActivity().getSupportFragmentManager(), "account_list");
                }
                break;
            }
            case 5: {
                BookmarkFragment bookmarkFragment = (BookmarkFragment) obj;
                // Clears the search text without submitting it.
                bookmarkFragment.searchView.setQuery("", false);
                BookmarkRenamer bookmarkRenamer = bookmarkFragment.queryCallback;
                // When queryCallback is null, only the query is cleared.
                if (bookmarkRenamer != null) {
                    CommentPanelHolder panelHolder = bookmarkRenamer.store;
                    // The search fragment is hidden only while its container is
                    // showing.
                    if (((FrameLayout) panelHolder.holder).getVisibility() == View.VISIBLE) {
                        panelHolder.hideBookmarks();
                    }
                }
                break;
            }
            case 6: {
                CloseAccountFragment closeAccountFragment = (CloseAccountFragment) obj;
                // Three checks run in order, and each one that fails ends the click with a toast:
                // a stored local user must exist, the login status must not be 1, and the agree
                // button must be checked.
                if (!CollabUtil.hasLocalUser(closeAccountFragment.requireContext())) {
                    ToastHelper.showToast(closeAccountFragment.requireContext(), Strings.not_login);
                } else {
                    int loginStatus = CollabUtil.getLoginStatus(closeAccountFragment.requireContext());
                    if (loginStatus == 1) {
                        ToastHelper.showToast(closeAccountFragment.requireContext(), Strings.have_binding_corporate_account);
                    } else if (closeAccountFragment.agreeRadioBtn.isChecked()) {
                        // Only after every check passes are the stored certificate's userId,
                        // username and token sent to closeAccount2 with the host.
                        // AccountActionCallback receives the fragment and a RegisterLinkListener
                        // that wraps the clicked view.
                        UserCert cert = CollabUtil.loadUserCert(closeAccountFragment.requireContext());
                        Context context2 = closeAccountFragment.requireContext();
                        String userId = cert.userId;
                        String username = cert.username;
                        String token = cert.token;
                        RegisterLinkListener registerLinkListener2 = new RegisterLinkListener(0, view);
                        String string = closeAccountFragment.requireContext().getString(Strings.host);
                        CollabUtil.closeAccount2(context2, string, userId, username, token, new AccountActionCallback(closeAccountFragment, registerLinkListener2, 0));
                    } else {
                        ToastHelper.showToast(closeAccountFragment.requireContext(), Strings.agree_above);
                    }
                }
                break;
            }
            case 7: {
                LocalFilesFragment localFilesFragment = (LocalFilesFragment) obj;
                // Opens a NameInputDialog with 1 and the view model's root path, tagged
                // create_folder.
                new NameInputDialog(1, localFilesFragment.viewModel.getRootPath()).show(localFilesFragment.requireActivity().getSupportFragmentManager(), "create_folder");
                break;
            }
            case 8: {
                PasswordLoginFragment loginFragment = (PasswordLoginFragment) obj;
                // Nothing is sent until the agreement box is checked.
                if (!loginFragment.agreeRadio.isChecked()) {
                    ToastHelper.showToast(loginFragment.requireContext(), Strings.check_usergareement_privacy_first);
                } else {
                    String phone = MiscUtils.textOf(loginFragment.accountInput);
                    String password = MiscUtils.textOf(loginFragment.passwordInput);
                    Context context = loginFragment.requireContext();
                    ProgressDialogFragment progressDialogFragment = loginFragment.loadingDialog;
                    // The shared loading dialog is shown only when it is not already added, so
                    // repeated taps do not add the same fragment twice.
                    if (!progressDialogFragment.isAdded()) {
                        progressDialogFragment.show(loginFragment.getChildFragmentManager(), "I");
                    }
                    String string = loginFragment.requireContext().getString(Strings.host);
                    AccountResponseHandler responseHandler = new AccountResponseHandler(loginFragment, 0);
                    // querySysTime2 gets the host and a CommentPanelHolder that carries the phone,
                    // the password, the host and the AccountResponseHandler.
                    CollabUtil.querySysTime2(context, string, new CommentPanelHolder(loginFragment, phone, password, string, responseHandler, 1));
                }
                break;
            }
            case 9: {
                PurchaseFragment purchaseFragment = (PurchaseFragment) obj;
                if (!CollabUtil.hasLocalUser(purchaseFragment.getContext())) {
                    // Without a local user the click navigates to the login destination instead of
                    // going on to payment.
                    Navigation.findNavController(view).navigate(ViewIds.loginFragment);
                } else if (!purchaseFragment.membershipAgreement.isChecked()) {
                    // A fixed message string is shown when the membership agreement box is
                    // unchecked.
                    String message = "请先同意会员协议";
                    ToastHelper.showToast(purchaseFragment.requireContext(), message, false);
                } else {
                    // An order is placed only when the view model holds both a selected period and
                    // a product and the fragment still has a context; otherwise the click ends
                    // silently.
                    Integer period = (Integer) purchaseFragment.viewModel.selectedIndex.getValue();
                    if (period != null) {
                        Product product = (Product) purchaseFragment.viewModel.messages.getValue();
                        if (product != null) {
                            CollabUtil.loadUserCert(purchaseFragment.requireContext());
                            String productId = product.id;
                            int periodValue = period;
                            String userId = purchaseFragment.viewModel.getCurrentUser().userId;
                            String token = purchaseFragment.viewModel.getCurrentUser().token;
                            String username = purchaseFragment.viewModel.getCurrentUser().username;
                            Context context3 = purchaseFragment.getContext();
                            if (context3 != null) {
                                // The order sends the product id, the period, and the current
                                // user's id and token; PaymentCallback receives the same period
                                // and the fragment.
                                CollabUtil.placeOrder(context3, purchaseFragment.getString(Strings.host), productId, periodValue, userId, token, new PaymentCallback(periodValue, purchaseFragment));
                            }
                        }
                    }
                }
                break;
            }
            case 10:
                SettingFragment settingFragment = (SettingFragment) obj;
                // Saves nulls and -1 through saveAudioSession, then leaves the screen through the
                // back dispatcher.
                CollabUtil.saveAudioSession(settingFragment.requireContext(), null, null, -1);
                settingFragment.requireActivity().getOnBackPressedDispatcher().onBackPressed();
                break;
            case 11: {
                com.google.android.material.datepicker.m_2 datePicker = (com.google.android.material.datepicker.m_2) obj;
                int gridSelector = datePicker.g0;
                // Calls m(1) when g0 is 2 and m(2) when g0 is 1; any other value of g0 does
                // nothing.
                if (gridSelector == 2) {
                    datePicker.m(1);
                } else if (gridSelector == 1) {
                    datePicker.m(2);
                }
                break;
            }
            case 12: {
                ProductViewHolder holder = (ProductViewHolder) obj;
                ProductAdapter adapter = holder.adapter;
                // The selection changes only when the adapter has callbacks.
                if (adapter.callbacks != null) {
                    int previousSelected = adapter.selectedPosition;
                    // Example: with row 2 selected, a tap on row 5 redraws rows 2 and 5 and puts
                    // product 5 into the VipPackageFragment view model.
                    adapter.selectedPosition = holder.getAdapterPosition();
                    adapter = holder.adapter;
                    // -1 means no row was selected before, so there is no old row to redraw.
                    if (previousSelected != -1) {
                        adapter.notifyItemChanged(previousSelected);
                    }

                    // getAdapterPosition returns -1 (NO_POSITION) when the holder has no bound
                    // position; the range check then skips both the redraw and the update.
                    if (adapter.selectedPosition >= 0 && adapter.selectedPosition < adapter.products.size()) {
                        adapter.notifyItemChanged(adapter.selectedPosition);
                        SharedHolder callbacks = adapter.callbacks;
                        Product product = (Product) adapter.products.get(holder.getAdapterPosition());
                        // callbacks.target must be a VipPackageFragment; the product is set on its
                        // view model's messages.
                        VipPackageFragment vipFragment = (VipPackageFragment) callbacks.target;
                        vipFragment.viewModel.messages.setValue(product);
                    }
                }
                break;
            }
            // Every kind not matched above lands here, so its target must be the Alipay SDK's web window.
            default: {
                com.alipay.sdk.m.c0.e.h param = ((com.alipay.sdk.m.c0.e) obj).i;
                // When i is null the click is ignored and the view stays enabled.
                if (param != null) {
                    // The view is disabled and RefreshTask(7, view) is posted with a 256 ms delay
                    // through the static m.
                    view.setEnabled(false);
                    com.alipay.sdk.m.c0.e.m.postDelayed(new RefreshTask(7, view), 256);
                    com.alipay.sdk.m.c0.e wap = (com.alipay.sdk.m.c0.e) obj;
                    // A click on a calls i() on param while holding its lock. A click on c reloads
                    // the web view and hides the refresh button under the same lock. Any other
                    // view only gets the disable step and the delayed task.
                    if (view == wap.a) {
                        synchronized ((com.alipay.sdk.m.c0.d) param) {
                            ((com.alipay.sdk.m.c0.d) param).i();
                            break;
                        }
                    } else {
                        if (view == wap.c) {
                            synchronized ((com.alipay.sdk.m.c0.d) param) {
                                wap.getWebView().reload();
                                wap.getRefreshButton().setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                }
            }
        }

    }
}
