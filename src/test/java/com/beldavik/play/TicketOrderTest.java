package com.beldavik.play;

import static com.beldavik.play.DestScreens.open;
import static com.beldavik.OnScreen.noIdWords;
import static com.beldavik.OnScreen.started;
import static com.beldavik.LocalServerRule.waitUntil;
import static com.beldavik.OnScreen.findText;
import static com.beldavik.OnScreen.next;
import static com.beldavik.OnScreen.tap;
import static com.beldavik.OnScreen.tapText;
import static com.beldavik.OnScreen.type;
import static com.beldavik.OnScreen.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.beldavik.LocalServerRule;
import com.beldavik.OnScreen;
import com.beldavik.R;
import com.beldavik.http.RetrofitClient;
import com.beldavik.model.BaseResult;
import com.beldavik.model.play.PlayOrderInputBean;
import com.beldavik.module.destination.activity.NonTicketActivity;
import com.beldavik.module.destination.activity.PlayOrderInputActivity;
import com.beldavik.module.destination.activity.ScenicSpotActivity;
import com.beldavik.module.destination.activity.SelectMealActivity;
import com.beldavik.module.destination.widget.dialog.NonTicketDetailDialogView;
import com.beldavik.module.destination.widget.dialog.PlayOrderNoticeDialog;
import com.beldavik.module.schedule.activity.ScheduleDetailActivity;
import com.beldavik.module.member.activity.PlayCancelOrderActivity;
import com.beldavik.module.member.activity.SelectCommonInformationActivity;
import com.beldavik.pay.ui.PaymentCenterActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import localserver.LocalServer;

/** Booking a ticket from the order form and the ticket order's after-sales. */
@RunWith(RobolectricTestRunner.class)
public class TicketOrderTest {
    @Rule
    public LocalServerRule server = new LocalServerRule();

    private final String date = LocalDate.now().plusDays(5).toString();

    @Before
    public void login() {
        LocalServerRule.login("13800000001");
    }

    /** The trip's detail lists the spots around the hotel: 西湖, whose page offers its day trip, tapped. */
    private static NonTicketActivity dayTripPage() {
        return productPage(westLake(), "西湖一日游");
    }

    /** The trip's detail lists the spots around the hotel: 西湖 tapped. */
    private static ScenicSpotActivity westLake() {
        ScheduleDetailActivity trip = DestScreens.tripDetail();
        OnScreen.tapAround(findText(trip.findViewById(R.id.poi_spot), "西湖")); // 周边景点's (the 锦囊 above names it too)
        return open(ScenicSpotActivity.class, next(trip));
    }

    /** On a spot's page, the product's row tapped. */
    private static NonTicketActivity productPage(ScenicSpotActivity spot, String name) {
        waitForText(spot, name);
        View row = findText(spot.getWindow().getDecorView(), name);
        while (row.getId() != R.id.buy_rl) row = (View) row.getParent();
        tap(row);
        NonTicketActivity product = open(NonTicketActivity.class, next(spot));
        waitForText(product, name);
        return product;
    }

    @Test
    public void aDayTripsPageShowsItsWordsRecommendationsAndDatesAndStaysCollected() {
        NonTicketActivity product = dayTripPage();
        waitForText(product, "一天走完西湖精华");
        String shown = com.beldavik.OnScreen.texts(product);
        assertTrue(shown, shown.contains("费用包含") && shown.contains("出行前一天18:00前可免费取消") && shown.contains("灵隐寺门票")); // its words, 超值推荐
        android.view.ViewGroup picks = product.findViewById(R.id.non_ticket_choose_view).findViewById(R.id.choose_ll);
        assertEquals("the first four days", 4, picks.getChildCount());
        assertTrue(com.beldavik.OnScreen.texts(picks.getChildAt(0)), com.beldavik.OnScreen.texts(picks.getChildAt(0)).contains("129")); // today, the half day's price
        tap(picks.getChildAt(0));
        Intent meal = next(product);
        assertEquals(4003, meal.getExtras().getLong("GOOD_ID"));
        assertEquals(LocalDate.now(java.time.ZoneId.of("Asia/Shanghai")).toString(), meal.getExtras().getString("SELECT_DATE"));

        tap(product.findViewById(R.id.collection_ll));
        waitUntil(() -> !LocalServer.store().where("collects", c -> c.get("objectId").getAsString().equals("3003")).isEmpty());
        NonTicketActivity again = open(NonTicketActivity.class, product.getIntent());
        waitUntil(() -> ((android.widget.CompoundButton) again.findViewById(R.id.iv_collection)).isChecked());
    }

    @Test
    public void aDayTripOfTheSpotNearTheHotelIsBookedAndOpensPayment() {
        NonTicketActivity product = dayTripPage();
        noIdWords(product.getWindow().getDecorView());
        tapText(product, "三潭印月"); // the spot's details, closed by their close button
        Dialog spotDetail = ShadowDialog.getLatestDialog();
        assertTrue(spotDetail instanceof NonTicketDetailDialogView && spotDetail.isShowing());
        waitForText(spotDetail.getWindow().getDecorView(), "湖中小瀛洲");
        tap(spotDetail.findViewById(R.id.close_iv));
        assertFalse(spotDetail.isShowing());
        tap(product.findViewById(R.id.ticket_comment_ll)); // its reviews
        assertEquals(com.beldavik.module.destination.activity.PlayCommentDetailActivity.class.getName(), next(product).getComponent().getClassName());
        tap(product.findViewById(R.id.btn_order));
        SelectMealActivity meal = open(SelectMealActivity.class, next(product));
        waitForText(meal, "一日游");
        tapText(meal, "一日游");
        noIdWords(meal.getWindow().getDecorView());
        tap(meal.findViewById(R.id.goto_tv));
        PlayOrderInputActivity form = open(PlayOrderInputActivity.class, next(meal));
        noIdWords(form.getWindow().getDecorView());
        assertEquals("数量: the one, in the good's unit", "1人", ((android.widget.TextView) form.findViewById(R.id.travel_number_value)).getText().toString());
        // the day trip asks for its traveller: the slot opens the picker of the stored travellers, one is ticked
        LocalServer.store().add("links", new com.google.gson.Gson().fromJson("{\"userId\": 1, \"travellerName\": \"李四\"}", JsonObject.class));
        pickLiSiAndPay(form);

        waitUntil(() -> !orders().isEmpty());
        JsonObject order = orders().get(0);
        assertEquals(4004, order.get("goodId").getAsLong());
        assertEquals(1, order.get("adultNum").getAsInt());
        assertEquals(19900, order.get("receivablePrice").getAsLong());
        assertEquals("the traveller picked", "[\"李四\"]", order.get("travellers").toString());

        waitUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
        Intent pay = shadowOf(form).getNextStartedActivity();
        assertEquals(PaymentCenterActivity.class.getName(), pay.getComponent().getClassName());
        Map<?, ?> info = (Map<?, ?>) pay.getSerializableExtra("ARG_ORDER_INFO");
        assertEquals(order.get("orderNo").getAsString(), info.get("orderNo"));
        assertEquals("play", info.get("payType"));
        assertTrue(form.isFinishing());
    }

    /** A day trip's route is drawn as its page opens, and the image caches are cleared each on its own thread: nothing is thrown. */
    @Test
    public void aDayTripWithARouteOpensWithNothingThrown() throws InterruptedException {
        List<Throwable> thrown = new CopyOnWriteArrayList<>();
        List<Thread> background = new CopyOnWriteArrayList<>();
        // the app's background work (its AsyncTasks) runs on threads of the test's own, as a phone's pool would, ended before the test ends
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            Thread t = new Thread(() -> {
                try {
                    task.run();
                } catch (Throwable e) {
                    thrown.add(e);
                }
            });
            background.add(t);
            t.start();
        });
        NonTicketActivity product = dayTripPage();
        waitForText(product, "三潭印月"); // the seed's route drawn
        for (Thread t : background) t.join(10_000);
        assertTrue(String.valueOf(thrown), thrown.isEmpty());
    }

    /** A ticket of each of two spots, on to its order form: 预订须知 lists the notes of the ticket's page. */
    @Test
    public void theOrderFormsBookingNoticeListsTheTicketsNotes() {
        ScenicSpotActivity westLake = westLake();
        orderFormsNotice(westLake, "西湖游船票", "凭短信中的入园码到湖滨码头换票登船");
        waitForText(westLake, "灵隐寺"); // among the spots around it
        tapText(westLake, "灵隐寺");
        orderFormsNotice(open(ScenicSpotActivity.class, next(westLake)), "灵隐寺门票", "进寺另需香花券");
    }

    /** The ticket's page, its row's 预订, 下一步 with its good chosen, and the form's 预订须知: the notice shows the note. */
    private static void orderFormsNotice(ScenicSpotActivity spot, String ticket, String note) {
        NonTicketActivity product = productPage(spot, ticket);
        waitForText(product, "预订"); // the ticket's row
        tap(OnScreen.first(product.getWindow().getDecorView(), R.id.ticket_buy_tv));
        SelectMealActivity meal = open(SelectMealActivity.class, next(product));
        waitForText(meal, "成人票: ¥"); // the ticket's good, chosen
        tap(meal.findViewById(R.id.goto_tv));
        PlayOrderInputActivity form = open(PlayOrderInputActivity.class, next(meal));
        tap(form.findViewById(R.id.order_konw));
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice instanceof PlayOrderNoticeDialog && notice.isShowing());
        waitForText(notice.getWindow().getDecorView(), note);
        String shown = OnScreen.texts(notice.getWindow().getDecorView());
        assertTrue(shown, shown.contains("使用方法") && shown.contains("退改规则") && shown.contains("未使用可随时退"));
        notice.dismiss();
    }

    @Test
    public void aOneHotelCouponIsNotOfferedOnATicket() {
        LocalServerRule.takeCoupon(7002); // 西湖店专享券: 满500减80, at hotel 105 alone
        SelectMealActivity meal = open(SelectMealActivity.class, started(host -> SelectMealActivity.startActivity(host, 3003))); // as the day trip's order button opens it
        waitForText(meal, "一日游");
        tapText(meal, "一日游");
        waitUntil(() -> "199".contentEquals(((android.widget.TextView) meal.findViewById(R.id.money_tv)).getText()));
        tap(OnScreen.first(meal.findViewById(R.id.meal_buy_view), R.id.add_tv));
        tap(OnScreen.first(meal.findViewById(R.id.meal_buy_view), R.id.add_tv)); // three at ¥199: past the coupon's ¥500
        tap(meal.findViewById(R.id.goto_tv));
        PlayOrderInputActivity form = open(PlayOrderInputActivity.class, next(meal));
        assertEquals("暂无可用优惠券", String.valueOf(((android.widget.TextView) form.findViewById(R.id.coupon_value)).getHint()));
    }

    @Test
    public void theOrderFormRefusesAMissingContactAndABadPhone() {
        PlayOrderInputActivity form = startOrderForm();
        View pay = form.findViewById(R.id.enter_pay_tv);
        fill(form, R.id.link_phone, "138"); // no name typed
        tap(pay);
        assertEquals("请完善联系人信息", ShadowToast.getTextOfLatestToast());

        fill(form, R.id.link_name, "张三");
        tap(pay);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(orders().isEmpty());
    }

    /** 选择联系人 opens the picker, where a contact is added and then picked: the form's boxes take it, and the order goes out with it. */
    @Test
    public void aContactAddedAndPickedThroughItsPickerPlacesTheOrder() {
        PlayOrderInputActivity form = startOrderForm();
        tapText(form, "选择联系人");
        Intent toPicker = next(form);
        SelectCommonInformationActivity picker = open(SelectCommonInformationActivity.class, toPicker);
        waitForText(picker, "添加联系人"); // no contact yet: the button adds one
        tapText(picker, "添加联系人");
        com.beldavik.module.member.activity.LinkMeActivity add = open(com.beldavik.module.member.activity.LinkMeActivity.class, next(picker));
        tap(add.findViewById(R.id.link_name_et));
        type(add.getWindow().getDecorView(), "王五");
        tap(add.findViewById(R.id.link_mobile_et));
        type(add.getWindow().getDecorView(), "13912340000");
        tap(add.findViewById(R.id.link_save_tv));
        waitUntil(add::isFinishing);
        waitForText(picker, "王五");
        tapText(picker, "王五");
        tap(picker.findViewById(R.id.operation));
        shadowOf(form).receiveResult(toPicker, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        tap(form.findViewById(R.id.enter_pay_tv));

        waitUntil(() -> !orders().isEmpty());
        assertEquals("王五", orders().get(0).get("linkman").getAsString());
        assertEquals("86-13912340000", orders().get(0).get("contactNumber").getAsString());
    }

    @Test
    public void cancellingATicketOrderNeedsAReasonAndThenCancelsIt() {
        String orderNo = placeOrder();
        JsonObject order = LocalServer.store().find("orders", "orderNo", orderNo);
        // as the order list and the order detail start it: with the ticket order's id
        PlayCancelOrderActivity cancel = open(PlayCancelOrderActivity.class, started(host -> PlayCancelOrderActivity.startActivity(host, order.get("id").getAsString())));

        View confirm = cancel.findViewById(R.id.tv_cancel);
        tap(confirm);
        assertEquals("请选择取消原因！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, order.get("queryStatus").getAsInt());

        AdapterView<?> reasons = cancel.findViewById(R.id.vertical_grid_view);
        tap(reasons.getChildAt(2));
        ((EditText) cancel.findViewById(R.id.et_reasion)).setText("价格有变化");
        tap(confirm);
        waitUntil(() -> order.get("queryStatus").getAsInt() == 3);
        assertEquals("价格有变化", order.get("cancelReason").getAsString());
        assertEquals("the grid's third reason", 3, order.get("cancelReasonType").getAsInt());
        waitUntil(cancel::isFinishing);
        assertTrue(ShadowToast.showedToast("订单取消成功!"));
    }

    // ---------------------------------------------------------------- helpers

    /** As the package screen does: ask the server for the order form's data, then open the form with it. */
    private PlayOrderInputActivity startOrderForm() {
        return startOrderForm(4001, 5500);
    }

    private PlayOrderInputActivity startOrderForm(int goodId, int totalPrice) {
        PlayOrderInputBean input = new PlayOrderInputBean();
        input.goodId = goodId;
        input.date = date;
        input.adultNum = 1;
        input.totalPrice = totalPrice;
        BaseResult<com.beldavik.model.play.PlayOrderInputResultBean, ?> init =
                RetrofitClient.create_M().getPlayOrderInputInit(input.getRequestMap()).toBlocking().first();
        input.playOrderInputResultBean = init.getData();
        assertNotNull(init.getMsg(), input.playOrderInputResultBean);
        PlayOrderInputActivity form = open(PlayOrderInputActivity.class, started(host -> PlayOrderInputActivity.startActivity(host, input)));
        assertNull(shadowOf(form).getNextStartedActivity());
        return form;
    }

    private String placeOrder() {
        Map<String, Object> order = new HashMap<>();
        order.put("goodId", 4001);
        order.put("date", date);
        order.put("adultNum", 1);
        BaseResult<String, ?> placed = RetrofitClient.create_M().placePlayOrder(order).toBlocking().first();
        assertNotNull(placed.getMsg(), placed.getData());
        return placed.getData();
    }

    /** A finger on the row's box, then the keyboard's typing into it. */
    private static void fill(Activity a, int field, String text) {
        tap(a.findViewById(field).findViewById(R.id.perference_edit));
        type(a.getWindow().getDecorView(), text);
    }

    private static List<JsonObject> orders() {
        return LocalServer.store().where("orders", o -> o.get("orderType").getAsInt() == 6);
    }

    /** 李四 picked from the stored travellers through 请选择出行人, 张三 the contact typed by finger, then 去支付. */
    private void pickLiSiAndPay(PlayOrderInputActivity form) {
        tapText(form, "请选择出行人");
        Intent toPicker = shadowOf(form).getNextStartedActivity();
        SelectCommonInformationActivity picker = open(SelectCommonInformationActivity.class, toPicker);
        waitForText(picker, "李四");
        tapText(picker, "李四");
        tap(picker.findViewById(R.id.operation));
        shadowOf(form).receiveResult(toPicker, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        waitForText(form, "姓名 李四");
        fill(form, R.id.link_name, "张三");
        fill(form, R.id.link_phone, "13800000001");
        tap(form.findViewById(R.id.enter_pay_tv));
    }

    /** The day trip asks for each traveller's 身份证号: a traveller stored with a passport only is refused as incomplete, and no order goes out. */
    @Test
    public void aTravellerWithoutTheIdCardTheTripAsksForIsRefused() {
        LocalServer.store().find("playGoods", "id", 4004).add("personInfo",
                new com.google.gson.Gson().fromJson("[{\"required\": 1, \"code\": 1}, {\"required\": 1, \"code\": 21}]", com.google.gson.JsonArray.class));
        LocalServer.store().add("links", new com.google.gson.Gson().fromJson("{\"userId\": 1, \"travellerName\": \"李四\", "
                + "\"identificationList\": [{\"identificationType\": 2, \"identificationNo\": \"E12345678\"}]}", JsonObject.class));
        PlayOrderInputActivity form = startOrderForm(4004, 19900);

        pickLiSiAndPay(form);
        assertEquals("出行人信息不完善", ShadowToast.getTextOfLatestToast());
        OnScreen.settle();
        assertTrue(orders().isEmpty());
    }

    @Test
    public void theReviewsFirstExperienceChipPicksIt() {
        NonTicketActivity product = dayTripPage();
        tap(product.findViewById(R.id.ticket_comment_ll)); // its reviews: no 全部 chip, 风景优美 comes first
        com.beldavik.module.destination.activity.PlayCommentDetailActivity reviews =
                open(com.beldavik.module.destination.activity.PlayCommentDetailActivity.class, next(product));
        waitForText(reviews, "风景优美 1");
        android.widget.TextView first = (android.widget.TextView) findText(reviews.getWindow().getDecorView(), "风景优美 1");
        int asked = LocalServer.calls("getPlayComment");
        tap(first);
        waitUntil(() -> LocalServer.calls("getPlayComment") > asked); // the reviews asked for again, for that experience
        assertEquals("shown picked", reviews.getResources().getColor(R.color.colorWhite), first.getCurrentTextColor());
    }
}
