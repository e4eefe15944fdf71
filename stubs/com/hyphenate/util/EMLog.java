// Stand-in for the Hyphenate (Easemob) IM SDK's EMLog, which no registry serves: hands log lines on to android.util.Log.
package com.hyphenate.util;

import android.util.Log;

public class EMLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
