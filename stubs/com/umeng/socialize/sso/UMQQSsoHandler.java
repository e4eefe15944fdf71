// Stand-in for the Umeng social sign-in SDK (com.umeng.socialize), a sign-in service that can't be had here.
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler extends UMSsoHandler {
    public UMQQSsoHandler(Activity activity, String appId, String appKey) {
        super(5657);
    }
}
