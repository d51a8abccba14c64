/*
 * Pairs a picture's local address with its server address, both set by the one constructor.
 */
package com.beldavik.model;

public class CommentsPicBean {
    public String localUrl;
    public String serveUrl;

    public CommentsPicBean(String local, String serve){
        localUrl = local;
        serveUrl = serve;
    }
}
