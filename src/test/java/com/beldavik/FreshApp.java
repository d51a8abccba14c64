package com.beldavik;

import com.beldavik.LyApp;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Robolectric gives every test a new application but keeps the classes, so the app's process-wide
 * singletons still hold the first test's application: its preferences (the logged-in user, the
 * session cookie), its database and download folder, and the EventBus subscribers of activities
 * that were never destroyed. This drops them, as a new process would, so each test starts from
 * the state a fresh install has.
 */
public final class FreshApp {
    private FreshApp() {
    }

    public static void reset() {
        clear("com.beldavik.db.UserCenter", "instance");
        clear("com.beldavik.util.CommSharedPreferencesUtil", "sInstance");
        clear("com.beldavik.db.LvYueDBHelper", "instance");
        clear("com.beldavik.db.DownloadDao", "instance");
        clear("com.beldavik.db.AdvertiseDao", "instance");
        clear("com.beldavik.download.Downloader", "sInstance");
        clear("org.greenrobot.eventbus.EventBus", "defaultInstance");
        // the current city the server resolved in an earlier test
        try {
            Class<?> type = Class.forName("com.beldavik.util.CurrentCityManager");
            Object current = type.getMethod("getInstance").invoke(null);
            java.lang.reflect.Constructor<?> make = type.getDeclaredConstructor();
            make.setAccessible(true);
            Object fresh = make.newInstance();
            for (Field f : type.getDeclaredFields()) {
                if (!java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    f.set(current, f.get(fresh));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // the board's choice of 全日房 or 钟点房, which the search and detail screens read
        com.beldavik.constant.CommonConstants.isHourRoom = false;
        // the extras picked on a booking form, which the form clears only when it is destroyed
        com.beldavik.module.hotel.adapter.RomanticRecomOrderAdapter.sRomanticIntArray.clear();
        com.beldavik.module.hotel.adapter.ExcessRoomOrderAdapter.sExcessIntArray.clear();
        // the double-tap filter's time of the last tap, so that a test's first tap counts
        try {
            Field last = Class.forName("com.beldavik.util.CommonUtils").getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // the destination lists' filter choices, kept per kind of list
        com.beldavik.module.destination.helper.PlaySearchHelper.getInstance().clearSelectedDATA();
        com.beldavik.module.destination.adapter.PlayFilterRecyclerViewAdapter.sSelectMapQuery.clear();
        // the HTTP clients carry the cookie jar of the first application
        clear("com.beldavik.http.CommParamsInterceptorUtil", "instance");
        clear("com.beldavik.http.RetrofitClient", "sOkHttpClient");
        clear("com.beldavik.http.RetrofitClient", "sReportingOkHttpClient");
        try {
            Field services = Class.forName("com.beldavik.http.RetrofitClient").getDeclaredField("SERVICES");
            services.setAccessible(true);
            ((Map<?, ?>) services.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        com.beldavik.http.CommParamsInterceptorUtil.init(LyApp.getInstance());
    }

    private static void clear(String type, String name) {
        try {
            Field f = Class.forName(type).getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(type + "." + name, e);
        }
    }
}
