/*
 * Drives the city-search screen's locate flow under Robolectric. A tap on a locate view and on the
 * hint dialog's yes button makes the screen ask for permissions, and that request is read back
 * from the activity's shadow. The test first answers with a refusal and checks the toast and the
 * retry row. It then asks again from that row, supplies a location fix, grants the permissions and
 * waits for the city. The fix is set through a static LocationClient call, so the @After hook
 * clears it for later tests.
 */
package com.beldavik.aspect.permission;

import static com.beldavik.OnScreen.tap;
import static com.beldavik.OnScreen.idle;
import static com.beldavik.OnScreen.started;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.beldavik.LocalServerRule;
import com.beldavik.R;
import com.beldavik.module.explore.activity.HotSearchNewActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Arrays;

/**
 * PermissionHelper as the city list uses it: the answer to request 10001 runs the screen's
 * {@link PermissionFail} method when refused and its {@link PermissionSuccess} method when granted.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionRulesTest {

    @Rule
    public LocalServerRule server = new LocalServerRule();

    @After
    public void noFix() {
        LocationClient.setLocation(null);
    }

    /** Taps "locate" and agrees to the hint; returns the request the screen then made. */
    private static ShadowActivity.PermissionsRequest askToLocate(HotSearchNewActivity screen, int view) {
        tap(screen.findViewById(view));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.yes));
        idle();
        // The shadow returns only the last request, so the retry's call sees the second request,
        // not the first.
        return shadowOf(screen).getLastRequestedPermission();
    }

    /**
     * Gives one answer per requested permission, all the same: two permissions and DENIED give
     * {DENIED, DENIED}.
     */
    private static int[] answers(String[] permissions, int result) {
        int[] results = new int[permissions.length];
        Arrays.fill(results, result);
        return results;
    }

    @Test
    public void refusingLocationOffersARetryAndGrantingItShowsTheCity() {
        Context app = RuntimeEnvironment.getApplication();
        // GPS is reported enabled before the screen starts, so the two attempts differ only in the
        // permission answer.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The screen's own static starter builds its intent with today and tomorrow as dates;
        // started() captures that intent from a throwaway host activity.
        Intent intent = started(host -> HotSearchNewActivity.startActivityToNewHot(host,
                LocalDate.now().toString(), LocalDate.now().plusDays(1).toString()));
        HotSearchNewActivity screen = Robolectric.buildActivity(HotSearchNewActivity.class, intent).setup().get();

        ShadowActivity.PermissionsRequest asked = askToLocate(screen, R.id.rl_position);
        assertEquals(10001, asked.requestCode);
        // The refusal goes straight to the screen's result callback, as the system would deliver
        // it after its prompt.
        screen.onRequestPermissionsResult(10001, asked.requestedPermissions,
                answers(asked.requestedPermissions, PackageManager.PERMISSION_DENIED));
        idle();
        assertEquals("请打开定位功能", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.fail_rl).getVisibility());

        asked = askToLocate(screen, R.id.fail_rl);
        BDLocation fix = new BDLocation();
        fix.setAddr(new Address.Builder().country("中国").city("上海").district("黄浦区").street("中山东一路").build());
        LocationClient.setLocation(fix);
        // Granting on the application shadow as well keeps any later permission check in step with
        // the result array passed next.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        screen.onRequestPermissionsResult(10001, asked.requestedPermissions,
                answers(asked.requestedPermissions, PackageManager.PERMISSION_GRANTED));
        TextView city = screen.findViewById(R.id.position_tv);
        // The city appears only after the fix is read, so the test waits for the text instead of
        // asserting at once.
        LocalServerRule.waitUntil(() -> "上海".contentEquals(city.getText()));
        assertEquals(View.GONE, screen.findViewById(R.id.fail_rl).getVisibility());
    }
}
