// Stand-in for the KLog logging library (com.socks.library), which no registry serves: hands on to android.util.Log.
package com.socks.library;

import android.util.Log;

public class KLog {
    private static final String TAG = "KLog";
    private static boolean enabled = true;

    public static void init(boolean isShowLog) {
        enabled = isShowLog;
    }

    public static void d(Object msg) {
        if (enabled) Log.d(TAG, String.valueOf(msg));
    }

    public static void json(String json) {
        if (enabled) Log.d(TAG, String.valueOf(json));
    }
}
