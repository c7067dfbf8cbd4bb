/*
 * Shows local user accounts in a RecyclerView, one inflated account_item row per entry, with the
 * user's name and auth end time. onCreateViewHolder builds an AccountViewHolder that keeps a link
 * back to this adapter. onBindViewHolder then reads the account list and the selection through
 * that link. selectedPosition is the only mutable state: the row whose index equals it is drawn
 * activated, with its mark visible.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ids.DrawableRes;
import app.ids.Layout2;

import com.velvera.collabpdf.data.account.LocalUser;

import java.util.ArrayList;

public final class AccountAdapter extends RecyclerView.Adapter {
    /**
     * Held as passed in, not copied, and read back as LocalUser by position.
     */
    public final ArrayList accounts;
    public final LinkClickHandler listener;
    /**
     * Index of the highlighted row; a value outside 0..size-1, such as -1, leaves every row
     * unselected.
     */
    public int selectedPosition;

    public AccountAdapter(ArrayList accounts, int selectedPosition,
                          LinkClickHandler listener) {
        this.accounts = accounts;
        this.listener = listener;
        this.selectedPosition = selectedPosition;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(Layout2.account_item, parent, false);
        return new AccountViewHolder(this, view);
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AccountViewHolder viewHolder = (AccountViewHolder) holder;
        // The holder's adapter is the one that created it in onCreateViewHolder, so this reads the
        // same list and selection as this adapter.
        AccountAdapter adapter = viewHolder.adapter;

        LocalUser currentUser = (LocalUser) adapter.accounts.get(position);
        String name = currentUser.name;
        viewHolder.displayText.setText(name);
        viewHolder.endTimeText.setText(currentUser.authEndTime);

        // Only the first row, index 0, gets the avatar icon; every row from index 1 up gets
        // ic_ent.
        if (position > 0) {
            viewHolder.icon.setImageResource(DrawableRes.ic_ent);
        } else {
            viewHolder.icon.setImageResource(DrawableRes.ic_user_avatar);
        }

        // Both branches set the state explicitly, because a recycled holder keeps the activated
        // state and mark of the row it showed before.
        if (adapter.selectedPosition == position) {
            viewHolder.container.setActivated(true);
            viewHolder.selectedMark.setVisibility(View.VISIBLE);
        } else {
            viewHolder.container.setActivated(false);
            viewHolder.selectedMark.setVisibility(View.INVISIBLE);
        }
    }
}
