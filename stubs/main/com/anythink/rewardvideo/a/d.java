// A stand-in for a TopOn (AnyThink) SDK internal class: its rewarded-video debug notice, written to the log.
package com.anythink.rewardvideo.a;

import android.content.Context;
import android.util.Log;

public final class d {
    private d() {
    }

    public static void b(Context context, String message) {
        Log.i("anythink", message);
    }
}
