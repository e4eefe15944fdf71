// Stand-in for the Yuntongxun (Ronglian) IM SDK's ECDevice, which no registry serves: hands out the one chat manager.
package com.yuntongxun.ecsdk;

public class ECDevice {

    private static final ECChatManager chatManager = new ECChatManager();

    public static ECChatManager getECChatManager() {
        return chatManager;
    }
}
