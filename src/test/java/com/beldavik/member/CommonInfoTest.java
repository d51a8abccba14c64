/*
 * Tests the common information screen's tabs for travellers, invoice titles and addresses against
 * the local server's links and addresses tables. The setup logs in and keeps the user id, which
 * filters stored rows by owner. openCommonInfo() reaches the screen from the member tab. tab()
 * picks a tab's fragment by its INFORMATION_TYPE argument, and rows() and listed() read that
 * fragment's adapter. Some tests seed the store before the screen opens; others fill a form, save
 * it, wait for it to finish, and check both the store and the list.
 */
package com.beldavik.member;

import static com.beldavik.OnScreen.settle;
import static com.beldavik.OnScreen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.beldavik.OnScreen;
import com.beldavik.LocalServerRule;
import com.beldavik.R;
import com.beldavik.model.member.LinkMeBean;
import com.beldavik.module.app.MainActivity;
import com.beldavik.module.member.activity.CommonInformationActivity;
import com.beldavik.module.member.activity.LinkMeActivity;
import com.beldavik.module.member.adapter.InformationDetailAdapter;
import com.beldavik.module.member.fragment.CommonInformationDetailFragment;
import com.beldavik.util.SPUtils;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import localserver.LocalServer;

/** Common information (member grid item 5): the travellers kept for bookings. */
@RunWith(RobolectricTestRunner.class)
public class CommonInfoTest {

    /**
     * Number the setup logs in with and looks the user up by.
     */
    private static final String MOBILE = "13800000001";

    @Rule
    public LocalServerRule server = new LocalServerRule();

    private MainActivity main;
    /**
     * Server id of the logged-in user; stored rows are matched to it through their userId.
     */
    private long uid;

    @Before
    public void logIn() {
        SPUtils.getInstance().put("IS_POLICY_DIALOG", true);
        LocalServerRule.login(MOBILE);
        uid = LocalServer.store().find("users", "mobile", MOBILE).get("id").getAsLong();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Must run after the setup. It taps the member tab, waits for the 常用信息 item, taps it, checks
     * the started intent, and builds the screen from that intent.
     */
    private CommonInformationActivity openCommonInfo() {
        tap(main.findViewById(R.id.ll_tab_member));
        OnScreen.waitForText(main, "常用信息");
        OnScreen.tapText(main, "常用信息");
        Intent intent = OnScreen.next(main);
        assertEquals(CommonInformationActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(CommonInformationActivity.class, intent).setup().get();
    }

    private static CommonInformationDetailFragment travellersTab(CommonInformationActivity screen) {
        // The travellers tab is the fragment whose type is TYPE_TRAVEL.
        return tab(screen, CommonInformationDetailFragment.TYPE_TRAVEL);
    }

    /**
     * Scans every fragment the screen's manager holds and returns the first whose arguments carry
     * the given type; fragments without arguments are skipped. If none matches, an AssertionError
     * names the missing type.
     */
    private static CommonInformationDetailFragment tab(CommonInformationActivity screen, int type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommonInformationDetailFragment && f.getArguments() != null
                    && f.getArguments().getInt(CommonInformationDetailFragment.INFORMATION_TYPE) == type) {
                return (CommonInformationDetailFragment) f;
            }
        }
        throw new AssertionError("no tab " + type);
    }

    private static List<Object> rows(CommonInformationDetailFragment tab) {
        // Rows come from the fragment's mAdapter field and are plain Objects, because a list can
        // mix row kinds.
        return ((InformationDetailAdapter) OnScreen.field(tab, "mAdapter")).getmObject();
    }

    /**
     * True once a LinkMeBean whose travellerName equals the name is among the rows; rows of any
     * other kind are passed over.
     */
    private static boolean listed(CommonInformationDetailFragment tab, String name) {
        for (Object o : rows(tab)) {
            if (o instanceof LinkMeBean && name.equals(((LinkMeBean) o).travellerName)) return true;
        }
        return false;
    }

    @Test
    public void anAddedTravellerIsStoredAndListed() {
        CommonInformationActivity screen = openCommonInfo();
        CommonInformationDetailFragment tab = travellersTab(screen);
        // Settles first, so the empty-row check below sees the list the server returned and not
        // the state before it.
        settle(); // the (empty) list arrives
        // the empty row shows its hint and none of another row's drafted words
        assertTrue(OnScreen.texts(tab.getView()), OnScreen.texts(tab.getView()).contains("暂无旅客"));
        OnScreen.noIdWords(tab.getView());

        // The operation view is the add button; tapping it must start LinkMeActivity.
        tap(tab.getView().findViewById(R.id.operation));
        Intent toAdd = shadowOf(screen).getNextStartedActivity();
        assertEquals(LinkMeActivity.class.getName(), toAdd.getComponent().getClassName());
        LinkMeActivity form = Robolectric.buildActivity(LinkMeActivity.class, toAdd).setup().get();
        ((EditText) form.findViewById(R.id.link_name_et)).setText("张三");
        ((EditText) form.findViewById(R.id.link_mobile_et)).setText("13912340000");
        tap(form.findViewById(R.id.link_save_tv));

        // Saving goes to the server; the form finishing marks that the answer came back.
        LocalServerRule.waitUntil(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        List<JsonObject> stored = LocalServer.store().where("links", l -> l.has("userId") && l.get("userId").getAsLong() == uid);
        assertEquals(1, stored.size());
        assertEquals("张三", stored.get(0).get("travellerName").getAsString());
        // The number typed as 13912340000 is stored as 86-13912340000, with the country code and a
        // hyphen in front.
        assertEquals("86-13912340000", stored.get(0).get("mobile").getAsString());
        // The list refreshes only after the form has finished, hence a wait and not an assert.
        LocalServerRule.waitUntil(() -> listed(tab, "张三"));
    }

    @Test
    public void aWrongPhoneNumberIsRefused() {
        // Built straight from a plain intent, without the list screen, since only the form's own
        // checks are under test.
        LinkMeActivity form = Robolectric.buildActivity(LinkMeActivity.class,
                new Intent(main, LinkMeActivity.class)).setup().get();
        ((EditText) form.findViewById(R.id.link_name_et)).setText("李四");
        ((EditText) form.findViewById(R.id.link_mobile_et)).setText("139123400001"); // one digit too many
        // Twelve digits: the save is refused with the phone number toast.
        tap(form.findViewById(R.id.link_save_tv));
        assertTrue(ShadowToast.showedToast("请输入正确的手机号"));

        ((EditText) form.findViewById(R.id.link_name_et)).setText("");
        ((EditText) form.findViewById(R.id.link_mobile_et)).setText("13912340000");
        // A valid number with an empty name is refused for the name instead.
        tap(form.findViewById(R.id.link_save_tv));
        assertTrue(ShadowToast.showedToast("请填写姓名"));
        settle(); // nothing may reach the server meanwhile
        // Neither refused save stored a link, and the form is still open.
        assertTrue(LocalServer.store().all("links").isEmpty());
        assertTrue(!form.isFinishing());
    }

    @Test
    public void aTravellerCanBeDeleted() {
        // Stored before the screen opens, so the first load holds 王五; the id the store assigns to
        // it is used further down.
        JsonObject kept = new JsonObject();
        kept.addProperty("userId", uid);
        kept.addProperty("travellerName", "王五");
        kept.addProperty("mobile", "13912340001");
        kept.addProperty("sex", 1);
        LocalServer.store().add("links", kept);
        // Fourteen more travellers: for i = 1 the mobile is 139123401 followed by 11, and for i =
        // 14 it ends in 24. With 王五 that makes 15 rows.
        for (int i = 1; i < 15; i++) { // a list longer than the screen
            JsonObject more = new JsonObject();
            more.addProperty("userId", uid);
            more.addProperty("travellerName", "旅客" + i);
            more.addProperty("mobile", "139123401" + (10 + i));
            LocalServer.store().add("links", more);
        }

        CommonInformationActivity screen = openCommonInfo();
        CommonInformationDetailFragment tab = travellersTab(screen);
        // Waits for 王五 and at least 15 rows, since the load can arrive after the screen opens.
        LocalServerRule.waitUntil(() -> listed(tab, "王五") && rows(tab).size() >= 15);
        tap(tab.getView().findViewById(R.id.operation)); // 新增常用旅客 stays on screen under the 15
        assertEquals(LinkMeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // The bean carries the stored id, so the form acts on that very record; only the name goes
        // to the constructor.
        LinkMeBean bean = new LinkMeBean("王五");
        bean.id = kept.get("id").getAsLong();
        LinkMeActivity.start(screen, bean); // what tapping the row does
        LinkMeActivity form = Robolectric.buildActivity(LinkMeActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        // A traveller opened from the list shows the delete button.
        assertEquals(View.VISIBLE, form.findViewById(R.id.link_delete_tv).getVisibility());
        tap(form.findViewById(R.id.link_delete_tv));
        // The dialog's no button carries out the delete, as in the app's other confirm dialogs.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.no));

        LocalServerRule.waitUntil(form::isFinishing);
        // Fifteen stored minus the deleted one leaves 14.
        assertEquals(14, LocalServer.store().all("links").size());
        LocalServerRule.waitUntil(() -> !listed(tab, "王五"));
    }

    @Test
    public void aTravellerWithOnlyAnEnglishNameIsListedByIt() {
        JsonObject latin = new JsonObject(); // no Chinese name
        latin.addProperty("userId", uid);
        latin.addProperty("lastName", "ZHANG");
        latin.addProperty("firstName", "SAN");
        latin.addProperty("mobile", "13912340002");
        LocalServer.store().add("links", latin);

        CommonInformationDetailFragment tab = travellersTab(openCommonInfo());
        // With no travellerName, the row shows lastName and firstName joined by a space.
        OnScreen.waitForText(tab.getView(), "ZHANG SAN");
        assertTrue(OnScreen.texts(tab.getView()), OnScreen.findText(tab.getView(), "ZHANG SAN") != null);
    }

    @Test
    public void anAddressStoredWithoutItsCountryCodeOpensFilledIn() {
        JsonObject kept = new JsonObject();
        kept.addProperty("userId", uid);
        kept.addProperty("name", "李四");
        kept.addProperty("mobile", "13912340000"); // no "86-" before the number
        kept.addProperty("address", "杭州市西湖区北山街2号");
        kept.addProperty("postalCode", "310000");
        LocalServer.store().add("addresses", kept);
        CommonInformationActivity screen = openCommonInfo();
        tap(((android.view.ViewGroup) screen.findViewById(R.id.title_container)).getChildAt(2)); // the tab 收货地址
        // Fetched only after its tab was tapped.
        CommonInformationDetailFragment addresses = tab(screen, CommonInformationDetailFragment.TYPE_ADDRESS);
        OnScreen.waitForText(addresses.getView(), "李四");
        OnScreen.tapText(screen, "李四");
        // Tapping the row starts AddressActivity; the form is built from that started intent.
        Activity form = Robolectric.buildActivity(com.beldavik.module.member.activity.AddressActivity.class, OnScreen.next(screen)).setup().get();
        OnScreen.waitForText(form, "杭州市西湖区北山街2号");
        // The form shows the number as it was stored, with no country code to strip.
        assertEquals("13912340000", ((EditText) form.findViewById(R.id.number_et)).getText().toString());
        assertEquals("310000", ((EditText) form.findViewById(R.id.postcode_et)).getText().toString());
    }

    @Test
    public void anAddedAddressIsStored() {
        CommonInformationActivity screen = openCommonInfo();
        tap(((android.view.ViewGroup) screen.findViewById(R.id.title_container)).getChildAt(2)); // the tab 收货地址
        CommonInformationDetailFragment addresses = tab(screen, CommonInformationDetailFragment.TYPE_ADDRESS);
        // Settles so the empty address list has loaded before the add button is tapped.
        settle();
        tap(addresses.getView().findViewById(R.id.operation));
        Intent toAdd = shadowOf(screen).getNextStartedActivity();
        assertEquals(com.beldavik.module.member.activity.AddressActivity.class.getName(), toAdd.getComponent().getClassName());
        Activity form = Robolectric.buildActivity(com.beldavik.module.member.activity.AddressActivity.class, toAdd).setup().get();
        ((EditText) form.findViewById(R.id.people_et)).setText("张三");
        ((EditText) form.findViewById(R.id.number_et)).setText("13912340000");
        ((EditText) form.findViewById(R.id.address_et)).setText("杭州市西湖区北山街1号");
        ((EditText) form.findViewById(R.id.postcode_et)).setText("310000");
        tap(form.findViewById(R.id.save_btn));

        LocalServerRule.waitUntil(form::isFinishing);
        // The form finishes after the server's answer, and the success toast has been shown by
        // then.
        assertTrue(ShadowToast.showedToast("添加成功"));
        List<JsonObject> stored = LocalServer.store().where("addresses", a -> a.has("userId") && a.get("userId").getAsLong() == uid);
        assertEquals(1, stored.size());
        // As with travellers, the number is stored with 86- in front.
        assertEquals("86-13912340000", stored.get(0).get("mobile").getAsString());
        assertEquals("杭州市西湖区北山街1号", stored.get(0).get("address").getAsString());

        // the invoice titles' tab: adding one opens the form of either kind under its tab (企业, 个人 / 事业单位)
        tap(((android.view.ViewGroup) screen.findViewById(R.id.title_container)).getChildAt(1));
        settle();
        // Adding an invoice title opens InvoiceActivity, which is built from that intent.
        tap(tab(screen, CommonInformationDetailFragment.TYPE_INVOICE).getView().findViewById(R.id.operation));
        com.beldavik.module.member.activity.InvoiceActivity titles = Robolectric.buildActivity(
                com.beldavik.module.member.activity.InvoiceActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        // kind runs 2, then 1. The tab at index kind - 1 is tapped, and the fragment whose
        // fragmentType equals kind is checked.
        for (int kind = 2; kind >= 1; kind--) { // InvoiceFragment.TYPE_SELF, TYPE_GRAOUP
            tap(((android.view.ViewGroup) titles.findViewById(R.id.title_container)).getChildAt(kind - 1));
            OnScreen.frames(titles);
            for (Fragment f : titles.getSupportFragmentManager().getFragments()) {
                // fragmentType is read through reflection and unboxed to compare with kind.
                if ((int) OnScreen.field(f, "fragmentType") == kind) {
                    tap(f.getView().findViewById(R.id.name)); // its form is under the finger
                    // Only kind 1 shows the ll_invoice_id row; kind 2 hides it.
                    assertEquals(kind == 1 ? View.VISIBLE : View.GONE, f.getView().findViewById(R.id.ll_invoice_id).getVisibility());
                }
            }
        }
    }
}
