// Stand-in for xUtils 2's LogUtils (com.lidroid.xutils), which no registry serves: hands on to android.util.Log.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {
    public static void e(String msg) {
        Log.e("xUtils", String.valueOf(msg));
    }
}
