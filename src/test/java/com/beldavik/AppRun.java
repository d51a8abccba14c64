package com.beldavik;

import static com.beldavik.OnScreen.tap;
import static com.beldavik.OnScreen.settle;
import static com.beldavik.OnScreen.texts;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The start command of the README, not part of the plain test run:
 * {@code mvn -B -ntp test -Dtest=AppRun}. It starts the local server, points the app at it, starts
 * the manifest's launcher activity as Android would, and prints what each screen shows as the app
 * goes on: the privacy dialog (agreed), the guide (skipped), then each of the main tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    @Rule
    public LocalServerRule server = new LocalServerRule();

    @Test
    public void run() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        Intent next = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo entry = app.getPackageManager().resolveActivity(next, 0);
        next.setClassName(app, entry.activityInfo.name);
        while (next != null) {
            Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            settle();
            show(screen.getClass().getSimpleName(), screen.getWindow().getDecorView());
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                show("dialog", dialog.getWindow().getDecorView());
                tap(dialog.findViewById(R.id.no)); // 同意
            }
            if (screen.findViewById(R.id.skip_btn) != null) {
                tap(screen.findViewById(R.id.skip_btn));
            }
            if (screen.findViewById(R.id.ll_tab_bottom) != null) {
                for (int tab : new int[] {R.id.ll_tab_schedule, R.id.ll_tab_hi, R.id.ll_tab_gift, R.id.ll_tab_member, R.id.ll_tab_hotel}) {
                    tap(screen.findViewById(tab));
                    settle();
                    show(app.getResources().getResourceEntryName(tab), screen.getWindow().getDecorView());
                }
            }
            next = shadowOf(screen).getNextStartedActivity();
        }
    }

    private static void show(String title, View root) {
        Set<String> shown = new LinkedHashSet<>(Arrays.asList(texts(root).split("\n")));
        shown.remove("");
        System.out.println("== " + title + ": " + String.join(" | ", shown));
    }
}
