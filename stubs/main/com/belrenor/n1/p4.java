// A stand-in for an outside SDK's dialog button handler (obfuscated as com.belrenor.n1.p4): the click closes the dialog.
package com.belrenor.n1;

import android.app.Dialog;
import android.view.View;

public final class p4 {
    private p4() {
    }

    public static void a(com.belrenor.a3.a_2 owner, com.belrenor.b3.c_2 item, o4 options, Dialog dialog, View clicked) {
        dialog.dismiss();
    }
}
