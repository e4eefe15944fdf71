/*
 * initCustomUI registers a chat title provider only when DemoDataConstance.isShowCustom is true,
 * and otherwise adds nothing; for target 1001 the title becomes 伙伴 1001, with a single space.
 */
package com.ralvonia.app.chat.customrovider;

import com.ralvonia.app.chat.core.DemoDataConstance;
import com.yuntongxun.kitsdk.custom.provider.ECChattingTitleProvider;
import com.yuntongxun.kitsdk.custom.provider.ECCustomProviderController;

/**
 * 容联云通讯界面定制: DemoDataConstance.isShowCustom 时, 聊天界面标题显示为“伙伴 + 对方号码”
 */
public class CustomUIAndActionManager {

    public static void initCustomUI() {
        if (DemoDataConstance.isShowCustom) {
            ECCustomProviderController.addCustomProvider(new ECChattingTitleProvider() {
                @Override
                public String getChattingTitle(String target) {
                    return "伙伴 " + target;
                }
            });
        }
    }
}
