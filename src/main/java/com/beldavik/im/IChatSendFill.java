/*
 * Adds to the message-filling contract a flag for whether sending succeeded.
 */
package com.beldavik.im;

public interface IChatSendFill extends IChatFill {

    void setSendStatus(boolean success);

}
