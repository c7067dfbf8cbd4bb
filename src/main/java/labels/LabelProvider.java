/*
 * Supplies a display string that may depend on the given Context.
 */
package labels;

import android.content.Context;

public abstract interface LabelProvider
{
  public abstract String getLabel(Context context);
}
