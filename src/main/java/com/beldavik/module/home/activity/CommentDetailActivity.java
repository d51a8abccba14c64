/*
 * Shows one hotel comment passed in by the caller as a header, followed by a paged list of related
 * comments fetched through the presenter. initData reads the comment, search type and region from
 * the launch bundle, and initView builds the screen around them. When the enter transition ends,
 * the first page is requested, and the presenter reports back through showProgress,
 * onGetHotelCommentDetailList, onError and onCompleted. mPageNum is the state shared by the
 * load-more footer, the transition callback and the EventBus retry event, and it advances only
 * after a full page arrives. A scroll listener fades in the top bar, and a layout listener reports
 * each newly exposed list item.
 */
package com.beldavik.module.home.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.model.HotelCommentDetailBean;
import com.beldavik.model.home.HomeCommentBean;
import com.beldavik.module.home.adapter.CommentDetailAdapter;
import com.beldavik.module.home.presenter.CommentDetailPresenter;
import com.beldavik.module.home.view.ICommentDetailView;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.EventBusUtils;
import com.beldavik.util.LogUtils;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.OffsetLinearLayoutManager;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.easytransition.EasyTransition;
import com.beldavik.util.easytransition.EasyTransitionOptions;
import com.beldavik.util.sensors.SensorsUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentDetailActivity extends MvpBaseActivity<ICommentDetailView, CommentDetailPresenter>
        implements ICommentDetailView {

    /**
     * Next page to request, starting at 1; it stays unchanged after a short or empty page or an
     * error, so a later request asks for the same page again.
     */
    private int mPageNum = 1;
    /**
     * A page with fewer items than this is treated as the last one.
     */
    private int mPageSize = 10;
    private HomeCommentBean mHomeCommentBean;
    private RecyclerView mRecyclerView;
    private RelativeLayout mContentRl;
    private TextView mTitleTv;
    private ImageView mImageView;
    private TextView mUserNameTv;
    private ImageView mBackIv;
    private RelativeLayout mTopViewRl;

    private CommentDetailAdapter mAdapter;
    private SmartRefreshLayout mSmartRefreshLayout;
    private OffsetLinearLayoutManager mLayoutManager;
    /**
     * Passed unchanged to the presenter with every page request.
     */
    private int mSearchType;
    private String mRegionId;

    /**
     * Builds the adapter's header item from the passed-in comment. It is called with null before
     * any response, and again with the response's hotel result when the first page arrives.
     */
    private HotelCommentDetailBean.HotelCommentDetail createHeadViewData(HotelCommentDetailBean.CommentHotelResult hotelResult) {
        HotelCommentDetailBean.HotelCommentDetail headData = new HotelCommentDetailBean.HotelCommentDetail();
        headData.avatar = getPassCommentInfo().getAvatar();
        headData.nickName = getPassCommentInfo().getNickName();
        headData.level = getPassCommentInfo().getLevel();
        headData.totalScore = getPassCommentInfo().getTotalScore();
        headData.commentContent = getPassCommentInfo().getCommentContent();
        headData.checkIn = getPassCommentInfo().getCheckIn();
        headData.commentImgUrls = getPassCommentInfo().getCommentImgUrls();
        headData.commentDate = getPassCommentInfo().getCommentDate();
        headData.layoutName = getPassCommentInfo().getLayoutName();
        headData.specialUse = -1;
        headData.hotelResultVO = hotelResult;
        return headData;
    }

    @Override
    @NonNull
    public CommentDetailPresenter createPresenter() {
        return new CommentDetailPresenter(currentActivity);
    }

    public long getCommentId() {
        return mHomeCommentBean.getId();
    }

    public long getHotelId() {
        return mHomeCommentBean.getHotelId();
    }

    public HomeCommentBean getPassCommentInfo() {
        return mHomeCommentBean;
    }

    public String getRegionId() {
        return mRegionId;
    }

    public int getSearchType() {
        return mSearchType;
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, CommentDetailActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_comment_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // Without a passed-in comment (the no-argument startActivity) there is nothing to show or
        // request, so the screen leaves at once.
        if (mHomeCommentBean == null) {
            finish();
            return;
        }
        EventBusUtils.register(this);
        contentView.findViewById(R.id.iv_comment_back).setOnClickListener(this);
        mBackIv = contentView.findViewById(R.id.iv_comment_back);
        mTopViewRl = contentView.findViewById(R.id.rl_top);
        mSmartRefreshLayout = (SmartRefreshLayout) findView(R.id.srl_refreshLayout);
        // Pull-to-refresh is off, so more items arrive only through load-more at the bottom.
        mSmartRefreshLayout.setEnableRefresh(false);
        mSmartRefreshLayout.setEnableLoadMore(true);
        mSmartRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                CommentDetailActivity.this.onLoadMore();
            }
        });
        mRecyclerView = (RecyclerView) findView(R.id.cl_photo);
        mContentRl = (RelativeLayout) findView(R.id.rl_fragment_content);
        mLayoutManager = new OffsetLinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new CommentDetailAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        // This header is added before any request, so an adapter holding exactly one item means no
        // page has loaded yet; showProgress and onError rely on that.
        mAdapter.addHeadView(createHeadViewData(null));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int verticalOffset = mLayoutManager.getVerticalScrollOffset();

                // The bar reaches full opacity after 150dp of scrolling. For example, a 75dp
                // offset gives a proportion of 0.5 and an alpha of 127.5, which rounds to 128.
                // Past 150dp the value exceeds 255 and the opaque branch is used.
                int defaultVerticalOffset = SizeUtils.dp2px(150);
                float scrollProportion = Math.abs(verticalOffset) / (float) defaultVerticalOffset;

                float dy2Percent = scrollProportion * 255;
                onTitleScrollAction(dy2Percent, mLayoutManager.findFirstVisibleItemPosition());
            }
        });
        mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            //上一次可见位置
            int mLastVisiblePosition = -1;

            @Override
            public void onGlobalLayout() {

                //可见位置未发生改变
                if (mLastVisiblePosition == mLayoutManager.findFirstVisibleItemPosition()) {
                    return;
                }

                mLastVisiblePosition = mLayoutManager.findFirstVisibleItemPosition();
                LogUtils.eTag("可见位置", mLayoutManager.findFirstVisibleItemPosition());
                HotelCommentDetailBean.HotelCommentDetail data =
                        mAdapter.getDatas().get(mLastVisiblePosition);
                // Position 0 is the header, so only list comments are reported; the last argument
                // is true for the first comment under the header.
                if (mLastVisiblePosition > 0) {

                    SensorsUtils.commentBrow(
                            "曝光",
                            CommonUtils.getLevelString(data.level),
                            data.commentDate,
                            data.commentImgUrls.split(",").length,
                            data.commentContent.length(),
                            mLastVisiblePosition,
                            Integer.parseInt(String.valueOf(data.hotelId)),
                            data.hotelName,
                            data.countryName,
                            data.cityName,
                            mLastVisiblePosition == 1);
                }
            }
        });

        mTitleTv = contentView.findViewById(R.id.tv_title);
        mImageView = contentView.findViewById(R.id.iv_image);
        mUserNameTv = contentView.findViewById(R.id.tv_name);
        if (mHomeCommentBean != null) {
            if (TextUtils.isEmpty(mHomeCommentBean.getNickName())) {
                mUserNameTv.setText("花粉");
            } else {
                mUserNameTv.setText(mHomeCommentBean.getNickName());
            }
            LyGlideUtils.loadCircleImage(mHomeCommentBean.getAvatar(), mImageView, R.drawable.ic_user_default, SizeUtils.dp2px(30));
        }

        // A restored activity skips the animation (0ms instead of 200ms). The first page is
        // requested only when the animation ends, so loading never overlaps the transition.
        EasyTransition.enter(this, savedInstanceState != null ? 0L : 200L,
                new DecelerateInterpolator(), new AnimatorListenerAdapter() {
                    @Override public void onAnimationEnd(Animator animation) {
                        setContentVisible();
                        mTopViewRl.setVisibility(View.VISIBLE);
                        // Rebinds the header after the content background and top bar become
                        // visible.
                        mAdapter.notifyItemChanged(0);
                        onLoadMore();
                    }});
    }

    @Override
    public void initData(Bundle passBundle) {
        // These keys must match the ones written by the five-argument startActivity.
        mHomeCommentBean = passBundle.getParcelable("COMMENT_BEAN");
        mSearchType = passBundle.getInt("SEARCH_TYPE");
        mRegionId = passBundle.getString("REGION_ID");
    }

    @Override
    public void doBusiness() {
    }

    @Override
    public void onWidgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_comment_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void showProgress(int reqCode) {
        // The loading indicator appears only while the list holds just the header, so later pages
        // rely on the footer instead.
        if (mAdapter.getDatas().size() == 1) loading();
    }

    @Override
    public void onError(Throwable e, int reqCode) {
        // A failure on the first page shows the adapter's network view and disables load-more. For
        // later pages, the request code is handed to adjustNetworkView and load-more stays as it
        // was.
        if (mAdapter.getDatas().size() == 1) {
            mAdapter.addNetworkView(reqCode);
            mSmartRefreshLayout.setEnableLoadMore(false);
            return;
        }

        mAdapter.adjustNetworkView(reqCode);
    }

    @Override
    public void onGetHotelCommentDetailList(HotelCommentDetailBean hotelCommentDetailBean) {
        // Stops the footer animation first, so it also stops on an empty response.
        mSmartRefreshLayout.finishLoadMore();
        if (hotelCommentDetailBean.hotelComments != null && hotelCommentDetailBean.hotelComments.size() > 0) {
            // Only the first page carries the hotel result into the header, through a second
            // addHeadView call.
            if (mPageNum == 1) {
                HotelCommentDetailBean.HotelCommentDetail headViewData = createHeadViewData(hotelCommentDetailBean.hotelResult);
                mAdapter.addHeadView(headViewData);
            }

            mAdapter.addDatas(hotelCommentDetailBean.hotelComments);

            // With a page size of 10, a page of 7 ends paging and adds the footer, while a page of
            // 10 moves mPageNum to the next page. If the last page holds exactly 10 items, the
            // next request comes back empty and takes the else branch.
            if (hotelCommentDetailBean.hotelComments.size() < mPageSize) {
                mSmartRefreshLayout.setEnableLoadMore(false);
                mAdapter.addFootView();
            } else {
                mPageNum++;
                mSmartRefreshLayout.setEnableLoadMore(true);
            }
        } else {
            mSmartRefreshLayout.setEnableLoadMore(false);
            mAdapter.addFootView();
        }
    }

    @Override
    public void onCompleted(int reqCode) {
        loadComplete();
    }

    public void setContentVisible() {
        mContentRl.setBackgroundColor(ContextCompat.getColor(this, R.color.cF8F8F8));
    }

    /**
     * dy is the bar alpha on a 0–255 scale. While the header is the first visible item, the bar
     * turns whiter as dy grows and keeps the white back icon. From 255 on, it switches to the
     * avatar, the name and the black icon. Once the header scrolls away, the title text and an
     * opaque bar take over.
     */
    public void onTitleScrollAction(float dy, int findFirstVisibleItemPosition) {

        if (findFirstVisibleItemPosition == 0) {
            mTitleTv.setVisibility(View.GONE);
            if (dy < 255) {
                mTopViewRl.setBackgroundColor(Color.argb(Math.round(dy), 255, 255, 255));
                mImageView.setVisibility(View.GONE);
                mUserNameTv.setVisibility(View.GONE);
                mBackIv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_back_white));
            } else {
                mTopViewRl.setBackgroundColor(Color.argb(255, 255, 255, 255));
                mImageView.setVisibility(View.VISIBLE);
                mUserNameTv.setVisibility(View.VISIBLE);
                mBackIv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_back_black));
            }
        } else {
            mImageView.setVisibility(View.GONE);
            mUserNameTv.setVisibility(View.GONE);
            mTitleTv.setVisibility(View.VISIBLE);
            mTopViewRl.setBackgroundColor(Color.argb(255, 255, 255, 255));
            mBackIv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_back_black));
        }
    }

    /**
     * Always asks for mPageNum. Because that number is unchanged after a failure, this also serves
     * as a retry of the same page.
     */
    public void onLoadMore() {
        getPresenter().getCommentListDatas(getHotelId(), getCommentId(), getSearchType(), getRegionId(),
                mPageNum, mPageSize);
    }

    /**
     * 评论列表请求重试事件
     */
    public static class HotelCommentRetry{}
    /**
     * Delivered on the main thread because it starts a request whose callbacks update views; it
     * repeats the current page request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRetryRequest(HotelCommentRetry hotelCommentRetry) {
        onLoadMore();
    }
    /**
     * The context is cast to Activity, so it must be one. The shared transition element is the
     * child with id cl_photo inside the given view, and the bundle keys here must match those read
     * in initData.
     */
    public static void startActivity(Context context, HomeCommentBean data, int searchType,String regionId, View view) {

        EasyTransitionOptions options =
                EasyTransitionOptions.makeTransitionOptions((Activity) context, view.findViewById(R.id.cl_photo));
        Intent intent = new Intent(context, CommentDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("COMMENT_BEAN",data);
        bundle.putInt("SEARCH_TYPE",searchType);
        bundle.putString("REGION_ID",regionId);
        intent.putExtras(bundle);
        EasyTransition.startActivity(intent, options);
    }

    @Override
    public void onDestroy() {
        // Pairs with the EventBusUtils.register call in initView, so retry events stop reaching
        // this destroyed screen.
        super.onDestroy();
        EventBusUtils.unregister(this);
    }
}
