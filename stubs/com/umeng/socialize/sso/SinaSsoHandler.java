// Stand-in for the Umeng social sign-in SDK (com.umeng.socialize), a sign-in service that can't be had here.
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {
    public SinaSsoHandler() {
        super(5659);
    }
}
