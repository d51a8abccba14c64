/*
 * Lists products found for one tag, optionally combined with a city, as a paged pull-to-refresh
 * list whose top bar fades in while scrolling. initData reads the tag, search value, city and
 * destination type from the extras. doBusiness, onRefresh and onLoadMore all send the same
 * presenter query, differing only in mPage. onGetCommentListSuccess appends each page, advances
 * mPage after a full page and stops load-more after a short or empty one. A scroll listener sums
 * the scroll offset into scrollDistance and turns it into the top bar's alpha. Around an alpha of
 * 125 it swaps the back icon and shows or hides the title.
 */
package com.beldavik.module.destination.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.model.play.PlaySearchProductBean;
import com.beldavik.module.destination.adapter.PlayCityRecommendAdapter;
import com.beldavik.module.destination.presenter.PlayCityRecommendPresenter;
import com.beldavik.module.destination.view.IPlayCityRecommendView;
import com.beldavik.util.SizeUtils;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import java.util.List;

public class PlayCityRecommendActivity extends
        MvpBaseActivity<IPlayCityRecommendView, PlayCityRecommendPresenter> implements SuperRecyclerView.LoadingStateListener, SuperRecyclerView.LoadingListener, IPlayCityRecommendView {
    SuperRecyclerView recyclerView;
    PlayCityRecommendAdapter adapter;
    RelativeLayout topLayout;
    ImageView backIcon;
    TextView titleView;
    TextView recommendNameView;
    /**
     * Next page to request, starting at 1; it advances only after a full page arrives, and
     * onRefresh resets it to 1.
     */
    private int mPage = 1;
    private String mCityName;
    private long mCityId;
    private String mTagName;
    private String destinationType;
    private String mPersonalValue;
    /**
     * Page size sent with each request and used to detect the last page: a page shorter than this
     * ends load-more.
     */
    private int pageSize = 20;
    private RelativeLayout mNoCommentData;
    /**
     * True until a non-empty page arrives, and set again when the first page comes back empty;
     * showProgress uses it so the loading state appears only while no rows are shown.
     */
    private boolean isNotLoadData = true;
    /**
     * Running sum of vertical scroll deltas from the list, in pixels; the fade is computed from it
     * against scrollRange.
     */
    int scrollDistance = 0;
    int scrollRange = 0;

    /**
     * Clamps alpha to 0..255 before applying it; mutate() gives this background its own drawable
     * state, so changing its alpha leaves other users of the same resource untouched.
     */
    private void setSystemBarAlpha(int alpha) {
        if (alpha < 0) {
            alpha = 0;
        }
        topLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.img_play_cwhite));
        topLayout.getBackground().mutate().setAlpha(alpha >= 255 ? 255 : alpha);
    }

    /**
     * Only the tag and the search value are put in the extras; initData falls back to an empty
     * city name, city id -1 and an empty destination type for the keys not set here.
     */
    public static void startActivity(Context context, String tagName, String webUrl) {
        Intent intent = new Intent(context, PlayCityRecommendActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("TAG_NAME", tagName);
        bundle.putString("PERSONAL_VALUE", webUrl);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void doBusiness() {
        // The first page request; the same five arguments are reused by onRefresh and onLoadMore.
        getPresenter().getSearchProducts(mPersonalValue, mPage, pageSize, mCityId, destinationType);
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        mPersonalValue = bundle.getString("PERSONAL_VALUE");
        mCityName = bundle.getString("CITY_NAME", "");
        mTagName = bundle.getString("TAG_NAME", "");
        // -1 is the id used when no city was passed, and it is forwarded to the presenter as is.
        mCityId = bundle.getLong("CITY_ID", -1);
        destinationType = bundle.getString("DESTINATION_TYPE", "");
    }

    @Override
    public void initView(Bundle bundle, View rootView) {
        titleBar.setVisibility(View.GONE);
        findView(R.id.iv_back).setOnClickListener(this);

        recommendNameView = (TextView) findViewById(R.id.tv_recommend_name);
        // The heading reads "tag · city" when a city name exists, otherwise just the tag; the same
        // rule is repeated for the bar title and the adapter.
        if (TextUtils.isEmpty(mCityName))
            recommendNameView.setText(mTagName);
        else
            recommendNameView.setText(mTagName + " · " + mCityName);

        // 设置渐变
        topLayout = (RelativeLayout) findView(R.id.rl_top);
        backIcon = (ImageView) findView(R.id.iv_back);
        titleView = (TextView) findView(R.id.tv_title);

        if (TextUtils.isEmpty(mCityName))
            titleView.setText(mTagName);
        else
            titleView.setText(mTagName + " · " + mCityName);
        // The bar title starts hidden; only the scroll listener makes it visible, once the bar is
        // mostly opaque.
        titleView.setVisibility(View.INVISIBLE);

        mNoCommentData = (RelativeLayout) rootView.findViewById(R.id.rl_no_comment_data);
        recyclerView = (SuperRecyclerView) rootView.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setLoadingListener(this);

        if (TextUtils.isEmpty(mCityName)) {
            adapter = new PlayCityRecommendAdapter(this, mTagName);
        } else {
            adapter = new PlayCityRecommendAdapter(this, mTagName + " · " + mCityName);
        }
        recyclerView.setAdapter(adapter);
        // The fade distance is 10 dp converted to pixels, so the bar reaches full opacity after
        // about 10 dp of scrolling.
        scrollRange = SizeUtils.dp2px(10);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollDistance += dy;
                // Alpha grows linearly with scrollDistance: with a scrollRange of 30 px, a
                // distance of 15 px gives 127, above 125, so the title shows and the back icon
                // turns black; 60 px gives 510, which setSystemBarAlpha caps to 255.
                int alpha = (int) (scrollDistance * 1.0f / scrollRange * 255);
                setSystemBarAlpha(alpha);
                if (alpha > 125) {
                    titleView.setVisibility(View.VISIBLE);
                    backIcon.setImageDrawable(ContextCompat.getDrawable(PlayCityRecommendActivity.this, R.drawable.ic_back_black));
                } else {
                    titleView.setVisibility(View.GONE);
                    backIcon.setImageDrawable(ContextCompat.getDrawable(PlayCityRecommendActivity.this, R.drawable.ic_back_white));
                }
            }
        });

    }

    @NonNull
    @Override
    public PlayCityRecommendPresenter createPresenter() {
        return new PlayCityRecommendPresenter(this);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_play_city_recommend;
    }

    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }


    @Override
    public void onCompleted(int loadType) {
        loadComplete();
    }


    @Override
    public void onError(Throwable e, int type) {
        // Both the refresh and load-more spinners are stopped, since either kind of request may
        // have failed.
        recyclerView.completeRefresh();
        recyclerView.completeLoadMore();
        // Only a failure on the first page replaces the screen with the error state. A failed
        // later page keeps the rows already shown and leaves mPage unchanged, so the next
        // load-more asks for the same page.
        if (mPage == 1) {
            loadError(e);
        }
    }

    @Override
    public void onGetCommentListSuccess(List<PlaySearchProductBean> listData, int type) {
        recyclerView.completeRefresh();
        recyclerView.completeLoadMore();
        if (listData != null && listData.size() > 0) {
            isNotLoadData = false;
            // A first-page result, from the initial load or a refresh, replaces the existing rows
            // instead of appending.
            if (mPage == 1) {
                adapter.clearAllData();
            }
            adapter.addDatas(listData);
            // Example with pageSize 20: 20 rows means more may exist, so mPage goes from 1 to 2; 7
            // rows marks the end and mPage stays.
            if (listData.size() < pageSize) {
                recyclerView.setNoMore(true);
            } else {
                mPage++;
            }
        } else {
            // An empty first page swaps the list for the empty-state layout; an empty later page
            // only ends load-more.
            if (mPage == 1) {
                isNotLoadData = true;
                mNoCommentData.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                recyclerView.setNoMore(true);
            }
        }
    }

    @Override
    public void showProgress(int type) {
        if (isNotLoadData) {
            loading();
        }
    }

    @Override
    public void onRefresh() {
        mPage = 1;
        getPresenter().getSearchProducts(mPersonalValue, mPage, pageSize, mCityId, destinationType);
    }

    @Override
    public void onLoadMore() {
        // Requests the current mPage, which onGetCommentListSuccess already advanced after the
        // last full page.
        getPresenter().getSearchProducts(mPersonalValue, mPage, pageSize, mCityId, destinationType);
    }

    @Override
    public void onMoveUp() {
        // Both movement callbacks reset the summed scroll offset to 0, so the next fade
        // computation starts from an unscrolled bar.
        scrollDistance = 0;
    }

    @Override
    public void onMoveOver() {
        scrollDistance = 0;
    }

}
