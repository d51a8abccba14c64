package com.beldavik.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.beldavik.LyApp;
import com.beldavik.module.app.MainActivity;
import com.beldavik.module.explore.activity.HotSearchNewActivity;
import com.beldavik.module.explore.activity.SearchResultActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Operations on the app's activity stack. The stack is kept by {@link LyApp} (oldest first) from
 * the activity lifecycle callbacks.
 */
public class ActivityUtils {

    private ActivityUtils() {
    }

    /**
     * Name used for the activity in analytics: its fully qualified class name.
     */
    public static String getActivityName(Class<?> clz) {
        return clz.getName();
    }

    private static List<Activity> stack() {
        // A copy, so finishing while iterating cannot disturb the live list.
        return new ArrayList<>(LyApp.getInstance().getActivityList());
    }

    /**
     * The newest activity that is not finishing, or null when there is none.
     */
    public static Activity getTopActivity() {
        List<Activity> list = stack();
        for (int i = list.size() - 1; i >= 0; i--) {
            Activity activity = list.get(i);
            if (!activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    /**
     * The last activity on the stack as it is (it may be finishing), or null.
     */
    public static Activity getListTopActivity() {
        List<Activity> list = stack();
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /**
     * The activity just below the last one, or null.
     */
    public static Activity getSecondActivity() {
        List<Activity> list = stack();
        return list.size() < 2 ? null : list.get(list.size() - 2);
    }

    /**
     * The running MainActivity, or null.
     */
    public static Activity getMainActivity() {
        for (Activity activity : stack()) {
            if (activity instanceof MainActivity) {
                return activity;
            }
        }
        return null;
    }

    public static boolean isRunningForeground(Context context) {
        return LyApp.getInstance().isForeground();
    }

    public static void startActivity(Class<?> clz) {
        Context context = getTopActivity();
        Intent intent;
        if (context == null) {
            context = LyApp.getInstance();
            intent = new Intent(context, clz).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            intent = new Intent(context, clz);
        }
        context.startActivity(intent);
    }

    public static void startActivities(Intent[] intents) {
        Activity top = getTopActivity();
        if (top != null) {
            top.startActivities(intents);
        } else if (intents.length > 0) {
            intents[0].addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            LyApp.getInstance().startActivities(intents);
        }
    }

    /**
     * Finishes every running instance of the class.
     */
    public static void finishActivity(Class<?> clz) {
        for (Activity activity : stack()) {
            if (activity.getClass().equals(clz)) {
                activity.finish();
            }
        }
    }

    public static void finishAllActivities() {
        List<Activity> list = stack();
        for (int i = list.size() - 1; i >= 0; i--) {
            list.get(i).finish();
        }
    }

    public static boolean finishToActivity(Class<?> clz, boolean isIncludeSelf) {
        return finishToActivity(clz, isIncludeSelf, true);
    }

    /**
     * Finishes every activity above the newest instance of the class, and that instance too when
     * isIncludeSelf.
     *
     * @param isLoadAnim false finishes without the exit animation
     * @return false (and nothing is finished) when no instance of the class is running
     */
    public static boolean finishToActivity(Class<?> clz, boolean isIncludeSelf, boolean isLoadAnim) {
        List<Activity> list = stack();
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getClass().equals(clz)) {
                int last = isIncludeSelf ? i : i + 1;
                for (int j = list.size() - 1; j >= last; j--) {
                    Activity activity = list.get(j);
                    activity.finish();
                    if (!isLoadAnim) {
                        activity.overridePendingTransition(0, 0);
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps only the newest HotSearchNewActivity.
     */
    public static void finishLastHotSearchActivity() {
        finishOlderInstances(HotSearchNewActivity.class);
    }

    /**
     * Keeps only the newest SearchResultActivity.
     */
    public static void finishLastSearchResult() {
        finishOlderInstances(SearchResultActivity.class);
    }

    private static void finishOlderInstances(Class<?> clz) {
        List<Activity> list = stack();
        boolean newestSeen = false;
        for (int i = list.size() - 1; i >= 0; i--) {
            Activity activity = list.get(i);
            if (activity.getClass().equals(clz)) {
                if (newestSeen) {
                    activity.finish();
                }
                newestSeen = true;
            }
        }
    }
}
