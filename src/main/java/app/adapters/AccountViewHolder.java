/*
 * Holds the views of one account row, looked up by id once when the holder is built so binding
 * does not search the layout again, plus the adapter that created it.
 */
package app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import listeners.PositionClickListener;
import app.ids.ViewIds;

public final class AccountViewHolder extends RecyclerView.ViewHolder {
    public final AccountAdapter adapter;
    public final ImageView icon;
    public final TextView displayText,
            endTimeText;
    public final ConstraintLayout container;
    public final ImageView selectedMark;

    /**
     * The click listener is set once per holder and is given the holder itself rather than a
     * position, since the same holder is rebound to other rows.
     */
    public AccountViewHolder(AccountAdapter adapter, @NonNull View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.icon = itemView.findViewById(ViewIds.account_icon);
        this.displayText = itemView.findViewById(ViewIds.account_display);
        this.endTimeText = itemView.findViewById(ViewIds.account_endtime);
        this.container = itemView.findViewById(ViewIds.accountItemContainer);
        this.selectedMark = itemView.findViewById(ViewIds.accountItemSelectedMark);

        itemView.setOnClickListener(new PositionClickListener(5, this));
    }
}
