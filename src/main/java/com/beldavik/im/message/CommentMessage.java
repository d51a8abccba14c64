/*
 * Message bean that sets the inherited tp to 105 and adds its own fields; getMsg returns the
 * inherited ht, not any field declared here.
 */
package com.beldavik.im.message;

import com.beldavik.im.bean.BaseMsgBean;

public class CommentMessage extends BaseMsgBean {
    public String bt;
    public String ci;
    public String co;
    public int ct;
    public int hid;
    public String hn;
    public String ln;
    public int nn;
    public String od;

    public CommentMessage() {
        tp = 105;
    }

    @Override
    public String getMsg() {
        return super.ht;
    }
}
