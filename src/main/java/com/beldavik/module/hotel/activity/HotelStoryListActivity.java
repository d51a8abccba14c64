/*
 * Shows a paged vertical list of hotel stories, with 12 items per page starting at page 1.
 * doBusiness asks the presenter for the first page, and each load-more event asks for the page
 * held in pn. Both requests share the pn and ps fields. onGetHotelStoryListSuccess either replaces
 * the adapter data (page 1) or appends to it, and advances pn only when a full page arrives; a
 * short page or a null result ends paging. Progress and error handling branch on pn, so only the
 * first page uses the full-screen loading and error states.
 */
package com.beldavik.module.hotel.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.model.HotelStoryListBean;
import com.beldavik.module.explore.widget.pop.ResultPopView;
import com.beldavik.module.hotel.adapter.HotelStoryListAdapter;
import com.beldavik.module.hotel.presenter.HotelStoryListPresenter;
import com.beldavik.module.hotel.view.IHotelStoryListView;
import com.beldavik.util.SizeUtils;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

/**
 * 一店一故事，酒店列表
 */
public class HotelStoryListActivity extends MvpBaseActivity<IHotelStoryListView, HotelStoryListPresenter> implements SuperRecyclerView.LoadingListener, IHotelStoryListView {

    /**
     * Anchor for the popup opened by the title bar's more button; it is found in the custom right
     * view inflated in initView.
     */
    private ImageView iv_more;
    /**
     * 酒店列表
     */
    SuperRecyclerView mSuperRecycleView;

    /**
     * Holds the optional recommend section plus the story list; the item decoration asks it
     * whether the recommend section exists.
     */
    HotelStoryListAdapter hotelStoryListAdapter;

    /**
     * 当前页
     */
    private int pn = 1;
    /**
     * 页面容量
     */
    private int ps = 12;

    @Override
    @NonNull
    public HotelStoryListPresenter createPresenter() {
        return new HotelStoryListPresenter(this);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_hotel_story_list;
    }

    /**
     * Launches this screen with no extras, since all data comes from the presenter.
     */
    public static void startActivity(Context mContext) {
        Intent intent = new Intent(mContext, HotelStoryListActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * Pull-to-refresh is turned off in initView, so this callback stays empty.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Requests the current pn, which the success handler has already advanced; after a full
        // first page of 12, pn is 2 here.
        getPresenter().getHotelStoryListResult(pn, ps);
    }

    @Override
    public void showProgress(int requestCode) {
        // Only the first page shows the full-screen loading state; later pages rely on the list's
        // own load-more footer.
        if (pn == 1) {
            loading();
        }
    }

    @Override
    public void onCompleted(int requestCode) {
        loadComplete();
    }

    @Override
    public void onError(Throwable e, int requestCode) {
        // A first-page failure shows the error state. A later failure only stops the footer and
        // leaves pn unchanged, so the next load-more asks for the same page again.
        if (pn == 1) {
            loadError(e);
        } else {
            mSuperRecycleView.completeLoadMore();
        }
    }

    @Override
    public void initView(Bundle savedInstanceState, View rootView) {
        titleBar.setCenterTextView("一店一故事");
        titleBar.setBtnRightVisible(View.VISIBLE);
        // The inflated title view replaces the right button: its search icon is hidden, and its
        // more button sends clicks to onWidgetClick.
        View travelView = LayoutInflater.from(this).inflate(R.layout.title_travel_strategy, null, false);
        titleBar.setRightView(travelView);
        travelView.findViewById(R.id.iv_search).setVisibility(View.GONE);
        travelView.findViewById(R.id.travel_more).setOnClickListener(this);
        iv_more = (ImageView) travelView.findViewById(R.id.iv_more);
        mSuperRecycleView = (SuperRecyclerView) findView(R.id.super_recycle_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mSuperRecycleView.setLayoutManager(layoutManager);
        // Only load-more is enabled, and this activity receives it through onLoadMore.
        mSuperRecycleView.setRefreshEnabled(false);
        mSuperRecycleView.setLoadMoreEnabled(true);
        mSuperRecycleView.setLoadingListener(this);
        hotelStoryListAdapter = new HotelStoryListAdapter(this);
        mSuperRecycleView.setAdapter(hotelStoryListAdapter);
        // Spacing depends on whether the adapter holds a recommend section, because that section
        // shifts where the story rows begin.
        mSuperRecycleView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);

                if (hotelStoryListAdapter.isRecommendExist()) {
                    // With a recommend section, positions 0 and 1 get no offset. Position 2 gets
                    // 38dp above and 10dp below. Multiples of 5 (5, 10, 15) get 27dp on both
                    // sides, and every other row gets 10dp, so position 7 gets 10dp.
                    if (position == 1 || position == 0)
                        return;
                    //各种间距
                    if (position == 2) {
                        //距离顶部
                        outRect.top = SizeUtils.dp2px(38);
                        //指导栏底部的距离
                        outRect.bottom = SizeUtils.dp2px(10);
                    } else if (position % 5 == 0) {
                        //距离顶部
                        outRect.top = SizeUtils.dp2px(27);
                        //距离底部
                        outRect.bottom = SizeUtils.dp2px(27);
                    } else {
                        //距离顶部
                        outRect.top = SizeUtils.dp2px(10);
                        //距离底部
                        outRect.bottom = SizeUtils.dp2px(10);
                    }
                } else {
                    // Without a recommend section, only position 0 is left unspaced. Multiples of
                    // 4 (4, 8, 12) get 27dp and the rest get 10dp.
                    if (position == 0)
                        return;

                    if (position % 4 == 0) {
                        //距离顶部
                        outRect.top = SizeUtils.dp2px(27);
                        //距离底部
                        outRect.bottom = SizeUtils.dp2px(27);
                    } else {
                        //距离顶部
                        outRect.top = SizeUtils.dp2px(10);
                        //距离底部
                        outRect.bottom = SizeUtils.dp2px(10);
                    }
                }


            }
        });
    }


    @Override
    public void doBusiness() {
        // The first request always uses pn 1, so the success handler takes its replace-data
        // branch.
        getPresenter().getHotelStoryListResult(pn, ps);

    }

    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {

            case R.id.travel_more:
                // A new popup is built on each click and anchored under iv_more.
                ResultPopView resultPopView = new ResultPopView(this);
                resultPopView.showPop(iv_more);
                break;
            default:
                break;
        }
    }

    @Override
    public void onGetHotelStoryListSuccess(HotelStoryListBean result) {
        // The footer is stopped before anything else, so it never stays spinning, whatever the
        // result.
        mSuperRecycleView.completeLoadMore();
        if (result != null) {

            if (pn == 1) {
                // The first page replaces all adapter data, including the recommend section that
                // the item decoration checks.
                hotelStoryListAdapter.setStoryData(result.recommend, result.stroyList);
                // A full page (12 items) moves pn to the next page. Fewer items, for example 5,
                // mark the end and leave pn as it is.
                if (result.stroyList.size() < ps) {
                    mSuperRecycleView.setNoMore(true);
                } else {
                    pn++;
                }
            } else {
                // Later pages only append stories; the recommend section set by the first page is
                // kept.
                hotelStoryListAdapter.addDatas(result.stroyList);
                if (result.stroyList.size() < ps) {
                    mSuperRecycleView.setNoMore(true);
                } else {
                    pn++;
                }
            }
        } else {
            // A null body is treated as the end of the list.
            mSuperRecycleView.setNoMore(true);
        }
    }
}
