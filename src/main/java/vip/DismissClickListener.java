/*
 * Click handler for FreeVipDialog buttons; action 0 and any other value both just dismiss the
 * dialog.
 */
package vip;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener
{
  public final int action;
  public final FreeVipDialog dialog;

  public DismissClickListener(FreeVipDialog dialog, int action)
  {
    this.action = action;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view)
  {
    switch (action)
    {
      default: 
        dialog.dismiss();
        break;
      case 0:
        dialog.dismiss();
    }
  }
}
