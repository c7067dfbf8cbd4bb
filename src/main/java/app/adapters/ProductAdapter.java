/*
 * Lists purchasable products as rows with the product name, per-month price and a formatted total.
 * The row at selectedPosition is highlighted with the checked background. The product list,
 * callbacks and selection are public fields that start empty, null and -1, so no row is
 * highlighted until an index is set. Holders reach these fields through their adapter link when
 * binding.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.core.SharedHolder;
import app.ids.DrawableRes;
import app.ids.Layout2;
import app.ids.Strings;

import com.velvera.collabpdf.data.Product;

import java.util.ArrayList;
import java.util.List;

public final class ProductAdapter extends RecyclerView.Adapter {
    public List products = new ArrayList();
    public SharedHolder callbacks = null;
    public int selectedPosition = -1;
    /**
     * Used for the string lookups in bind, in place of the parent view's context.
     */
    public final Context context;

    public ProductAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return this.products.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(Layout2.product_item, parent, false);
        return new ProductViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ProductViewHolder viewHolder = (ProductViewHolder) holder;
        ProductAdapter adapter = viewHolder.adapter;
        Product product = (Product) adapter.products.get(position);
        String month = product.name;
        viewHolder.duration.setText(month);
        viewHolder.unitPrice.setText(product.pricePerMonth);
        int format = Strings.total_price;
        String totalText = adapter.context.getString(format);
        Context context = adapter.context;
        // The two arguments fill total_price in order: the currency string first, then
        // product.price.
        totalText = String.format(totalText, context.getString(Strings.currency), product.price);
        viewHolder.totalPrice.setText(totalText);

        // Both branches set the background, because a recycled holder keeps the image of the row
        // it showed before.
        if (position == adapter.selectedPosition) {
            viewHolder.background.setImageResource(DrawableRes.product_item_checked);
        } else {
            viewHolder.background.setImageResource(DrawableRes.product_item_uncheck);
        }
    }
}
