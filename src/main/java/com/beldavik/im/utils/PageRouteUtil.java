package com.beldavik.im.utils;

import android.app.Activity;

import com.beldavik.im.activity.ChatActivity;
import com.beldavik.module.app.MainActivity;
import com.beldavik.module.member.activity.MessageCenterActivity;
import com.beldavik.module.member.activity.MessageCenterListActivity;
import com.beldavik.util.ActivityUtils;

/**
 * Tells the push receivers which kind of page is in front, so they can choose between an in-app
 * banner and a silent refresh of the unread counts.
 */
public class PageRouteUtil {
    /** No page of the app, or a message page (message centre, chat): refresh counts only. */
    public static final int PAGE_MESSAGE = 0;
    /** The main tab screen. */
    public static final int PAGE_MAIN = 1;
    /** Any other screen of the app. */
    public static final int PAGE_OTHER = 2;

    private PageRouteUtil() {
    }

    public static int getCurrentPage() {
        Activity top = ActivityUtils.getTopActivity();
        if (top == null) {
            return PAGE_MESSAGE;
        }
        if (top instanceof MainActivity) {
            return PAGE_MAIN;
        }
        if (top instanceof MessageCenterActivity || top instanceof MessageCenterListActivity
                || top instanceof ChatActivity) {
            return PAGE_MESSAGE;
        }
        return PAGE_OTHER;
    }
}
