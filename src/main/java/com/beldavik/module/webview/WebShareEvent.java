/*
 * Holds the share title, description and image URL the page reports.
 */
package com.beldavik.module.webview;

public class WebShareEvent {

    public String title = "";
    public String content = "";
    public String imageUrl = "";

}
