package com.beldavik.util;

import android.app.Application;

import com.beldavik.LyApp;

public class Utils {

    private Utils() {
    }

    /**
     * The Application, for resources outside any screen.
     */
    public static Application getApp() {
        return LyApp.getInstance();
    }
}
