// Stand-in for a Yuntongxun (Ronglian) IM kit custom provider, which no registry serves: names a conversation's target.
package com.yuntongxun.kitsdk.custom.provider;

public interface ECChattingTitleProvider {

    String getChattingTitle(String target);
}
