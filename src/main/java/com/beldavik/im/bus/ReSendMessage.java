/*
 * Carries a single resend code string in a public field.
 */
package com.beldavik.im.bus;

/**
 * 需要重新发送的消息bean
 */

public class ReSendMessage {
    public String msgRc;

    public ReSendMessage(String msgRc) {
        this.msgRc = msgRc;
    }
}
