// A stand-in for the TopOn (AnyThink) SDK's ATSDK: keeps the settings it is given; no ad network is reached.
package com.anythink.core.api;

import android.content.Context;
import android.util.Log;

public final class ATSDK {
    /** 1 personalised ads, 2 not. */
    private static int personalizedAdStatus = 1;
    private static String appId;
    private static String appKey;

    private ATSDK() {
    }

    public static void setPersonalizedAdStatus(int status) {
        personalizedAdStatus = status;
    }

    public static void integrationChecking(Context context) {
        Log.i("anythink", "integrationChecking: no ad networks in this build");
    }

    public static void init(Context context, String id, String key) {
        appId = id;
        appKey = key;
        Log.i("anythink", "init: appId=" + id);
    }
}
