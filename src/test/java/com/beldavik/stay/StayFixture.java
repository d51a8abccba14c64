package com.beldavik.stay;

import static com.beldavik.OnScreen.layout;
import static com.beldavik.OnScreen.tap;
import static com.beldavik.OnScreen.texts;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.LocalServerRule;
import com.beldavik.OnScreen;
import com.beldavik.R;
import com.beldavik.model.HotelContinueInfoBean;
import com.beldavik.model.LayoutInfoModel;
import com.beldavik.model.PayChannelBean;
import com.beldavik.model.RoomOrderModel;
import com.beldavik.model.RoomTypeBean;
import com.beldavik.module.app.MainActivity;
import com.beldavik.module.hi.adapter.RoomServiceAdapter;
import com.beldavik.module.hi.presenter.HotelContinuePresenter;
import com.beldavik.module.hi.view.IHotelContinueView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.ref.Reference;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import localserver.LocalServer;

/** What the in-stay and schedule tests share: a guest with a paid stay, the tabs, the service tiles. */
public final class StayFixture {
    static final String MOBILE = "13800000001";

    private StayFixture() {
    }

    /**
     * A paid room for tonight, booked through the presenter the app books rooms with (the one of
     * the continue-stay screen) and paid by the server's payment callback.
     */
    public static String bookStay(long hotelId, long layoutId, long priceCodeId) {
        HotelContinuePresenter presenter = new HotelContinuePresenter(RuntimeEnvironment.getApplication());
        List<Map<String, String>> result = new ArrayList<>();
        boolean[] done = new boolean[1];
        IHotelContinueView view = new IHotelContinueView() {
            @Override public void onGetContinueInfoSuccess(HotelContinueInfoBean bean, boolean isRefreshAll) { }
            @Override public void onGetLayout(RoomTypeBean bean, RoomOrderModel model, LayoutInfoModel info) { }
            @Override public void showHudProgress() { }
            @Override public void hideHudProgress() { }
            @Override public void onGetChannelError() { }
            @Override public void getPayResult(Map<String, String> value, long time) { result.add(value); }
            @Override public void onGetPayChannelList(List<PayChannelBean> list, long a, long b) { }
            @Override public void getFullHouseStatus(String message) { throw new AssertionError(message); }
            @Override public void showProgress(int type) { }
            @Override public void onCompleted(int type) { done[0] = true; }
            @Override public void onError(Throwable e, int type) { throw new AssertionError(e); }
        };
        presenter.attachView(view);
        PayChannelBean weChat = new PayChannelBean();
        weChat.id = 3;
        weChat.code = "wechatApp";
        presenter.gotoPay(day(0), day(1), String.valueOf(hotelId), String.valueOf(layoutId), String.valueOf(priceCodeId), 1, 0, 0,
                "张三", MOBILE, weChat, "0", "0", "");
        LocalServerRule.waitUntil(() -> done[0]);
        Reference.reachabilityFence(view);
        String orderNo = result.get(0).get("orderNo");
        assertNotNull(orderNo);
        if (!LocalServer.markPaid(orderNo)) {
            throw new AssertionError("order " + orderNo + " not payable");
        }
        return orderNo;
    }

    static String day(int plus) {
        return LocalDate.now(java.time.ZoneOffset.ofHours(8)).plusDays(plus).toString(); // the hotel's day (UTC+8), as the app's calendar picks it
    }

    /** The main screen with the given bottom tab tapped (R.id.ll_tab_hi, R.id.ll_tab_schedule). */
    static ActivityController<MainActivity> mainOnTab(int tabId) {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        tap(c.get().findViewById(tabId));
        return c;
    }

    static <T extends Fragment> T fragment(MainActivity main, String tag) {
        @SuppressWarnings("unchecked")
        T f = (T) main.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, f);
        return f;
    }

    /** The Hi tab of the main screen, once it shows the stay at hotel 101 and its room-service tiles. */
    static View hiWithServices(MainActivity main) {
        View root = fragment(main, "hiFragment").getView();
        LocalServerRule.waitUntil(() -> {
            layout(root, 0);
            RecyclerView grid = root.findViewById(R.id.rv_room_service);
            return grid != null && grid.getAdapter().getItemCount() > 0 && texts(root).contains("悦居酒店(北京国贸店)");
        });
        return root;
    }

    /**
     * The screen laid out again by its window, at the phone's size: a look at a whole list
     * (OnScreen.layout, waitForText on a view) leaves it laid out wider than the phone.
     */
    public static void onPhone(View v) {
        v.getRootView().requestLayout();
        OnScreen.idle();
    }

    /** Switches the Hi tab to another room through its order switcher: the switcher's first row. */
    static void switchRoom(View root) {
        tap(root.findViewById(R.id.change_order_tv));
        android.app.Dialog rooms = org.robolectric.shadows.ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && d.findViewById(R.id.rv_change_order) != null).findFirst().get();
        RecyclerView list = rooms.findViewById(R.id.rv_change_order);
        onPhone(list);
        tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_main));
    }

    /** Taps the Hi room-service tile with this label, as the grid shows it. */
    static void tapService(View hiRoot, String label) {
        RecyclerView grid = hiRoot.findViewById(R.id.rv_room_service);
        RoomServiceAdapter adapter = (RoomServiceAdapter) grid.getAdapter();
        int position = -1;
        for (int i = 0; i < adapter.mData.size(); i++) {
            if (label.equals((adapter.mData.get(i)).iconName)) {
                position = i;
            }
        }
        if (position < 0) {
            throw new AssertionError("no service " + label);
        }
        onPhone(grid); // the grid shows all its tiles
        RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(position);
        assertNotNull(label + " is on screen", holder);
        assertTrue("the tile reads " + label, texts(holder.itemView).contains(label));
        tap(holder.itemView);
    }
}
