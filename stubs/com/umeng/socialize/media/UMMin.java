// Stand-in for the Umeng share SDK (com.umeng.socialize), not served by Maven Central: only the members the app calls.
package com.umeng.socialize.media;

/** A WeChat mini-program card; the URL is the fallback page for old WeChat versions. */
public class UMMin extends BaseMediaObject {
    private final String url;
    private String path;
    private String userName;

    public UMMin(String url) {
        this.url = url;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
