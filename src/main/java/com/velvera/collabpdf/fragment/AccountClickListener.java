/*
 * Handles the account screen's clicks by a mode fixed at construction. Mode 0 shows the fragment's
 * progress dialog, builds a header-less Retrofit CustomerApi on the customer service link and
 * queues a request whose reply goes to CustomerServiceCallback. Any other mode opens the official
 * link in the browser.
 */
package com.velvera.collabpdf.fragment;

import android.content.Context;
import android.view.View;

import app.ids.Strings;
import com.velvera.collabpdf.network.RetrofitFactory;
import com.velvera.collabpdf.network.api.CustomerApi;
import com.velvera.collabpdf.util.CollabUtil;

public final class AccountClickListener implements View.OnClickListener {
    public final AccountFragment fragment;
    public final int mode;

    public AccountClickListener(AccountFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AccountFragment f = this.fragment;
        switch (mode) {
            case 0: {
                Context ctx = f.getContext();
                // The service link string is read from this context, so a detached fragment makes
                // the tap do nothing.
                if (ctx == null)
                    return;

                // Shows the dialog only if it is not yet added, so a second tap before the reply
                // does not add it again.
                if (!f.progressDialog.isAdded()) {
                    f.progressDialog.show(f.getChildFragmentManager(), "AccountFragment");
                }
                String url = ctx.getString(Strings.customer_service_link);
                CustomerApi api = RetrofitFactory.getClientNoHeader(url).create(CustomerApi.class);
                api.getCustomerServiceURL("", "", 73, 0).enqueue(new CustomerServiceCallback(f, ctx));
                break;
            }
            default: {
                String url = f.getString(Strings.official_link);
                CollabUtil.openUrlInBrowser(f.getContext(), url);
            }
        }
    }
}
