// Stand-in for the Yuntongxun (Ronglian) IM SDK's ECMessage, which no registry serves: one message, its receiver and body.
package com.yuntongxun.ecsdk;

public class ECMessage {

    public enum Type {
        TXT
    }

    private String to;
    private ECMessageBody body;

    public static ECMessage createECMessage(Type type) {
        return new ECMessage();
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public ECMessageBody getBody() {
        return body;
    }

    public void setBody(ECMessageBody body) {
        this.body = body;
    }
}
