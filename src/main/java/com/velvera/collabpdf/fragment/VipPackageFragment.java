/*
 * Shows the purchasable packages in a horizontal list together with a pay-method choice. onCreate
 * makes the loading dialog, the adapter and an activity-scoped UserViewModel, and onCreateView
 * wires them into the layout. onViewCreated then shows the dialog and requests the products;
 * ProductListCallback fills the adapter and dismisses the dialog when the reply comes. Because the
 * view model belongs to the activity, selectedIndex and messages set here are visible to the
 * activity's other fragments.
 */
package com.velvera.collabpdf.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ProductAdapter;
import app.core.SharedHolder;
import com.velvera.collabpdf.util.CollabUtil;
import app.ids.Layout2;
import app.ids.Strings;
import app.ids.UserViewModel;
import app.ids.ViewIds;
import ui.dialog.ProgressDialogFragment;

public class VipPackageFragment extends Fragment {
    public ProductAdapter productAdapter;
    public UserViewModel viewModel;
    public ProgressDialogFragment loadingDialog;
    public static final int DEFAULT_MODE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingDialog = new ProgressDialogFragment();
        productAdapter = new ProductAdapter(this.requireContext());
        viewModel = new ViewModelProvider(this.requireActivity()).get(UserViewModel.class);
        // Product row callbacks go through a SharedHolder built with 25 and this fragment.
        SharedHolder sharedHolder = new SharedHolder(25, this);
        productAdapter.callbacks = sharedHolder;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Layout2.fragment_vip_package, container, false);
        RecyclerView productList = view.findViewById(ViewIds.productList);
        productList.setLayoutManager(new LinearLayoutManager(this.requireContext(), RecyclerView.HORIZONTAL, false));
        productList.setAdapter(productAdapter);
        productList.addItemDecoration(new ProductSpacingDecoration());
        RadioGroup payGroup = view.findViewById(ViewIds.payRadioGroup);
        RadioGroup payGroupIntl = view.findViewById(ViewIds.payRadioGroupIntl);
        // Only payGroup is shown and listened to. payGroupIntl stays hidden with no listener.
        payGroup.setVisibility(View.VISIBLE);
        payGroupIntl.setVisibility(View.GONE);
        payGroup.setOnCheckedChangeListener(new PayMethodCheckListener(this));
        // selectedIndex is reset to 6, the value PayMethodCheckListener uses for payByWechat,
        // every time the view is created.
        viewModel.selectedIndex.setValue(6);
        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context context = requireContext();
        // The dialog is not shown twice if it is still added, for example when the view is
        // recreated while a request is pending.
        if (!loadingDialog.isAdded()) {
            loadingDialog.show(getChildFragmentManager(), "q0");
        }
        // The request goes to the host string resource. Its callback holds this fragment and
        // updates the adapter and dialog when the reply arrives.
        CollabUtil.fetchProducts(context, getString(Strings.host), (new ProductListCallback(this)));
    }
}
