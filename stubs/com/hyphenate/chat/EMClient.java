// Stand-in for the Hyphenate (Easemob) IM SDK's EMClient, which no registry serves: the SDK's entry point,
// holding the one chat manager of the app.
package com.hyphenate.chat;

public class EMClient {

    private static final EMClient instance = new EMClient();
    private final EMChatManager chatManager = new EMChatManager();

    public static EMClient getInstance() {
        return instance;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }
}
