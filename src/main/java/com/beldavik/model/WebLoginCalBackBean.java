/*
 * Carries a login result to a web page: a state, a new-user flag and a token, all set by the
 * constructor.
 */
package com.beldavik.model;

/**
 * web调用原生登录返回bean
 */
public class WebLoginCalBackBean {
    public int state;
    public int newUser;
    public String token;

    public WebLoginCalBackBean(int state, int newUser, String token) {
        this.state = state;
        this.newUser = newUser;
        this.token = token;
    }

}
