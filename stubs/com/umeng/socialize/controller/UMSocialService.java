// Stand-in for the Umeng social sign-in SDK (com.umeng.socialize), a sign-in service that can't be had here:
// every sign-in answers that it is not available.
package com.umeng.socialize.controller;

import android.content.Context;
import android.util.SparseArray;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMSocialService {
    /** Told how a sign-in ended. */
    public interface AuthListener {
        void onError(String platform, String message);
    }

    /** Holds the sign-in handlers by their request code. */
    public static class Config {
        private final SparseArray<UMSsoHandler> handlers = new SparseArray<>();

        public void setSsoHandler(UMSsoHandler handler) {
            handlers.put(handler.getRequestCode(), handler);
        }

        public UMSsoHandler getSsoHandler(int requestCode) {
            return handlers.get(requestCode);
        }
    }

    private final Config config = new Config();

    public Config getConfig() {
        return config;
    }

    public void doOauthVerify(Context context, String platform, AuthListener listener) {
        listener.onError(platform, "sign-in service not available");
    }
}
