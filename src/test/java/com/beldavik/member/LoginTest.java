/*
 * Checks the phone-and-SMS login path against LocalServer. askForCode goes from MainActivity's
 * logged-out member tab to LoginActivity, optionally picks a country on CountryCodeActivity and
 * hands its result back by hand, then types the number and taps send. It builds
 * LoginVerifyCodeActivity from the intent LoginActivity started, with the privacy box ticked. In
 * the tests, the server's own code logs a new Hong Kong number in and registers it with a session,
 * while a wrong code shows a ConfirmDialog and creates nobody. The back arrow asks before leaving,
 * and an unticked box or a short code is refused on screen.
 */
package com.beldavik.member;

import static com.beldavik.OnScreen.settle;
import static com.beldavik.OnScreen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.beldavik.LocalServerRule;
import com.beldavik.OnScreen;
import com.beldavik.R;
import com.beldavik.db.UserCenter;
import com.beldavik.module.app.MainActivity;
import com.beldavik.module.common.activity.CountryCodeActivity;
import com.beldavik.module.member.activity.LoginActivity;
import com.beldavik.module.member.activity.LoginVerifyCodeActivity;
import com.beldavik.util.SPUtils;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import localserver.LocalServer;

/** Logging in by phone number and SMS code: LoginActivity, then LoginVerifyCodeActivity. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * The default number, expected with country code 86; the next one is used with 852.
     */
    private static final String MOBILE = "13912345678";
    private static final String HK_MOBILE = "51235678";

    @Rule
    public LocalServerRule server = new LocalServerRule();

    @Before
    public void freshApp() {
    }

    private static String userInfo() {
        // Empty until a login succeeds; tests poll it to know when a login has finished.
        return UserCenter.getInstance(RuntimeEnvironment.getApplication()).getUserInfo();
    }

    private LoginVerifyCodeActivity askForCode() {
        // No country is picked, so the screen keeps its default, and 86 is expected in the phone
        // extra.
        return askForCode(null, "86", MOBILE);
    }

    /** From the main screen to the code screen: the country picked from the list (if named), the number typed, "get code" tapped. */
    private LoginVerifyCodeActivity askForCode(String country, String countryCode, String mobile) {
        SPUtils.getInstance().put("IS_POLICY_DIALOG", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.ll_tab_member));
        tap(main.findViewById(R.id.login)); // the logged-out member tab's 登录/注册
        Intent toLogin = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        if (country != null) {
            tap(login.findViewById(R.id.country_code_ll));
            ShadowActivity.IntentForResult toCodes = shadowOf(login).getNextStartedActivityForResult();
            CountryCodeActivity codes = Robolectric.buildActivity(CountryCodeActivity.class, toCodes.intent).setup().get();
            OnScreen.tapText(codes, country);
            // The list's result is passed back to LoginActivity by hand through receiveResult,
            // together with the request intent recorded in toCodes.
            shadowOf(login).receiveResult(toCodes.intent, shadowOf(codes).getResultCode(), shadowOf(codes).getResultIntent());
        }
        ((EditText) login.findViewById(R.id.lvy_et_phone)).setText(mobile);
        tap(login.findViewById(R.id.lvy_btn_login));
        // This waits for LoginActivity to finish after send is tapped; the test then checks that
        // the server issued a code.
        LocalServerRule.waitUntil(login::isFinishing);
        assertNotNull("the server sent a code", LocalServer.smsCode(mobile));

        Intent toCode = shadowOf(login).getNextStartedActivity();
        assertEquals(LoginVerifyCodeActivity.class.getName(), toCode.getComponent().getClassName());
        // The phone extra joins the country code and the number with a dash.
        assertEquals(countryCode + "-" + mobile, toCode.getStringExtra("phone"));
        // callback_class names MainActivity when the flow starts from the member tab.
        assertEquals(MainActivity.class, toCode.getSerializableExtra("callback_class"));
        LoginVerifyCodeActivity code = Robolectric.buildActivity(LoginVerifyCodeActivity.class, toCode).setup().get();
        ((CheckBox) code.findViewById(R.id.check_privacy)).setChecked(true);
        // Returned with the privacy box already ticked; the agreement test unticks it again.
        return code;
    }

    /** The alert the code screen shows (a ConfirmDialog), if one is showing. */
    private static Dialog alert() {
        // Walks every dialog shown so far and returns the first ConfirmDialog still showing, so an
        // alert that was already dismissed is skipped.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof com.beldavik.view.dialog.ConfirmDialog && d.isShowing()) return d;
        }
        return null;
    }

    private static void enterCode(LoginVerifyCodeActivity screen, String code) {
        ((EditText) screen.findViewById(R.id.content_et)).setText(code);
        // The code screen's submit button uses the same lvy_btn_login id as the number screen.
        tap(screen.findViewById(R.id.lvy_btn_login));
    }

    @Test
    public void theCodeFromTheSmsLogsANewUserIn() {
        LoginVerifyCodeActivity screen = askForCode("中国香港", "852", HK_MOBILE); // a Hong Kong number
        String code = LocalServer.smsCode(HK_MOBILE);
        assertEquals("the code boxes take 4 digits", 4, code.length());
        enterCode(screen, code);
        // Login completes asynchronously; stored user info appearing marks its end.
        LocalServerRule.waitUntil(() -> !TextUtils.isEmpty(userInfo()));

        assertTrue(ShadowToast.showedToast("登录成功"));
        // Checks only the last four digits, so the test holds however the app formats or prefixes
        // the stored number.
        assertTrue(UserCenter.getInstance(RuntimeEnvironment.getApplication()).getLoginUserInfo().getMobile().endsWith("5678"));
        List<JsonObject> users = LocalServer.store().where("users", u -> HK_MOBILE.equals(u.get("mobile").getAsString()));
        assertEquals("the server registered the number", 1, users.size());
        assertEquals("852", users.get(0).get("countryCode").getAsString());
        // One sessions row with the new user's id means the login opened exactly one session.
        assertEquals(1, LocalServer.store().where("sessions", s -> s.get("userId").getAsLong() == users.get(0).get("id").getAsLong()).size());

        // after the toast the screens above main close
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        // After the 2.6 seconds idled above, the code screen is finishing.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aWrongCodeIsRefused() {
        LoginVerifyCodeActivity screen = askForCode();
        String right = LocalServer.smsCode(MOBILE);
        // Picks a code that cannot match: 4321 when the server sent 1234, otherwise 1234.
        String wrong = right.equals("1234") ? "4321" : "1234";
        enterCode(screen, wrong);
        // The refusal arrives asynchronously as a ConfirmDialog, so this polls alert until one
        // shows.
        LocalServerRule.waitUntil(() -> alert() != null);

        Dialog alert = alert();
        assertEquals("验证码错误", ((TextView) alert.findViewById(R.id.message)).getText().toString());
        assertTrue(TextUtils.isEmpty(userInfo()));
        // A refused code must not register the number either.
        assertTrue(LocalServer.store().where("users", u -> MOBILE.equals(u.get("mobile").getAsString())).isEmpty());
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void theBackArrowAsksBeforeLeavingTheCodeScreen() {
        LoginVerifyCodeActivity screen = askForCode();
        tap(screen.findViewById(R.id.fragment_login_back_iv));
        Dialog alert = alert();
        // The prompt is compared with the string resource rather than a literal.
        assertEquals(screen.getString(R.string.login_cancel_dailog_tips), ((TextView) alert.findViewById(R.id.message)).getText().toString());
        tap(alert.findViewById(R.id.yes)); // 确定
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theCodeScreenChecksTheAgreementAndTheLengthBeforeAsking() {
        LoginVerifyCodeActivity screen = askForCode();
        ((CheckBox) screen.findViewById(R.id.check_privacy)).setChecked(false);
        // The real code is used, so only the unticked box can cause the refusal.
        enterCode(screen, LocalServer.smsCode(MOBILE));
        assertTrue(ShadowToast.showedToast("请阅读并同意相关协议"));

        ((CheckBox) screen.findViewById(R.id.check_privacy)).setChecked(true);
        // Two digits, fewer than the four the code boxes take, must be refused on screen.
        enterCode(screen, "12");
        assertTrue(ShadowToast.showedToast("请输入验证码"));
        // settle lets pending work run, so any request the short code had sent would complete
        // before the checks below.
        settle(); // nothing may reach the server meanwhile
        assertTrue(TextUtils.isEmpty(userInfo()));
        assertNotNull("the code was not used up", LocalServer.smsCode(MOBILE));
    }
}
