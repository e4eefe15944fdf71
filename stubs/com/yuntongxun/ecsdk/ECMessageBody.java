// Stand-in for the Yuntongxun (Ronglian) IM SDK's ECMessageBody, which no registry serves: the content of a message.
package com.yuntongxun.ecsdk;

public abstract class ECMessageBody {
}
