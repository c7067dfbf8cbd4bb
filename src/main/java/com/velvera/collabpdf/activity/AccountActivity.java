/*
 * Hosts the account screens in a navigation host and wires a toolbar with an up arrow and a
 * separate title view that a destination listener updates. When the activity is launched with a
 * "DirectTo" int extra, it jumps straight to one screen and keeps that choice in directTarget.
 * onSupportNavigateUp later reads directTarget to decide whether pressing up should also act as
 * back. onCreate must run first, since it sets navController, which both the up handling and
 * isCurrentDestination dereference.
 */
package com.velvera.collabpdf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import app.ids.Layout2;
import app.ids.UserViewModel;
import app.ids.ViewIds;

import app.handlers.AccountTitleListener;

import app.pay.NumberUtil;

public class AccountActivity extends AppCompatActivity {
    public static final int STABLE = 0;
    public NavController navController;
    public AppBarConfiguration appBarConfiguration;
    public TextView titleView;
    /**
     * Stays 1 when no direct jump is requested; onSupportNavigateUp checks only 2, 3, 4 and 5, so
     * with 1 the extra back happens only on the account screen.
     */
    public int directTarget = 1;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layout2.activity_account);

        UserViewModel viewModel = new ViewModelProvider(this).get(UserViewModel.class);
        Toolbar topToolbar = findViewById(ViewIds.accountTopToolbar);
        setSupportActionBar(topToolbar);

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            // The built-in title is hidden because titleView shows the title instead.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        titleView = findViewById(ViewIds.accountToolbarTitle);
        
        NavHostFragment navHostFragment = (NavHostFragment) getSupportFragmentManager()
                .findFragmentById(ViewIds.nav_host_fragment);

        // Assumes the layout holds a NavHostFragment under this id; otherwise the cast yields null
        // and this call throws.
        navController = navHostFragment.getNavController();
        
        // The listener is added before any direct navigation below, so it also sees those jumps.
        navController.addOnDestinationChangedListener(new AccountTitleListener(this));
        
        // Built with no top-level destination ids.
        appBarConfiguration = new AppBarConfiguration.Builder().build();
        
        // Check for direct navigation
        if (getIntent() != null && getIntent().hasExtra("DirectTo")) {
            Intent intent = getIntent();
            // The 0 default is never used here because hasExtra was checked first.
            int directParam = intent.getIntExtra("DirectTo", 0);
            
            // Map directParam to the matching target, falling back to the first one
            int target = 1;
            // Takes the first candidate whose decrement_1 result equals the extra; if none
            // matches, target stays 1.
            for (int value : NumberUtil.copyPrefix(5)) {
                if (NumberUtil.decrement_1(value) == directParam) {
                    target = value;
                    break;
                }
            }
            directTarget = target;
            
            // Create bundle with isDirectNavigation parameter
            Bundle directArgs = new Bundle();
            directArgs.putBoolean("isDirectNavigation", true);
            
            // Navigate directly based on target
            switch (NumberUtil.decrement_1(directTarget)) {
                case 3:
                    navController.navigate(ViewIds.loginFragment, directArgs);
                    break;
                case 4:
                    navController.navigate(ViewIds.purchaseMembershipFragment, directArgs);
                    break;
                case 2:
                    // Pop operations for useragreement
                    navController.popBackStack(ViewIds.aboutFragment, true);
                    NavOptions useragreementOptions = new NavOptions.Builder()
                            .setPopUpTo(ViewIds.aboutFragment, true)
                            .build();
                    navController.navigate(ViewIds.useragreementFragment, directArgs, useragreementOptions);
                    break;
                case 1:
                    // Pop operations for privacy
                    navController.popBackStack(ViewIds.aboutFragment, true);
                    NavOptions privacyOptions = new NavOptions.Builder()
                            .setPopUpTo(ViewIds.aboutFragment, true)
                            .build();
                    navController.navigate(ViewIds.privacyFragment, directArgs, privacyOptions);
                    break;
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // 2: privacy, 3: user agreement, 4: login, 5: purchase
        if (directTarget == 2 || 
            directTarget == 3 ||
            isCurrentDestination(ViewIds.accountFragment) ||
            (directTarget == 5 && isCurrentDestination(ViewIds.purchaseMembershipFragment)) ||
            (directTarget == 4 && isCurrentDestination(ViewIds.loginFragment)))
        {
            // When any of these holds, a back press is dispatched first, and navigateUp below
            // still runs afterwards.
            getOnBackPressedDispatcher().onBackPressed();
        }
        // Returns true if navigateUp moved within the graph; otherwise it falls back to the
        // default up handling.
        return NavigationUI.navigateUp(navController, appBarConfiguration) || super.onSupportNavigateUp();
    }
    
    // Helper method to check if current destination matches given ID
    public final boolean isCurrentDestination(int destinationId) {
        // A null current destination counts as no match.
        return navController.getCurrentDestination() != null && 
               navController.getCurrentDestination().getId() == destinationId;
    }
}
