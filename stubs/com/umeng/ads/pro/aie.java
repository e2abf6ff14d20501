package com.umeng.ads.pro;

import android.util.Log;

/**
 * Stand-in for the ad SDK's logger: each line goes to Android's log.
 */
public class aie {
    public static final String TAG = "xmscenesdk";

    public static void a(String msg) {
        Log.d(TAG, msg);
    }
}
