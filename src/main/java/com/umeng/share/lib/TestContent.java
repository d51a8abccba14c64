package com.umeng.share.lib;

/**
 * Sample share content for the UMShareActivity test screen.
 */
public class TestContent {
    public static String url = "https://www.example.com/share";
    public static String title = "友盟分享测试";
    public static String text = "这是一条来自友盟分享组件的测试内容";
    public static String imageurl = "https://www.example.com/share.png";
}
