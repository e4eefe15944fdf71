// Stand-in for the Yuntongxun (Ronglian) IM kit's OnInitSDKListener, which no registry serves: told when the kit is ready.
package com.yuntongxun.kitsdk.listener;

public interface OnInitSDKListener {

    void onInitialized();
}
