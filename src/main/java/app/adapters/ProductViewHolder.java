/*
 * Holds one product row's background, name and price views. It attaches a ClickHandler, built with
 * 12 and this holder, to the whole row once at creation rather than on each bind.
 */
package app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ids.ViewIds;
import app.listeners.ClickHandler;

public final class ProductViewHolder extends RecyclerView.ViewHolder {
    public final ProductAdapter adapter;
    public final ImageView background;
    public final TextView duration, unitPrice,
            totalPrice;

    public ProductViewHolder(ProductAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.background = itemView.findViewById(ViewIds.bg_item);
        this.duration = itemView.findViewById(ViewIds.VIPDuration);
        this.unitPrice = itemView.findViewById(ViewIds.unitPrice);
        this.totalPrice = itemView.findViewById(ViewIds.totalPrice);
        // The per-month container is made visible on each new row, whatever the layout's own
        // default.
        final LinearLayout unitPriceLayout = itemView.findViewById(ViewIds.preMonthContainer);
        unitPriceLayout.setVisibility(View.VISIBLE);
        itemView.setOnClickListener(new ClickHandler(12, this));
    }
}
