// A stand-in for an ads SDK's incentive task card view (com.belrenor.china.formatbusiness.ui); it shows no ad and grants nothing.
package com.belrenor.china.formatbusiness.ui;

import android.content.Context;
import android.view.View;

public class RvDoubleTaskIncentiveTaskView extends View {
    public RvDoubleTaskIncentiveTaskView(Context context) {
        super(context);
    }

    /** Refreshes the card. */
    public void p() {
        invalidate();
    }
}
