/*
 * Builds two RecyclerViews in code, each with its adapter and loading skeleton, plus two tip
 * TextViews. Whichever is current is swapped in as the single footer of an EmptyAdapter supplied
 * by the caller. Each init, set, no-data and error method resets the relevant adapter where needed
 * and then calls showFooter, which detaches the view from any previous parent so the same view
 * objects are reused on every switch. Adapter collect callbacks and error-view taps are forwarded
 * to the listeners set later. The hotel list's collect state can also be patched in place from a
 * HotelCollectionEvent.
 */
package com.beldavik.module.home.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.model.SearchResultModel;
import com.beldavik.model.event.HotelCollectionEvent;
import com.beldavik.model.home.HomeCommentBean;
import com.beldavik.module.destination.adapter.EmptyAdapter;
import com.beldavik.module.home.activity.CommentDetailActivity;
import com.beldavik.module.home.adapter.GuangHotAdapter;
import com.beldavik.module.home.adapter.GuangPhotoAdapter;
import com.beldavik.view.skeletonscreen.ViewSkeletonScreen;

import java.util.ArrayList;
import java.util.List;

/**
 * Content of the 逛逛 page below its header: the guests' photo list or the popular-hotel list,
 * or a no-data / error view. The page's own list (an EmptyAdapter holding the header) shows the
 * current one as its footer. Photo taps open CommentDetailActivity (hotel cards open their
 * detail page themselves).
 */
public class GuangManager {

    public interface ICollectListener {
        /** A logged-out user tapped collect. */
        void updateInfo();

        /** Collect state of a hotel changed: 1 collected, 2 not. */
        void storeStatus(String hotelId, int isCollected);
    }

    public interface IReloadListener {
        void reload();
    }

    private final Context mContext;
    private final RecyclerView mPhotoRv;
    private final RecyclerView mHotRv;
    private final GuangPhotoAdapter mPhotoAdapter;
    private final GuangHotAdapter mHotAdapter;
    private final ViewSkeletonScreen mPhotoSkeleton;
    private final ViewSkeletonScreen mHotSkeleton;
    private final TextView mNoDataTv;
    private final TextView mErrorTv;

    private ICollectListener mCollectListener;
    private IReloadListener mReloadListener;
    private int mSearchType;
    private String mRegionId;

    public GuangManager(Context context) {
        mContext = context;
        mPhotoAdapter = new GuangPhotoAdapter(context);
        mPhotoRv = createRecyclerView();
        mPhotoRv.setAdapter(mPhotoAdapter);
        // The position is checked against the current data size, so a position outside the list
        // opens nothing. mSearchType and mRegionId are read at tap time, so they reflect the
        // latest setSearchData.
        mPhotoAdapter.setOnItemClickListener((view, position) -> {
            if (position >= 0 && position < mPhotoAdapter.getmData().size()) {
                HomeCommentBean bean = mPhotoAdapter.getItem(position);
                CommentDetailActivity.startActivity(mContext, bean, mSearchType, mRegionId, view);
            }
        });

        mHotAdapter = new GuangHotAdapter(context);
        mHotRv = createRecyclerView();
        mHotRv.setAdapter(mHotAdapter);
        // Collect events are relayed rather than handled here. Any event that arrives before
        // setCollectListener is dropped.
        mHotAdapter.setCollectListener(new GuangHotAdapter.ICollectListener() {
            @Override
            public void updateInfo() {
                if (mCollectListener != null) {
                    mCollectListener.updateInfo();
                }
            }

            @Override
            public void storeStatus(String hotelId, int type) {
                if (mCollectListener != null) {
                    mCollectListener.storeStatus(hotelId, type);
                }
            }
        });

        // Each skeleton wraps its list view. The card heights, 200 dp for photos and 120 dp for
        // hotels, set how tall each loading stack is.
        mPhotoSkeleton = new ViewSkeletonScreen(mPhotoRv, createSkeletonView(200));
        mHotSkeleton = new ViewSkeletonScreen(mHotRv, createSkeletonView(120));

        mNoDataTv = createTipView("暂无内容，换个城市看看吧~");
        // The error view starts empty; setError fills its text each time it is shown.
        mErrorTv = createTipView("");
        mErrorTv.setOnClickListener(v -> {
            if (mReloadListener != null) {
                mReloadListener.reload();
            }
        });
    }

    private RecyclerView createRecyclerView() {
        RecyclerView recyclerView = new RecyclerView(mContext);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Nested scrolling is off and the height wraps content, so the outer list does the
        // scrolling and this list lays out at full height.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return recyclerView;
    }

    /** Grey placeholder cards shown while a list loads. */
    private View createSkeletonView(int cardHeightDp) {
        LinearLayout skeleton = new LinearLayout(mContext);
        skeleton.setOrientation(LinearLayout.VERTICAL);
        skeleton.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Three cards, each with a 10 dp top margin. At 200 dp per card the stack is 3 × (200 +
        // 10) = 630 dp tall.
        for (int i = 0; i < 3; i++) {
            View card = new View(mContext);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.parseColor("#FFF4F4F4"));
            bg.setCornerRadius(dp(12));
            card.setBackground(bg);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(cardHeightDp));
            params.setMargins(dp(15), dp(10), dp(15), 0);
            skeleton.addView(card, params);
        }
        return skeleton;
    }

    private TextView createTipView(String text) {
        TextView tv = new TextView(mContext);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setTextColor(Color.parseColor("#FF808080"));
        tv.setPadding(dp(15), dp(60), dp(15), dp(60));
        tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return tv;
    }

    /**
     * Only one footer is kept at a time, so old footers are cleared first. A View can have only
     * one parent, so the content is detached before being re-added; this is what lets the same
     * lists and tip views be moved back in on later calls.
     */
    private void showFooter(EmptyAdapter emptyAdapter, View content) {
        emptyAdapter.removeAllFooterView();
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        emptyAdapter.addFooterView(content);
        emptyAdapter.notifyDataSetChanged();
    }

    public void setCollectListener(ICollectListener listener) {
        mCollectListener = listener;
    }

    public void setReloadListener(IReloadListener listener) {
        mReloadListener = listener;
    }

    /**
     * Region searched, handed on to the photo detail page (searchType 2 = city).
     */
    public void setSearchData(int searchType, String regionId) {
        mSearchType = searchType;
        mRegionId = regionId;
    }

    // --- photos ---

    /** Empties the photo list and shows it (page 1 is about to load). */
    public void initPhotoRecycler(EmptyAdapter emptyAdapter) {
        mPhotoAdapter.setDatas(new ArrayList<>());
        showFooter(emptyAdapter, mPhotoRv);
    }

    public void setPhotoData(List<HomeCommentBean> list, EmptyAdapter emptyAdapter) {
        // The incoming list is copied into a new ArrayList before it is handed to the adapter.
        mPhotoAdapter.setDatas(new ArrayList<>(list));
        showFooter(emptyAdapter, mPhotoRv);
    }

    public void addPhotoData(List<HomeCommentBean> list) {
        // Appends a later page without calling showFooter, so whatever footer is current stays in
        // place.
        mPhotoAdapter.addItems(list);
    }

    public void setPhotoNoData(EmptyAdapter emptyAdapter) {
        // The photo data is emptied as well, so getPhotoListSize returns 0 while the no-data view
        // shows.
        mPhotoAdapter.setDatas(new ArrayList<>());
        showFooter(emptyAdapter, mNoDataTv);
    }

    public int getPhotoListSize() {
        // Counts every item set by setPhotoData and appended by addPhotoData.
        return mPhotoAdapter.getmData().size();
    }

    public ViewSkeletonScreen getmPhotoSkeleton() {
        return mPhotoSkeleton;
    }

    // --- popular hotels ---

    /** Empties the hotel list and shows it (page 1 is about to load). */
    public void initHotRecycler(EmptyAdapter emptyAdapter) {
        mHotAdapter.setDatas(new ArrayList<>());
        showFooter(emptyAdapter, mHotRv);
    }

    public void setHotData(List<SearchResultModel> list, EmptyAdapter emptyAdapter) {
        mHotAdapter.setDatas(new ArrayList<>(list));
        showFooter(emptyAdapter, mHotRv);
    }

    public void addHotData(List<SearchResultModel> list) {
        mHotAdapter.addItems(list);
    }

    public void setHotNoData(EmptyAdapter emptyAdapter) {
        mHotAdapter.setDatas(new ArrayList<>());
        // This is the same no-data TextView the photo list uses. showFooter moves it to the
        // adapter given here.
        showFooter(emptyAdapter, mNoDataTv);
    }

    public ViewSkeletonScreen getmHotSkeleton() {
        return mHotSkeleton;
    }

    /**
     * A hotel was (un)collected elsewhere: show the new state in the list.
     */
    public void updateHotData(HotelCollectionEvent event) {
        // Events without a hotel id are ignored.
        if (event == null || event.getHotelId() == null) {
            return;
        }
        List<SearchResultModel> hotels = mHotAdapter.getmData();
        for (int i = 0; i < hotels.size(); i++) {
            SearchResultModel hotel = hotels.get(i);
            // Ids match either as equal strings or as equal numbers, e.g. "12" and "12.0" both
            // parse to 12.0. Only the first match is updated, and then the method returns.
            if (event.getHotelId().equals(hotel.getId()) || sameNumber(event.getHotelId(), hotel.getId())) {
                // A status of 1 stores 1; any other status stores 2 and also sets the monitoring
                // status to 2.
                hotel.setStoreStatus(event.getStatus() == 1 ? 1 : 2);
                if (event.getStatus() != 1) {
                    hotel.setMonitoringStatus(2);
                }
                mHotAdapter.notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Returns false when either id is null or not a number. parseDouble throws
     * NullPointerException on null, and that exception is caught here.
     */
    private static boolean sameNumber(String a, String b) {
        try {
            return Double.parseDouble(a) == Double.parseDouble(b);
        } catch (NumberFormatException | NullPointerException e) {
            return false;
        }
    }

    // --- error ---

    /** Shows the error text; tapping it asks the page to reload. */
    public void setError(String message, EmptyAdapter emptyAdapter) {
        // A null or empty message falls back to the default text, and the reload hint is always
        // added on a second line.
        mErrorTv.setText((TextUtils.isEmpty(message) ? "网络环境有点差呀" : message) + "\n点击重新加载");
        showFooter(emptyAdapter, mErrorTv);
    }

    private int dp(float value) {
        // Converts dp to pixels and truncates the result. For example, 15 dp at density 1.5 gives
        // 22.5, which becomes 22 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, mContext.getResources().getDisplayMetrics());
    }
}
