/*
 * Exercises the login gate and the double-tap filter from the UI. The like test logs out, opens a
 * travel note and shows that a like made while logged out brings up a LoginDialog instead of
 * writing to likes. It then walks the dialog: typing a number, going back, clearing the box with
 * its clear mark, and typing the right number and the SMS code read from LocalServer, after which
 * a like reaches the store. The same flow reruns under native graphics, a countdown test feeds the
 * dialog a second code-sent answer, and the last test taps an order entry twice in a row.
 * typeNumber and fingerSized also check that touch targets are at least 48dp.
 */
package com.beldavik.member;

import static com.beldavik.LocalServerRule.waitUntil;
import static com.beldavik.OnScreen.started;
import static com.beldavik.OnScreen.tap;
import static com.beldavik.OnScreen.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.beldavik.LocalServerRule;
import com.beldavik.R;
import com.beldavik.db.UserCenter;
import com.beldavik.module.app.MainActivity;
import com.beldavik.module.journey.activity.TravelDetailActivity;
import com.beldavik.module.member.activity.OrderListActivity;
import com.beldavik.module.member.widget.LoginDialog;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.SPUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import localserver.LocalServer;

/** The woven aspects: the @LoginFilter gate and the @FastClickFilter double-tap filter. */
@RunWith(RobolectricTestRunner.class)
public class LoginGateTest {

    private static final String MOBILE = "13900000002";

    @Rule
    public LocalServerRule server = new LocalServerRule();

    @Test
    public void loggedOutALikeOpensTheLoginDialogAndLikesOnceLoggedIn() {
        // Logs out first, with a bare Activity as the context, so the like meets the gate.
        CommonUtils.exitLogin(Robolectric.buildActivity(Activity.class).setup().get());
        // started captures the intent that startActivityToTravelDetail builds for note 5003, so
        // the activity receives the same extras the app would pass.
        TravelDetailActivity note = Robolectric.buildActivity(TravelDetailActivity.class,
                started(host -> TravelDetailActivity.startActivityToTravelDetail(host, "5003"))).setup().get();
        TextView title = note.findViewById(R.id.title_tv);
        // The title arrives from the server, so waiting for it means the note has loaded before
        // the like button is tapped.
        waitUntil(() -> "成都三日".equals(title.getText().toString()));

        tap(note.findViewById(R.id.like_iv));
        Dialog closed = ShadowDialog.getLatestDialog();
        assertTrue("the gate shows the login dialog", closed instanceof LoginDialog && closed.isShowing());
        // Closing the first dialog and tapping again checks that the gate opens a fresh dialog
        // each time instead of reusing the closed one.
        tap(closed.findViewById(R.id.icon_close));
        assertFalse(closed.isShowing());
        tap(note.findViewById(R.id.like_iv));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("the gate shows the login dialog again", dialog != closed && dialog instanceof LoginDialog && dialog.isShowing());
        assertTrue("nothing is liked while logged out", LocalServer.store().all("likes").isEmpty());

        assertEquals("+86", ((TextView) dialog.findViewById(R.id.country_code_tv)).getText().toString());
        typeNumber(dialog, "13900000009");
        // content_et, the code box, is only found once the dialog has moved on to its code step,
        // so waiting for it confirms the number was sent.
        waitUntil(() -> dialog.findViewById(R.id.content_et) != null);
        tap(dialog.findViewById(R.id.icon_back)); // a wrong number: back to the number
        EditText box = dialog.findViewById(R.id.lvy_et_phone);
        tap(box); // the clear mark shows at the end of the focused box, and a finger on it empties the box
        // Taps at a fraction of the width, measured back from the right edge by the right padding
        // plus half the drawable's extra padding, so the touch lands in the middle of the clear
        // mark. For example, width 600, padding 30 and total right padding 90 give 1 - (30 + 30) /
        // 600 = 0.9 across, with y centred.
        tap(box, 1 - (box.getPaddingRight() + (box.getTotalPaddingRight() - box.getPaddingRight()) / 2f) / box.getWidth(), 0.5f);
        assertEquals("", box.getText().toString());
        typeNumber(dialog, MOBILE);
        waitUntil(() -> dialog.findViewById(R.id.content_et).isShown());
        // The code box must also be finger-sized before it is tapped.
        fingerSized(dialog.findViewById(R.id.content_et));
        tap(dialog.findViewById(R.id.content_et));
        // Types the code the server recorded for this number into the dialog's window, as a
        // keyboard would.
        type(dialog.getWindow().getDecorView(), LocalServer.smsCode(MOBILE));
        waitUntil(() -> !dialog.isShowing());
        assertFalse(UserCenter.getInstance(note).getUserInfo().isEmpty());

        tap(note.findViewById(R.id.like_iv));
        // Now that the user is logged in, the same tap passes the gate and a like row appears on
        // the server.
        waitUntil(() -> !LocalServer.store().all("likes").isEmpty());
    }

    /** The same under real text measuring, as on a phone (the native graphics runtime). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void loggedOutALikeOpensTheLoginDialogAndLikesOnceLoggedInUnderNativeGraphics() {
        // Reruns the whole flow, so its sizes and line counts are checked with real text
        // measurement.
        loggedOutALikeOpensTheLoginDialogAndLikesOnceLoggedIn();
    }

    /** A second code-sent answer (获取验证码 tapped again before the first answer came) keeps one countdown, a second a tick. */
    @Test
    public void aSecondCodeSentAnswerKeepsOneCountdown() {
        CommonUtils.exitLogin(Robolectric.buildActivity(Activity.class).setup().get());
        TravelDetailActivity note = Robolectric.buildActivity(TravelDetailActivity.class,
                started(host -> TravelDetailActivity.startActivityToTravelDetail(host, "5003"))).setup().get();
        waitUntil(() -> "成都三日".equals(((TextView) note.findViewById(R.id.title_tv)).getText().toString()));
        tap(note.findViewById(R.id.like_iv));
        LoginDialog dialog = (LoginDialog) ShadowDialog.getLatestDialog();
        typeNumber(dialog, MOBILE);
        waitUntil(() -> dialog.findViewById(R.id.content_et) != null && dialog.findViewById(R.id.content_et).isShown());

        // Called while the countdown started by tapping send is already running.
        dialog.onVerifyCode(); // the second answer
        long sent = System.currentTimeMillis();
        waitUntil(() -> System.currentTimeMillis() - sent >= 3000);
        String label = ((TextView) dialog.findViewById(R.id.valicode_tv)).getText().toString();
        // Keeps only the digits of the label and expects at least 55 after three seconds. A label
        // with no digits makes parseInt throw, which fails the test.
        assertTrue(label + " three seconds after the code was sent", Integer.parseInt(label.replaceAll("\\D", "")) >= 55);
        tap(dialog.findViewById(R.id.icon_close)); // stops the countdown
    }

    /** A finger types the number into its box (a finger wide, 48dp, and on the window) and taps 获取验证码, its text on one line. */
    private static void typeNumber(Dialog dialog, String number) {
        View box = dialog.findViewById(R.id.lvy_et_phone);
        TextView send = dialog.findViewById(R.id.lvy_btn_login);
        fingerSized(box);
        fingerSized(send);
        tap(box);
        type(dialog.getWindow().getDecorView(), number);
        // The typed text must land in the number box, which shows that the tap gave it focus.
        assertEquals(number, ((EditText) box).getText().toString());
        // A send label that wraps onto two lines fails here.
        assertEquals("获取验证码 on one line", 1, send.getLineCount());
        tap(send);
    }

    private static void fingerSized(View v) {
        // 48dp in pixels for this display: at density 2.0 that is 96px, and both width and height
        // must reach it.
        float finger = 48 * v.getResources().getDisplayMetrics().density;
        // The failure message names the view by its resource entry name and gives its actual size.
        assertTrue(v.getResources().getResourceEntryName(v.getId()) + " is " + v.getWidth() + "x" + v.getHeight() + ", less than a finger",
                v.getWidth() >= finger && v.getHeight() >= finger);
    }

    @Test
    public void aDoubleTapOnTheMemberTabOpensTheOrdersOnce() {
        LocalServerRule.login(MOBILE);
        SPUtils.getInstance().put("IS_POLICY_DIALOG", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.ll_tab_member));
        tap(main.findViewById(R.id.order_all));
        // Sends the second touch right after the first tap, so both fall within the filter's
        // window.
        com.beldavik.OnScreen.touch(main.findViewById(R.id.order_all)); // the second tap, at once

        Intent first = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderListActivity.class.getName(), first.getComponent().getClassName());
        // getNextStartedActivity removes each intent it returns, so null here means only one
        // activity was started.
        assertNull("the second tap within half a second is dropped", shadowOf(main).getNextStartedActivity());
    }
}
