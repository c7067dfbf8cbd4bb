/*
 * One LiveData observer whose behaviour is chosen by kind. It fills the price text, shows a
 * purchase result toast, or forwards a message to a view model's toast LiveData. Events are
 * consumed once: the handled flag is set on first delivery, so a repeated delivery shows nothing.
 */
package com.velvera.collabpdf.fragment;

import androidx.lifecycle.Observer;

import com.velvera.collabpdf.data.Product;
import com.velvera.collabpdf.network.models.Tracking;
import com.velvera.collabpdf.util.CollabUtil;
import com.velvera.collabpdf.util.Event;

import app.ids.UserViewModel;
import app.ids.Strings;
import toast.ToastHelper;

/**
 * The meaning of kind fixes the types: 0 and 1 need target to be a PurchaseFragment, any other
 * value needs a UserViewModel. A mismatch throws ClassCastException.
 */
public final class PurchaseResultObserver implements Observer {

    public final int kind;
    public final Object target;

    public PurchaseResultObserver(int kind, Object obj) {
        this.kind = kind;
        target = obj;
    }

    @Override
    public void onChanged(Object obj) {
        switch(kind) {
            case 0:
                // kind 0: the observed value is a Product, and its price becomes the amount text.
                final Product product = (Product)obj;
                ((PurchaseFragment)target).amountText.setText(product.price);
                break;
            case 1: {
                Event event = (Event)obj;
                // A null event is ignored without a toast.
                if(event == null)
                    break;
                String msg;
                // Already handled events yield no message. Otherwise the flag is set before use,
                // so a second observer or a redelivery skips it.
                if(event.handled) {
                    msg = null;
                } else {
                    event.handled = true;
                    msg = event.name;
                }
                if(msg != null) {
                    final PurchaseFragment fragment = (PurchaseFragment)target;
                    ToastHelper.showToast(fragment.requireContext(), msg, false);
                    // A success is recognised only by comparing the message text to the
                    // purchase_successful string; any other text is just shown.
                    if(msg.equals(fragment.getString(Strings.purchase_successful))) {
                        CollabUtil.logEvent(Tracking.PurchaseVIPSuccess);
                        // On success the fragment triggers a back press through the activity's
                        // dispatcher, after the tracking event is logged.
                        fragment.requireActivity().getOnBackPressedDispatcher().onBackPressed();
                    }
                }
                break;
            }
            default: {
                Event event = (Event)obj;
                if(event == null)
                    break;
                String msg;
                if(event.handled) {
                    msg = null;
                } else {
                    event.handled = true;
                    msg = event.name;
                }
                // The message is wrapped in a new Event with its own handled flag; postValue may
                // be called from any thread.
                if(msg != null)
                    ((UserViewModel)target).toastMessage.postValue(new Event(msg));
            }
        }
    }

}
