/*
 * Takes the reply to the product request that VipPackageFragment starts, and fills the fragment's
 * product adapter. Whatever the outcome, it dismisses the fragment's loading dialog if that dialog
 * is still added; on error it first runs the interface's default handling. A successful reply is
 * rebuilt by Gson as a list of Product, and each price string is reformatted from whole hundredths
 * to a decimal. The list is then shown with its last product selected, and that product is
 * published to the view model's messages.
 */
package com.velvera.collabpdf.fragment;

import android.content.Context;

import com.velvera.collabpdf.data.Product;
import com.velvera.collabpdf.util.ActionCallback;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.List;

import app.ids.UserViewModel;

public final class ProductListCallback implements ActionCallback {
    public ProductListCallback(VipPackageFragment fragment) {
        owner = fragment;
    }

    public final VipPackageFragment owner;

    @Override
    public final void onServerError(Context context, int code, String message) {
        ActionCallback.super.onServerError(context, code, message);
        VipPackageFragment fragment = owner;
        // The isAdded check skips a dialog that is not currently attached. Allowing state loss
        // lets the dismiss go through when the reply arrives after the fragment saved its state.
        if (fragment.loadingDialog.isAdded()) {
            fragment.loadingDialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public final void onNetworkError(Context context, String message) {
        ActionCallback.super.onNetworkError(context, message);
        VipPackageFragment fragment = owner;
        if (fragment.loadingDialog.isAdded()) {
            fragment.loadingDialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public final void onSuccess(Context context, Object result) {
        Gson gson = new Gson();
        JsonElement jsonElement = gson.toJsonTree(result);
        // The list type comes from ProductListTypeToken. The casts to Product below depend on that
        // type making Gson build Product elements.
        Type listType = new ProductListTypeToken(this).getType();
        List products = (List) gson.fromJson(jsonElement, listType);
        // An empty list only closes the dialog, and the adapter keeps whatever it showed before.
        if (products.isEmpty()) {
            VipPackageFragment fragment = owner;
            if (fragment.loadingDialog.isAdded()) {
                fragment.loadingDialog.dismissAllowingStateLoss();
            }
            return;
        }
        Iterator iterator = products.iterator();
        while (iterator.hasNext()) {
            Product product = (Product) iterator.next();
            // Prices arrive as whole hundredths; show them with two decimals.
            long priceValue = Long.parseLong(product.price);
            Object[] priceArgs = new Object[2];
            // For example, "1999" splits into 19 and 99 and is formatted as "19.99", while "5"
            // becomes "0.05" because %02d pads the remainder.
            priceArgs[0] = priceValue / 100;
            priceArgs[1] = priceValue % 100;
            product.price = String.format("%d.%02d", priceArgs);
            // The same conversion is applied to the monthly price.
            long monthlyValue = Long.parseLong(product.pricePerMonth);
            Object[] monthlyArgs = new Object[2];
            monthlyArgs[0] = monthlyValue / 100;
            monthlyArgs[1] = monthlyValue % 100;
            product.pricePerMonth = String.format("%d.%02d", monthlyArgs);
        }
        VipPackageFragment fragment = owner;
        if (fragment.loadingDialog.isAdded()) {
            fragment.loadingDialog.dismissAllowingStateLoss();
        }
        if (!products.isEmpty()) {
            fragment.productAdapter.products = products;
            fragment.productAdapter.notifyDataSetChanged();
            // The last product is preselected. With three products, position 2 is marked in the
            // adapter and its Product is posted to messages.
            int p = products.size() - 1;
            fragment.productAdapter.selectedPosition = p;
            fragment.productAdapter.notifyDataSetChanged();
            UserViewModel userViewModel = fragment.viewModel;
            Product product = (Product) products.get(p);
            userViewModel.messages.setValue(product);
        }
    }
}
