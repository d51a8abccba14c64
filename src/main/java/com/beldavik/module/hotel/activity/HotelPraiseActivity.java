/*
 * Shows a paged list of hotels under a praise header, requested with the check-in and check-out
 * dates passed in the launch bundle. The presenter's getBrandData result comes back through
 * getPraiseData, which fills the header and title on page 1 and replaces or appends adapter rows.
 * onRefresh and onLoadMore move mPageNumber and set the isRefresh and isLoadMore flags, which
 * showProgress, onError and onCompleted read and then clear. A scroll listener swaps the title bar
 * and white back button once the list passes 100dp. A hotel-click SearchResultEvent arriving on
 * EventBus logs analytics and opens the hotel detail screen.
 */
package com.beldavik.module.hotel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.model.HotelPraiseModel;
import com.beldavik.model.event.SearchResultEvent;
import com.beldavik.module.explore.activity.HotelDetailActivity;
import com.beldavik.module.explore.adapter.SearchResultAdapter;
import com.beldavik.module.explore.util.SearchZoneUtil;
import com.beldavik.module.hotel.presenter.HotelPraisePresenter;
import com.beldavik.module.hotel.view.IHotelPraiseView;
import com.beldavik.module.hotel.widget.HotelPraiseHeadView;
import com.beldavik.util.ActivityUtils;
import com.beldavik.util.EventBusUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HotelPraiseActivity extends MvpBaseActivity<IHotelPraiseView, HotelPraisePresenter> implements SuperRecyclerView.LoadingListener, IHotelPraiseView {
    private SuperRecyclerView mRlv;
    private HotelPraiseHeadView mHeadView;
    private RelativeLayout mTitleLayout;
    private TextView mTitleTv;
    private ImageView mBackWhiteView;
    private SearchResultAdapter mSearchResultAdapter;
    /**
     * Running sum of vertical scroll deltas in pixels, compared with mMaxDistance in the scroll
     * listener.
     */
    private int mDistance;
    private int mMaxDistance = SizeUtils.dp2px(100f);
    private String mCheckIn;
    private String mCheckOut;
    private int mPageSize = 20;
    /**
     * One-based page index sent with every request; 1 means the first page, whose results replace
     * the list.
     */
    private int mPageNumber = 1;
    /**
     * Set while a pull-to-refresh or a load-more request is in flight, so showProgress skips the
     * full-screen loading view; both are cleared in onError and onCompleted.
     */
    private boolean isRefresh;
    private boolean isLoadMore;

    @Override
    public int bindLayout() {
        return R.layout.activity_praise_hotel;
    }

    @NonNull
    @Override
    public HotelPraisePresenter createPresenter() {
        return new HotelPraisePresenter(currentActivity);
    }

    @Override
    public void doBusiness() {
        // Uses whatever page number is current, so onRefresh and onLoadMore set mPageNumber before
        // calling this.
        getPresenter().getBrandData(mCheckIn, mCheckOut, mPageNumber, mPageSize);
    }

    public static void startActivity(Context activity, String checkin, String checkout) {
        Intent intent = new Intent(activity, HotelPraiseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("CHECK_IN", checkin);
        bundle.putString("CHECK_OUT", checkout);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Keys must match those written by startActivity; a missing key yields null dates.
        mCheckIn = savedInstanceState.getString("CHECK_IN");
        mCheckOut = savedInstanceState.getString("CHECK_OUT");
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        EventBusUtils.register(currentActivity);
        mRlv = findView(R.id.srlv_view);
        mRlv.setLoadingListener(this);
        mRlv.setLayoutManager(new LinearLayoutManager(currentActivity));
        mSearchResultAdapter = new SearchResultAdapter(currentActivity);
        mSearchResultAdapter.setShowChooseDate(false);
        mSearchResultAdapter.setEventType("NewHotel_Hotel.Click");
        mSearchResultAdapter.setCheckDate(SearchZoneUtil.getInstance().getHeadViewArriveDate());
        mRlv.setAdapter(mSearchResultAdapter);
        mHeadView = new HotelPraiseHeadView(currentActivity);
        mSearchResultAdapter.addHeaderView(mHeadView);
        mBackWhiteView = findView(R.id.back_white_iv);
        mBackWhiteView.setOnClickListener(this);
        findView(R.id.back_black_iv).setOnClickListener(this);
        mTitleTv = findView(R.id.title_tv);
        mTitleLayout = findView(R.id.title_layout);
        mRlv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is signed, so scrolling back up lowers the total again.
                mDistance += dy;
                // Example: with mMaxDistance at 100dp, a total above it shows the title layout and
                // hides the white back icon; at exactly 100dp the white icon still shows.
                mTitleLayout.setVisibility(mDistance > mMaxDistance ? View.VISIBLE : View.GONE);
                mBackWhiteView.setVisibility(mDistance <= mMaxDistance ? View.VISIBLE : View.GONE);
            }
        });

    }

    @Override
    public void onRefresh() {
        // Back to page 1 so getPraiseData replaces the list instead of appending.
        mPageNumber = 1;
        isRefresh = true;
        SensorsUtils.pageRefresh(ActivityUtils.getActivityName(HotelPraiseActivity.class), 0);
        // Drops the end-of-list footer that getPraiseData adds on the last page, so it is not
        // added twice after a refresh.
        mSearchResultAdapter.removeAllFooterView();
        doBusiness();
    }

    @Override
    public void onLoadMore() {
        isLoadMore = true;
        // Advanced before the request; onError steps it back if this page fails.
        mPageNumber++;
        doBusiness();
    }

    @Override
    public void onWidgetClick(View view) {
        if (view.getId() == R.id.back_white_iv || view.getId() == R.id.back_black_iv) {
            finish();
        }
    }

    @Override
    public void getPraiseData(HotelPraiseModel model) {
        if (model != null) {

            // An empty or null list is a no-data state only on the first page; an empty later page
            // goes on to the append branch.
            if (mPageNumber == 1 && (model.getResultModelList() == null || model.getResultModelList().isEmpty()) ) {
                loadNoData();
            } else {
                if (mPageNumber == 1) {
                    mHeadView.setData(model.getPraiseBean());
                    if (model.getPraiseBean() != null) {
                        mTitleTv.setText(model.getPraiseBean().getTitle());
                    }
                }
                if (mPageNumber == 1) {
                    mSearchResultAdapter.setDatas(model.getResultModelList());
                } else {
                    mSearchResultAdapter.addItems(model.getResultModelList());
                }
                // Total is set to the adapter's item count plus one after the new rows are in.
                mSearchResultAdapter.setTotal(mSearchResultAdapter.getItemCount() + 1);
                // The item count, less one, is matched against the server total. Example: model
                // total 20 and an item count of 21 gives isLast, so the footer is added and
                // load-more turned off.
                boolean isLast = mSearchResultAdapter.getItemCount() - 1 == model.getTotal();
                if (isLast) mSearchResultAdapter.addFooterView(getBottomView());
                mRlv.setLoadMoreEnabled(!isLast);
            }
        } else {
            loadNoData();
        }
    }

    private View getBottomView() {
        TextView itemView = new TextView(currentActivity);
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(48f)));
        itemView.setText("-没有更多了-");
        itemView.setGravity(Gravity.CENTER_HORIZONTAL);
        // getColor(int) is the resource lookup without a theme argument.
        itemView.setTextColor(currentActivity.getResources().getColor(R.color.cFFAAAAAA));
        itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // Bottom padding of 31dp inside the 48dp height leaves the centred label near the top of
        // the row.
        itemView.setPadding(0, 0, 0, SizeUtils.dp2px(31f));
        return itemView;
    }

    @Override
    public void showProgress(int code) {
        // Only the first load shows the full loading view; refresh and load-more rely on the
        // list's own indicators.
        if (!isLoadMore && !isRefresh) {
            loading();
        }
    }

    @Override
    public void onError(Throwable throwable, int code) {
        // A failed first load or refresh shows the error view.
        if (!isLoadMore) {
            loadError(throwable);
        } else {
            // Undoes the page advance from onLoadMore so the next load-more asks for the same page
            // again.
            mPageNumber--;
            mRlv.completeLoadMore();
        }
        isLoadMore = false;
        isRefresh = false;
    }

    @Override
    public void onCompleted(int code) {
        isLoadMore = false;
        isRefresh = false;
        loadComplete();
        mRlv.completeRefresh();
        mRlv.completeLoadMore();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView so the destroyed activity stops receiving
        // SearchResultEvent.
        EventBusUtils.unregister(currentActivity);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventResult(SearchResultEvent event) {
        if (event != null) {
            Map<String, String> param = new HashMap<>();
            param.put("HotelID", event.getHotelId() + "");
            param.put("HotelDetailFrom", "更多超赞新店");
            // Check-in and check-out here come from SearchZoneUtil, not from mCheckIn and
            // mCheckOut.
            param.put("CheckinCheckout", SearchZoneUtil.getInstance().getHeadViewArriveDate() + " " + SearchZoneUtil.getInstance().getHeadViewLeaveDate());
            MobclickAgent.onEvent(currentActivity, "HotelDetail.Brow", param);
            HotelDetailActivity.startHomeActivity(currentActivity, String.valueOf(event.getHotelId()), event.timeZone);
        }
    }
}
