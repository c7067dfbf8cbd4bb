// A stand-in for a TopOn (AnyThink) SDK internal class: the sender of tracking requests; with no ad network nothing is sent.
package com.anythink.core.common.l.e.a;

import android.util.Log;

import com.anythink.core.common.l.e.i;

public class e_2 {
    public static void a(e_2 sender, i request, i.a_2 listener) {
        Log.i("anythink", "tracking request dropped: no ad network in this build");
        if (listener != null) {
            listener.a(request, false);
        }
    }
}
