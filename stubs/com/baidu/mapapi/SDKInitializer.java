// Stand-in for the Baidu map SDK's initializer (com.baidu.mapapi), a map service that can't be had here:
// it only notes that the app asked for it.
package com.baidu.mapapi;

import android.content.Context;
import android.util.Log;

public class SDKInitializer {
    public static void initialize(Context context) {
        Log.i("SDKInitializer", "Baidu map SDK is not available here");
    }
}
