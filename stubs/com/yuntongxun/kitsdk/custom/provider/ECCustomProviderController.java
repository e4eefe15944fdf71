// Stand-in for the Yuntongxun (Ronglian) IM kit's ECCustomProviderController, which no registry serves: holds the
// app's provider of the chatting screen's title; without one the title is the conversation's target.
package com.yuntongxun.kitsdk.custom.provider;

public class ECCustomProviderController {

    private static ECChattingTitleProvider chattingTitleProvider;

    public static void addCustomProvider(ECChattingTitleProvider provider) {
        chattingTitleProvider = provider;
    }

    public static String getChattingTitle(String target) {
        return chattingTitleProvider == null ? target : chattingTitleProvider.getChattingTitle(target);
    }
}
