package com.beldavik.stay;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.LocalServerRule;
import com.beldavik.R;
import com.beldavik.db.UserCenter;
import com.beldavik.model.LoginUserInfo;
import com.beldavik.module.member.presenter.UserLoginPresenter;
import com.beldavik.module.member.view.IUserLoginView;
import com.beldavik.model.HiDetailBean;
import com.beldavik.model.HotelContinueInfoBean;
import com.beldavik.model.PayChannelBean;
import com.beldavik.model.RoomTypeBean;
import com.beldavik.model.LayoutInfoModel;
import com.beldavik.model.RoomOrderModel;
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
import java.util.function.Consumer;

import localserver.LocalServer;

/** What the in-stay and schedule tests share: a guest with a paid stay, the tabs, taps and texts. */
final class StayFixture {
    static final String MOBILE = "13800000001";

    private StayFixture() {
    }

    /**
     * A paid room for tonight, booked through the presenter the app books rooms with (the one of
     * the continue-stay screen) and paid by the server's payment callback.
     */
    static String bookStay(long hotelId, long layoutId, long priceCodeId) {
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
        return LocalDate.now().plusDays(plus).toString();
    }

    /** The main screen with the given bottom tab tapped (R.id.ll_tab_hi, R.id.ll_tab_schedule). */
    static ActivityController<MainActivity> mainOnTab(int tabId) {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        c.get().findViewById(tabId).performClick();
        idle();
        return c;
    }

    static <T extends Fragment> T fragment(MainActivity main, String tag) {
        @SuppressWarnings("unchecked")
        T f = (T) main.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, f);
        return f;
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
        // the grid shows all its tiles: laid out at its full height
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        grid.layout(0, 0, grid.getMeasuredWidth(), grid.getMeasuredHeight());
        RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(position);
        assertNotNull(label + " is on screen", holder);
        assertTrue("the tile reads " + label, texts(holder.itemView).contains(label));
        tap(holder.itemView);
    }

    /** A view of a screen whose parts sit in lists: the lists are laid out first. */
    static <T extends View> T find(View root, int id) {
        layout(root);
        return root.findViewById(id);
    }

    /** Lays a list out at a phone's size, as drawing the screen would. */
    static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }

    /** A user's tap; the app drops taps that come within a second of the last one. */
    static void tap(View v) {
        assertNotNull(v);
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        v.performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), sb);
            }
        }
    }

    static void waitForText(View root, String text) {
        try {
            LocalServerRule.waitUntil(() -> {
                layout(root);
                return texts(root).contains(text);
            });
        } catch (AssertionError e) {
            throw new AssertionError("\"" + text + "\" not shown; shown: " + texts(root).replace('\n', '|')
                    + "; last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), e);
        }
    }

    /** The intent the app builds when a screen starts the next one. */
    static Intent started(Consumer<Activity> starter) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        starter.accept(host);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertNotNull("a screen was started", next);
        return next;
    }

    static Intent next(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertNotNull("a screen was started", next);
        return next;
    }
}
