/*
 * Single shared listener handed to the chat SDK's init: getInstance builds it on the first call
 * and returns that same object afterwards, and onInitialized only logs that the SDK is ready.
 */
package com.ralvonia.app.chat.core;

import android.util.Log;

import com.yuntongxun.kitsdk.listener.OnInitSDKListener;

/**
 * 容联云通讯 SDK 帮助类: 接收 ECDeviceKit.init 的初始化回调
 */
public class SDKCoreHelper implements OnInitSDKListener {

    private static final String TAG = "SDKCoreHelper";
    private static SDKCoreHelper sInstance;

    private SDKCoreHelper() {
    }

    public static SDKCoreHelper getInstance() {
        if (sInstance == null) {
            sInstance = new SDKCoreHelper();
        }
        return sInstance;
    }

    @Override
    public void onInitialized() {
        Log.d(TAG, "ECSDK is ready");
    }
}
