// Stand-in for the Umeng social sign-in SDK (com.umeng.socialize), a sign-in service that can't be had here.
package com.umeng.socialize.weixin.controller;

import android.app.Activity;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {
    public UMWXHandler(Activity activity, String appId, String appSecret) {
        super(10086);
    }
}
