package app.callbacks;

import android.util.Log;

import app.adapters.LinkClickHandler;

/**
 * Row listener of an AccountAdapter. kind 13 serves the account switch list: the adapter already
 * keeps the picked row in selectedPosition, which the confirm step reads, so the pick is only
 * logged here.
 */
public final class AdapterCallback implements LinkClickHandler {
    public final int kind;

    public AdapterCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void onAgreeChanged(int position) {
        Log.d("AdapterCallback", "account row picked: " + position + " (kind " + kind + ")");
    }
}
