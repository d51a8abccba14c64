/*
 * Shows hotels for a chosen theme label in a two-column grid, under a header that holds an image,
 * a title, a description and up to eight label chips. startActivityToSearchResult writes the
 * search arguments as Intent extras, and initData reads them back. initView builds the list before
 * addLabelsHeadView attaches the header, and doBusiness sends the first presenter request. Results
 * come back through showHeadViewData, showHotelOuterLabel, showHotelFeatureMore and
 * addHotelFeatureMore, while showProgress, onError and onCompleted react to request state. The
 * flags isFLoad, isRefresh and isLoadMore, together with mPn, record which kind of request is
 * running, and a chip tap replaces the selection and asks again with mPn set to 1.
 */
package com.beldavik.module.explore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.model.HotelPraiseBean;
import com.beldavik.model.SearchResultModel;
import com.beldavik.module.explore.adapter.HotelFeatureMoreAdapter;
import com.beldavik.module.explore.presenter.HotelFeatureMorePresenter;
import com.beldavik.module.explore.util.SearchZoneUtil;
import com.beldavik.module.explore.view.IHotelFeatureMoreView;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.ScreenUtils;
import com.beldavik.util.SenCheUtils;
import com.beldavik.util.SizeUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ForWhat 主题酒店搜索页
 */
public class HotelFeatureMoreActivity extends MvpBaseActivity<IHotelFeatureMoreView, HotelFeatureMorePresenter> implements IHotelFeatureMoreView, SuperRecyclerView.LoadingListener {
    private ImageView mBackWhiteView;
    private RelativeLayout mMainTopRl;
    private SuperRecyclerView mRv;
    private HotelFeatureMoreAdapter mAdapter;
    private String mCheckIn;
    private String mCheckOut;
    private String mCheckedLabel;//选中的标签
    private String mSearchText;
    private String mParam;
    private LinearLayout mTopSubLl;
    private GridLayoutManager mLayoutManager;
    private TextView mMainTitleTv;
    private LinearLayout mTopLabelLl;
    private ImageView mFeatureHeadTv;
    private TextView mHotelFeatureTitleTv;
    private TextView mHotelFeatureDesTv;
    /**
     * Each flag marks the kind of request now running: first load, pull-to-refresh or load-more.
     * onError and onCompleted clear all three, and a label request sets none of them.
     */
    private boolean isFLoad, isRefresh, isLoadMore;
    /**
     * mPn is set to 1 by doBusiness, onRefresh and requestFirstPage, raised by onLoadMore, and
     * lowered again by onError after a failed load-more.
     */
    private int mPn = 1;
    /**
     * mPs goes out as a request argument and is also compared with result sizes to decide whether
     * more rows can follow.
     */
    private int mPs = 20;
    /**
     * mDistance is the sum of every vertical scroll delta, so it follows the list's offset from
     * the top.
     */
    private int mDistance = 0;
    private int mMaxDistance = SizeUtils.dp2px(100f);
    /**
     * 记录点击的标签
     */
    private List<String> mCheckedLabelList = new ArrayList<>();
    /**
     * Holds the label chips on screen; it is filled from the first list the presenter sends and
     * then kept on later calls.
     */
    private List<String> mLableList = new ArrayList<>();

    /**
     * 初始化头部视图信息
     */
    private void addLabelsHeadView() {
        // The RecyclerView's parent is passed only so the header gets layout params; attachToRoot
        // is false because the adapter adds the view itself.
        View headViewRoot = getLayoutInflater().inflate(R.layout.view_feature_hotel_more, (ViewGroup) mRv.getParent(), false);
        mAdapter.addHeaderView(headViewRoot);

        mTopSubLl = headViewRoot.findViewById(R.id.top_sublabel_ll);
        mTopLabelLl = headViewRoot.findViewById(R.id.top_sublabel_ll2);
        mFeatureHeadTv =headViewRoot.findViewById(R.id.featureHeadTv);
        mHotelFeatureTitleTv =headViewRoot.findViewById(R.id.hotel_feature_titleTv);
        mHotelFeatureDesTv =headViewRoot.findViewById(R.id.hotel_feature_desTv);

        // Needs mRv and mAdapter from initView, which is why initView(Bundle, View) calls initView
        // before this method.
        mRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                mDistance += dy;
                // The two tests are complements, so exactly one back control shows: at mDistance
                // equal to mMaxDistance the white button stays and the bar is hidden, and one
                // pixel further they swap.
                mMainTopRl.setVisibility(mDistance > mMaxDistance ? View.VISIBLE : View.GONE);
                mBackWhiteView.setVisibility(mDistance <= mMaxDistance ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * The extra keys must match those read in initData; a null hotelLabel leaves no label
     * preselected.
     */
    public static void startActivityToSearchResult(Context context, String checkIn, String checkOut, String param,
                                                   String searchText, String hotelLabel) {
        Intent intent = new Intent(context, HotelFeatureMoreActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("CHECK_IN", checkIn);
        bundle.putString("CHECK_OUT", checkOut);
        bundle.putString("SEARCH_TEXT", searchText);
        bundle.putString("PARAM", param);
        bundle.putString("HOTEL_LABEL", hotelLabel);

        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_feature_hotel_more;
    }

    @Override
    public void initData(Bundle bundle) {
        mCheckIn = bundle.getString("CHECK_IN");
        mCheckOut = bundle.getString("CHECK_OUT");
        mSearchText = bundle.getString("SEARCH_TEXT");
        mParam = bundle.getString("PARAM");

        mCheckedLabel = bundle.getString("HOTEL_LABEL");
        // Keeps nulls and duplicates out of the selection; with no label, the list stays empty and
        // createLabelView later selects the first chip.
        if (mCheckedLabel != null&&!mCheckedLabelList.contains(mCheckedLabel)) {
            mCheckedLabelList.add(mCheckedLabel);
        }

    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        initView();
        addLabelsHeadView();
    }

    @Override
    public void showProgress(int requestId) {
        // Only requests with mPn 1 show progress: a first load uses the page loading state, and a
        // label request with no flag set shows a HUD. Refresh and load-more rely on the list's own
        // indicators.
        if (mPn == 1) {
            //首次加载
            if (isFLoad) {
                loading();
            } else {
                if (!isRefresh && !isLoadMore) {
                    showProgressHUD(requestId);
                }
            }
        }
    }

    @Override
    public void onError(Throwable e, int requestId) {
        // Both are ended whatever was running, so the list cannot stay in a spinning state after a
        // failure.
        mRv.completeRefresh();
        mRv.completeLoadMore();
        // Undoes the increment from onLoadMore, so a retry asks for the same mPn: a failed request
        // at 3 drops back to 2, and the next load-more asks for 3 again.
        if (isLoadMore && mPn > 1) {
            mPn--;
        }
        // Uses the same conditions as showProgress, so the HUD is dismissed only in the case where
        // it was shown.
        if (mPn == 1) {
            //首次加载
            if (isFLoad) {
                loadError(e);
            } else {
                if (!isRefresh && !isLoadMore) {
                    dismissProgressHUD(requestId);
                }
            }
        }
        isFLoad = isRefresh = isLoadMore = false;
    }

    @Override
    public void onCompleted(int requestId) {
        // On success the HUD is dismissed and the loading state is closed whatever kind of request
        // ran.
        isFLoad = isRefresh = isLoadMore = false;
        dismissProgressHUD(requestId);
        loadComplete();
    }

    @NonNull
    @Override
    public HotelFeatureMorePresenter createPresenter() {
        return new HotelFeatureMorePresenter(this);
    }

    @Override
    public void onWidgetClick(View view) {
        int i = view.getId();

        if (i == R.id.iv_main_back || i == R.id.back_white_iv) {
            this.finish();
        }
    }

    void initView() {
        ImageView backIv = (ImageView) findView(R.id.iv_main_back);
        mBackWhiteView = (ImageView) findView(R.id.back_white_iv);
        mMainTopRl = (RelativeLayout) findView(R.id.rl_main_top);
        mRv = (SuperRecyclerView) findView(R.id.feature_hotel_srv);
        mMainTitleTv = (TextView) findView(R.id.tv_main_title);

        mLayoutManager = new GridLayoutManager(this, 2);
        // Position 0 is the header from addLabelsHeadView, so it takes the full row while hotel
        // cards take one column each; when the span count is 1, both cases give 1.
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0) {
                    return mLayoutManager.getSpanCount();
                }
                return 1;
            }
        });
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRv.setBackgroundColor(ContextCompat.getColor(currentActivity, R.color.transparent));
        mRv.setLayoutManager(mLayoutManager);
        mRv.setRefreshEnabled(true);
        mRv.setLoadMoreEnabled(true);
        mRv.setLoadingListener(this);
        // The click handler logs the tap, then opens hotel detail with dates taken from
        // SearchZoneUtil rather than mCheckIn and mCheckOut.
        mAdapter = new HotelFeatureMoreAdapter(this, 0);
        mRv.setAdapter(mAdapter);
        mAdapter.setOperateListener((hotelId,position)->{
            trackHotelClick(hotelId,position);
            HotelDetailActivity.startActivity(currentActivity, hotelId
                    , SearchZoneUtil.getInstance().getHeadViewArriveDate(), SearchZoneUtil.getInstance().getHeadViewLeaveDate());

        });

        backIv.setOnClickListener(this);
        mBackWhiteView.setOnClickListener(this);
    }

    @Override
    public void showHeadViewData(HotelPraiseBean headViewBean) {
        // A null title puts the default title and description on both title views; a null bean
        // clears only the header texts and leaves mMainTitleTv as it was.
        if (headViewBean != null) {
            LyGlideUtils.load(headViewBean.getHeadUrl(), mFeatureHeadTv, R.drawable.ic_huazhu_default,
                    ScreenUtils.getScreenWidth(), SizeUtils.dp2px(300f));
            if (headViewBean.getTitle() != null) {
                mMainTitleTv.setText(headViewBean.getTitle());
                mHotelFeatureTitleTv.setText(headViewBean.getTitle());
                if (headViewBean.getDesc() != null) {
                    mHotelFeatureDesTv.setText(headViewBean.getDesc());
                }else {
                    mHotelFeatureDesTv.setText("一店一生活，发现最独特的入住体验");
                }
            } else {
                mMainTitleTv.setText("主题酒店大搜集");
                mHotelFeatureTitleTv.setText("主题酒店大搜集");
                mHotelFeatureDesTv.setText("一店一生活，发现最独特的入住体验");
            }
        }else{
            mHotelFeatureTitleTv.setText("");
            mHotelFeatureDesTv.setText("");
        }
    }

    @Override
    public void showHotelFeatureMore(List<SearchResultModel> list, int pn) {
        mRv.completeRefresh();
        mRv.completeLoadMore();
        // A page shorter than mPs is taken as the last one: with mPs 20, 12 rows set noMore, while
        // 20 rows keep load-more open.
        if (list != null && list.size() > 0) {
            if (list.size() < mPs) {
                mRv.setLoadMoreEnabled(true);
                mRv.setNoMore(true);
            } else {
                mRv.setLoadMoreEnabled(true);
                mRv.setNoMore(false);
            }
            mLayoutManager.setSpanCount(2);
            mAdapter.setDatas2(list);
        } else {
            // An empty or null result turns off load-more and drops to one span, so the no-data
            // view fills the width.
            mRv.setLoadMoreEnabled(false);
            mLayoutManager.setSpanCount(1);
            mAdapter.setNoData("ORDER_LIST_NO_DATA");
        }
    }

    /**
     * 显示搜索栏下方的标签
     */
    @Override
    public void showHotelOuterLabel(List<String> labels) {
        // The size check runs after each add, so at most eight labels are copied: index 7 is added
        // and then the loop breaks.
        if (mLableList.isEmpty()) {
            List<String> lableList = new ArrayList<>();
            for (int i = 0; i < labels.size(); i++) {
                lableList.add(labels.get(i));
                if (i > 6) {
                    break;
                }
            }
            mLableList = lableList;
        }
        // Chips are rebuilt on every call so their styles follow mCheckedLabelList; the first four
        // go in the upper row and the rest in the lower.
        mTopSubLl.removeAllViews();
        mTopLabelLl.removeAllViews();
        for (int i = 0; i < mLableList.size(); i++) {
            final View labelView = createLabelView(mLableList.get(i));
            if (i < 4) {
                mTopSubLl.addView(labelView);
            } else {
                mTopLabelLl.addView(labelView);
            }

            // Read after addView, which gives the view LinearLayout params; a weight of 1 spreads
            // the chips evenly across each row.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) labelView.getLayoutParams();
            layoutParams.weight = 1f;
            labelView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void doBusiness() {
        //首次加载
        isFLoad = true;
        mPn = 1;
        // The literal 1 before mPn is the same in all four request calls.
        getPresenter().getHotelFeatureMore(mCheckIn, mCheckOut, mCheckedLabel, mParam, mSearchText, 1, mPn, mPs);
    }

    /**
     * 根据label 创建标签view
     */
    View createLabelView(final String label) {

        // The starting style comes from whether the label is already in mCheckedLabelList.
        View childview = View.inflate(currentActivity, R.layout.hotel_feature_child_item_layout, null);
        TextView view = childview.findViewById(R.id.desc_tv);
        view.setText(label);
        //先判断是否是选择
        if (mCheckedLabelList.contains(label)) {
            view.getPaint().setFakeBoldText(true);
            view.setTextColor(getResources().getColor(R.color.white));
            view.setBackgroundResource(R.drawable.shape_fffffc824_round_14);
        } else {
            view.getPaint().setFakeBoldText(false);
            view.setTextColor(getResources().getColor(R.color.cFF555555));
            view.setBackgroundResource(R.drawable.shape_ffffffff_corner_14);
        }
        // Each tap logs analytics events and resets both rows, then highlights this chip.
        // Selection is single: a label that is already selected stays selected, and any other
        // label replaces the list. Both paths end in a request with mPn 1.
        childview.setOnClickListener(v -> {
            SenCheUtils.appClickCustomize("主题酒店页面_点击主题");
            Map<String, String> map = new HashMap<>();
            map.put("ThemeTag", label);
            MobclickAgent.onEvent(this, "Theme_Sort.Click", map);

            resetLabelStyles(mTopSubLl);
            resetLabelStyles(mTopLabelLl);
            for (int i = 0; i < mTopLabelLl.getChildCount(); i++) {
                View child = mTopSubLl.getChildAt(i);
                TextView descTv = child.findViewById(R.id.desc_tv);
                descTv.getPaint().setFakeBoldText(false);
                descTv.setTextColor(getResources().getColor(R.color.cFF555555));
                descTv.setBackgroundResource(R.drawable.shape_ffffffff_corner_14);
            }

            if (mCheckedLabelList.contains(label)) {
                view.getPaint().setFakeBoldText(true);
                view.setTextColor(getResources().getColor(R.color.white));
                view.setBackgroundResource(R.drawable.shape_fffffc824_round_14);
            } else {
                mCheckedLabelList.clear();
                view.getPaint().setFakeBoldText(true);
                view.setTextColor(getResources().getColor(R.color.white));
                view.setBackgroundResource(R.drawable.shape_fffffc824_round_14);
                mCheckedLabelList.add(label);
            }
            updateCheckedLabel();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // With nothing selected, the first chip built becomes the selection, and performClick runs
        // the handler at once, which sends a request. At that moment the rows are still empty, so
        // the resets there touch nothing.
        if (mCheckedLabelList.isEmpty()) {
            mCheckedLabelList.add(label);
            childview.performClick();
        }

        return childview;
    }

    void updateCheckedLabel() {
        StringBuilder stringBuilder = new StringBuilder();
        // Joins the labels with commas and trims the last one: ["A","B"] gives "A,B," and then
        // "A,B". An empty list gives an empty string.
        for (String label :
                mCheckedLabelList) {
            stringBuilder.append(label);
            stringBuilder.append(",");
        }


        if (stringBuilder.lastIndexOf(",") > 0) {
            mCheckedLabel = stringBuilder.substring(0, stringBuilder.lastIndexOf(","));
        } else {
            mCheckedLabel = stringBuilder.toString();
        }

        requestFirstPage();

    }

    /**
     * No flag is set here, so showProgress treats this as a label change and shows the HUD.
     */
    void requestFirstPage() {
        mPn = 1;
        getPresenter().getHotelFeatureMore(mCheckIn, mCheckOut, mCheckedLabel, mParam, mSearchText, 1, mPn, mPs);

    }

    /**
     * Sets every chip in the row to the unselected style; callers then restyle the chip that was
     * tapped.
     */
    void resetLabelStyles(LinearLayout layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            TextView descTv = child.findViewById(R.id.desc_tv);
            descTv.getPaint().setFakeBoldText(false);
            descTv.setTextColor(getResources().getColor(R.color.cFF555555));
            descTv.setBackgroundResource(R.drawable.shape_ffffffff_corner_14);
        }
    }


    @Override
    public void onRefresh() {
        // Refresh keeps the current labels and search text and asks again with mPn set to 1.
        isRefresh = true;
        mPn = 1;
        getPresenter().getHotelFeatureMore(mCheckIn, mCheckOut, mCheckedLabel, mParam, mSearchText, 1, mPn, mPs);
    }

    @Override
    public void onLoadMore() {
        // The increment comes before the request, and onError takes it back if the request fails.
        isLoadMore = true;
        mPn++;
        getPresenter().getHotelFeatureMore(mCheckIn, mCheckOut, mCheckedLabel, mParam, mSearchText, 1, mPn, mPs);
    }
    /**
     * 酒店点击
     */
    void trackHotelClick(String hotelId,int position){
        // Sends two MobclickAgent events and one custom click; CheckinCheckout is the arrive and
        // leave dates joined by a space.
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put("HotelID", hotelId);
        eventMap.put("Position", String.valueOf(position));
        MobclickAgent.onEvent(this, "Theme_Hotel.Click", eventMap);
        Map<String, String> map = new HashMap<>();
        map.put("HotelID", hotelId);
        map.put("HotelDetailFrom", "主题酒店大搜索");
        map.put("CheckinCheckout", SearchZoneUtil.getInstance().getHeadViewArriveDate() + " " + SearchZoneUtil.getInstance().getHeadViewLeaveDate());
        MobclickAgent.onEvent(currentActivity, "HotelDetail.Brow", map);

        SenCheUtils.appClickCustomize("主题酒店页面_点击酒店");

    }

    @Override
    public void addHotelFeatureMore(List<SearchResultModel> list) {
        // Appends the page to the adapter; a non-null list shorter than mPs, an empty one
        // included, marks the end of the data.
        mRv.completeRefresh();
        mRv.completeLoadMore();
        mAdapter.addDatas2(list);
        if (list != null && list.size() < mPs) {
            mRv.setNoMore(true);
        }
    }
}
