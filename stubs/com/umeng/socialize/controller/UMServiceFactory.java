// Stand-in for the Umeng social sign-in SDK (com.umeng.socialize), a sign-in service that can't be had here.
package com.umeng.socialize.controller;

public class UMServiceFactory {
    public static UMSocialService getUMSocialService(String descriptor) {
        return new UMSocialService();
    }
}
