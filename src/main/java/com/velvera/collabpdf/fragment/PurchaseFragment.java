/*
 * Shows the purchase screen. From a locally stored user certificate it fills in the account, the
 * validity period and the VIP flag, then asks the server for authorization info. It hosts a
 * two-page pager that changes pages only when one of two custom tabs is tapped. Without a local
 * user, the user panel becomes a navigation button instead. If there is no certificate, the login
 * status is non-zero, or the end time is very far in the future, the activity is finished. State
 * is shared through an activity-scoped UserViewModel, whose messages and toastMessage are observed
 * here.
 */
package com.velvera.collabpdf.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import app.ids.Layout2;
import app.ids.Strings;
import app.ids.UserViewModel;
import app.ids.ViewIds;
import callbacks.SharedCallback;
import com.velvera.collabpdf.data.account.AuthTime;
import com.velvera.collabpdf.ui.LinkRadioButton;
import com.velvera.collabpdf.util.CollabUtil;
import com.velvera.collabpdf.util.ValidationUtils;
import app.listeners.ClickHandler;

public class PurchaseFragment extends Fragment {
    public BackPressCallback backPressedCallback;
    public boolean isDirectNavigation = false;
    /**
     * Scoped to the activity, so other fragments in the same activity see the same instance.
     */
    public UserViewModel viewModel;
    public ConstraintLayout leftTab;
    public ConstraintLayout rightTab;
    public TextView validityText;
    public ImageView vipFlag;
    public TextView amountText;
    public LinkRadioButton membershipAgreement;
    public TextView leftTabContent;
    public TextView rightTabContent;

    /**
     * Position 0 selects the left tab, and any other value selects the right one. The selected tab
     * gets elevation 2 and the other gets 1. This needs the tab views assigned in onCreateView,
     * otherwise it throws NullPointerException.
     */
    public final void selectTab(int position) {
        if (position == 0) {
            leftTab.setSelected(true);
            leftTab.setElevation(2f);
            leftTabContent.setSelected(true);
            rightTab.setSelected(false);
            rightTab.setElevation(1f);
            rightTabContent.setSelected(false);
        } else {
            leftTab.setSelected(false);
            leftTab.setElevation(1f);
            leftTabContent.setSelected(false);
            rightTab.setSelected(true);
            rightTab.setElevation(2f);
            rightTabContent.setSelected(true);
        }
    }

    @Override
    public final void onCreate(
            @Nullable Bundle savedInstanceState
    ) {
        super.onCreate(savedInstanceState);
        // It is fetched in onCreate because onCreateView reads it before any view is returned.
        viewModel = new ViewModelProvider(requireActivity()).get(UserViewModel.class);
        if (getArguments() != null) {
            isDirectNavigation = getArguments().getBoolean("isDirectNavigation", false);
        }
    }

    @Override
    public final View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        View rootView = inflater.inflate(
                Layout2.fragment_purchase,
                container,
                false
        );
        backPressedCallback = new BackPressCallback(
                5,
                this
        );
        requireActivity()
                .getOnBackPressedDispatcher()
                .addCallback(getViewLifecycleOwner(), backPressedCallback);
        TextView accountText = rootView.findViewById(ViewIds.accountText);
        validityText = rootView.findViewById(ViewIds.validityPeriodText);
        vipFlag = rootView.findViewById(ViewIds.VIPFlag);
        ViewPager2 viewPager2 = rootView.findViewById(ViewIds.purchase_viewpager);
        amountText = rootView.findViewById(ViewIds.amountText);
        membershipAgreement = rootView.findViewById(ViewIds.membershipAgreement);
        leftTab = rootView.findViewById(ViewIds.tab_left);
        leftTabContent = rootView.findViewById(ViewIds.tab_left_content);
        rightTab = rootView.findViewById(ViewIds.tab_right);
        rightTabContent = rootView.findViewById(ViewIds.tab_right_content);
        TextView amountUnitText = rootView.findViewById(
                ViewIds.amountUnitText
        );
        membershipAgreement.setVisibility(View.VISIBLE);
        membershipAgreement.setOnLinkClickListener(new SharedCallback(15));
        amountUnitText.setVisibility(View.VISIBLE);
        // With no local user, the account fields keep their layout defaults and no auth info is
        // requested.
        if (!CollabUtil.hasLocalUser(getContext())) {
            rootView.findViewById(ViewIds.userPanel)
                    .setOnClickListener(new NavClickListener(11));
        } else {
            viewModel.currentUser = CollabUtil.loadUserCert(viewModel.getApplication());
            // The page closes when no certificate was loaded or the login status is any value
            // other than 0.
            boolean closePage = viewModel.getCurrentUser() == null
                    || CollabUtil.getLoginStatus(getContext()) != 0;
            if (!closePage) {
                // an end time beyond the year 2200 closes the page as well
                try {
                    closePage = Long.parseLong(viewModel.getCurrentUser().authEndTime) > 7258148613000L;
                } catch (NumberFormatException e) {
                    // An end time that cannot be parsed does not close the page.
                    closePage = false;
                }
            }
            if (closePage) {
                // The early return skips wiring the tabs, the pager, the purchase button and the
                // observers.
                requireActivity().finish();
                return rootView;
            }
            accountText.setText(ValidationUtils.maskPhone(viewModel.getCurrentUser().username));
            // The current time and the stored end time are passed as strings for formatValidity to
            // turn into the prompt.
            AuthTime authTime = new AuthTime(
                    String.valueOf(System.currentTimeMillis()),
                    viewModel.getCurrentUser().authEndTime
            );
            String validityPrompt = ValidationUtils.formatValidity(
                    requireContext(),
                    authTime
            );
            validityText.setText(validityPrompt);
            try {
                // The VIP flag shows only while the end time is still in the future. A past end
                // time or one that cannot be parsed hides it.
                if (Long.parseLong(viewModel.getCurrentUser().authEndTime)
                        > System.currentTimeMillis()) {
                    vipFlag.setVisibility(View.VISIBLE);
                } else {
                    vipFlag.setVisibility(View.GONE);
                }
            } catch (NumberFormatException e) {
                vipFlag.setVisibility(View.GONE);
            }
            Context context = requireContext();
            String userId = viewModel.getCurrentUser().userId;
            String token = viewModel.getCurrentUser().token;
            // FragmentCallback in mode 1 receives the auth info response for this fragment.
            CollabUtil.fetchAuthInfo(
                    context,
                    context.getString(Strings.host),
                    userId,
                    0,
                    new FragmentCallback(1, this)
            );
        }
        leftTab.setOnClickListener(new PageSwitchClickListener(viewPager2, 0));
        rightTab.setOnClickListener(new PageSwitchClickListener(viewPager2, 1));
        viewPager2.setAdapter(new TabPagerAdapter(requireActivity(), 1));
        // With swiping disabled, only the two tab listeners above can change the page. Each page
        // change is reported to PurchasePageCallback.
        viewPager2.setUserInputEnabled(false);
        viewPager2.registerOnPageChangeCallback(new PurchasePageCallback(this));
        // This makes the tab highlight match the pager's starting page, 0.
        selectTab(0);
        rootView.findViewById(ViewIds.purchaseBtn).setOnClickListener(new ClickHandler(9, this));
        // Bound to the view lifecycle, so a recreated view does not pile up duplicate observers.
        viewModel.messages.observe(
                getViewLifecycleOwner(),
                new PurchaseResultObserver(0, this)
        );
        viewModel.toastMessage.observe(
                getViewLifecycleOwner(),
                new PurchaseResultObserver(1, this)
        );
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (backPressedCallback != null) {
            backPressedCallback.remove();
        }
    }

}
