/*
 * Shows a menu of IntPair items, each row taking its title from first and its icon from second,
 * both used as resource ids. Every bind attaches a fresh MultiClickListener holding this adapter
 * and the row's item. That way a row's listener refers to the item it is bound to now, not one
 * from an earlier bind.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.handlers.MultiClickListener;
import app.ids.Layout2;

import com.velvera.collabpdf.data.IntPair;

import java.util.ArrayList;

public final class MenuAdapter extends RecyclerView.Adapter {
    /**
     * Held as passed in, not copied, so the owner's later changes show after a notify.
     */
    public final ArrayList items;
    public final OnMenuItemSelectedListener listener;

    public MenuAdapter(ArrayList items, OnMenuItemSelectedListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(Layout2.custom_menu_item, parent, false);

        return new MenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MenuViewHolder viewHolder = (MenuViewHolder) holder;
        IntPair item = (IntPair) this.items.get(position);
        viewHolder.icon.setImageResource(item.second);
        // setText with an int treats first as a string resource id, not as a number to print.
        viewHolder.title.setText(item.first);

        MultiClickListener listener = new MultiClickListener(1, this, item);
        viewHolder.root.setOnClickListener(listener);
    }
}
