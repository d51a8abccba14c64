/*
 * Plain holder pairing a tag string with a token string.
 */
package com.beldavik.im.push.cloud;

public class TagTokenPair {
    public TagTokenPair(String tag, String token) {
        this.tag=tag;
        this.token=token;
    }
    public String tag;
    public String token;
}
