// Stand-in for the Yuntongxun (Ronglian) IM kit's ECDeviceKit, which no registry serves: starts the kit for a
// user; with no server to log in to, it keeps the app's context and reports itself ready at once.
package com.yuntongxun.kitsdk;

import android.content.Context;

import com.yuntongxun.kitsdk.core.CCPAppManager;
import com.yuntongxun.kitsdk.listener.OnInitSDKListener;

public class ECDeviceKit {

    public static void init(String userId, Context context, OnInitSDKListener listener) {
        CCPAppManager.setContext(context);
        if (listener != null) {
            listener.onInitialized();
        }
    }
}
