/*
 * A bottom sheet that shows the given items as a vertical list. Its list view and adapter are
 * built only in setListener, so the sheet has no list until that is called.
 */
package ui.dialog;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.velvera.collabpdf.data.IntPair;

import java.util.ArrayList;

import app.adapters.MenuAdapter;
import app.adapters.OnMenuItemSelectedListener;

/** A bottom sheet listing menu items (title and icon); a chosen item goes to the listener. */
public final class MenuDialog extends BottomSheetDialog {
    public final ArrayList<IntPair> items;

    public MenuDialog(Context context, ArrayList<IntPair> items) {
        super(context);
        this.items = items;
    }

    /**
     * Each call builds a new RecyclerView bound to this listener and sets it as the sheet's
     * content, replacing any earlier list.
     */
    public void setListener(OnMenuItemSelectedListener listener) {
        RecyclerView list = new RecyclerView(getContext());
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(new MenuAdapter(items, listener));
        setContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
