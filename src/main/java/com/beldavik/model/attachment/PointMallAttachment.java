/*
 * Holds the user's score as a public String field for a points-mall picture-and-text message.
 */
package com.beldavik.model.attachment;

/**
 * @describe 积分商场图文消息里面的对象
 */

public class PointMallAttachment {
    public String userScore;
}
