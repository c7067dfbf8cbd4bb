/*
 * An ArrayAdapter of strings whose dropdown rows show text from a separate items list and
 * highlight, through the activated state, the row at the spinner's current selection.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.List;

import app.ids.Layout2;
import app.ids.ViewIds;

public final class SpinnerAdapter extends ArrayAdapter<String> {
   /**
    * Read by position in getDropDownView, so it must be at least as long as the adapter's objects.
    */
   public final List<String> items;
   public final Spinner spinner;

   public SpinnerAdapter(Context context, int resource, List<String> objects, List<String> items, Spinner spinner) {
      super(context, resource, objects);

      this.items = items;

      this.spinner = spinner;
   }

   @Override
   public View getDropDownView(int position, View convertView, ViewGroup parent) {
      if (convertView == null) {
         // A recycled row is reused; a new one is inflated only when none is given.
         convertView = LayoutInflater.from(this.getContext()).inflate(Layout2.spinner_dropdown_item, parent, false);
      }

      TextView textView = (TextView)convertView.findViewById(ViewIds.tv_spinner_dropdown_item);
      textView.setText(this.items.get(position));
      boolean selected;
      if (position == this.spinner.getSelectedItemPosition()) {
         selected = true;
      } else {
         selected = false;
      }

      textView.setActivated(selected);
      return convertView;
   }
}
