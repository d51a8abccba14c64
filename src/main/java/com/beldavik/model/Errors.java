/*
 * Holds a single public string, captcha, in a Serializable class.
 */
package com.beldavik.model;

import java.io.Serializable;

/**
 * 验证码接口的错误信息
 */

public class Errors implements Serializable{
    public String captcha;
}
