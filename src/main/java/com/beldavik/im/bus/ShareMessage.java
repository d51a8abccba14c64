/*
 * Holds three strings, hn, on and hp, set once by the constructor.
 */
package com.beldavik.im.bus;

public class ShareMessage {
    public String hn;
    public String on;
    public String hp;

    public ShareMessage(String hn, String on, String hp) {
        this.hn = hn;
        this.on = on;
        this.hp = hp;
    }
}
