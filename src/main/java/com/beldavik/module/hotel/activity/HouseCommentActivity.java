/*
 * Shows a hotel's reviews as two ViewPager tabs, one built from each of two presenter requests
 * started in doBusiness. Each reply arrives through getMemberData with a type, is stored, and sets
 * a flag; once both flags are set the filter bar, tab adapter, indicator and starting tab are set
 * up together. onCompleted clears the loading view only after both replies are in, and the filter
 * bar can collapse the app bar so the tab indicator sits at the top.
 */
package com.beldavik.module.hotel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.model.HouseCommentModel;
import com.beldavik.model.LayoutInfoModel;
import com.beldavik.module.hotel.adapter.HouseCommentAdapter;
import com.beldavik.module.hotel.presenter.HouseCommentPresenter;
import com.beldavik.module.hotel.view.IHouseCommentView;
import com.beldavik.module.hotel.widget.CommentFilterView;
import com.beldavik.module.hotel.widget.HouseCommentHeadView;
import com.beldavik.util.SenCheUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.view.UIsUtils;
import com.beldavik.view.magicindicator.LetvCommonTabAdapter;
import com.beldavik.view.magicindicator.MagicIndicator;
import com.beldavik.view.magicindicator.ViewPagerHelper;
import com.beldavik.view.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.beldavik.view.viewpager.ScrollCustomViewPager;

public class HouseCommentActivity extends MvpBaseActivity<IHouseCommentView, HouseCommentPresenter> implements IHouseCommentView {
    public static final String HOTEL_ID = "HOTEL_ID";
    private MagicIndicator mMoveIndicatorView;
    private CommentFilterView mFilterLl;
    private long mHotelId;
    /**
     * Score from the launch bundle, passed to the header view with the server's score data.
     */
    private int mScore;
    private ScrollCustomViewPager mViewPager;
    private HouseCommentHeadView mHeadView;
    private HouseCommentModel mMemberModel;
    private HouseCommentModel mOtherModel;
    private AppBarLayout mAppBarLayout;
    /**
     * Become true once the type 0 and the other-type reply arrive; never reset, so the pager is
     * built once.
     */
    private boolean isMember, isOther;

    @Override
    public int bindLayout() {
        return R.layout.activity_house_comment;
    }

    @NonNull
    @Override
    public HouseCommentPresenter createPresenter() {
        return new HouseCommentPresenter(this);
    }

    @Override
    public void doBusiness() {
        // Two requests are fired back to back; their replies may come in either order, which is
        // why getMemberData waits for both.
        getPresenter().getMemberComment(mHotelId, 1, 10, 0, 0, 0, 1);
        getPresenter().getCommentData(mHotelId, 1, 10, 1);
    }

    public static void startActivityToHouseComment(Context activity, long hotelId, int score) {
        Intent intent = new Intent(activity, HouseCommentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong(HOTEL_ID, hotelId);
        bundle.putInt("score", score);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mHotelId = savedInstanceState.getLong(HOTEL_ID);
        mScore = savedInstanceState.getInt("score");
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        titleBar.setCenterTextView(getResources().getString(R.string.comment_detail));
        titleBar.getButtomLine().setVisibility(View.GONE);
        mMoveIndicatorView = findView(R.id.magic_inicator_move);
        mAppBarLayout = findView(R.id.appbar_layout);
        mFilterLl = findView(R.id.filter_ll);
        mViewPager = findView(R.id.house_comment_viewPager);
        mHeadView = findView(R.id.house_comment_head_view);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // The filter bar shows only on tab 0, and only when the member response carried
                // search criteria. A missing member model or attachments hides the filter bar.
                if (position == 0 && mMemberModel != null && mMemberModel.getAttachments() != null
                        && mMemberModel.getAttachments().getSearchCriteria() != null) {
                    mFilterLl.setVisibility(View.VISIBLE);
                } else {
                    mFilterLl.dismiss();
                    mFilterLl.setVisibility(View.GONE);
                }
                // Logged on every tab change, including the one made by setCurrentItem in
                // getMemberData.
                SenCheUtils.appClickCustomize("酒店评论_点击Tab");
            }
        });
        mFilterLl.setScrollListener(position -> {
            // Collapses the app bar first so the filter panel for this position opens with the
            // indicator at the top.
            scrollToTop();
            mFilterLl.showLayout(position);
        });
        mFilterLl.setHotelId(mHotelId);
    }

    @Override
    public void showProgress(int code) {
        loading();
    }

    @Override
    public void onError(Throwable throwable, int code) {
        // Either request failing shows the error view.
        loadError(throwable);
    }

    @Override
    public void onCompleted(int code) {
        // Hides loading only once both replies have been stored; the first completion leaves it
        // showing.
        if (isOther && isMember) {
            loadComplete();
        }
    }

    @Override
    public void onGetLayout(LayoutInfoModel bean) {

    }

    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    public synchronized void getMemberData(HouseCommentModel item, int type) {
        if (type == 0) {// 0为本店会员点评，1为其他店会员点评
            if (item != null && item.getAttachments() != null && item.getAttachments().getScore() != null) {
                // The header is filled as soon as the type 0 reply has score data, before the
                // other reply arrives.
                mHeadView.setData(item.getAttachments().getScore(), mScore, item.getAttachments().getDynamicScore());
            }
            mMemberModel = item;
            isMember = true;
        } else {
            mOtherModel = item;
            isOther = true;
        }
        // Both flags must be set before anything touches mMemberModel and mOtherModel together.
        // A null model, or a null getData(), counts as having no reviews.
        if (isMember && isOther) {
            if (mMemberModel != null && mMemberModel.getAttachments() != null) {
                mFilterLl.setData(mMemberModel.getAttachments().getSearchCriteria());
            }
            int home = 0;// 0 本店点评，1 其他店点评
            int memberSize = mMemberModel != null && mMemberModel.getData() != null ? mMemberModel.getData().size() : 0;
            int otherSize = mOtherModel != null && mOtherModel.getData() != null ? mOtherModel.getData().size() : 0;
            // Example: 3 own-store reviews and 8 others gives home 1; 5 or more own reviews, or 3
            // against 3, keeps home 0.
            if (memberSize < 5 && memberSize < otherSize) {
                home = 1;
            }
            if (home == 1) {
                // The filter bar belongs to tab 0, so it is hidden when the pager opens on tab 1.
                mFilterLl.setVisibility(View.GONE);
            }
            HouseCommentAdapter houseCommentAdapter = new HouseCommentAdapter(getSupportFragmentManager(), mMemberModel, mOtherModel, mHotelId);
            mViewPager.setAdapter(houseCommentAdapter);
            // Must follow setAdapter, since the indicator reads tabs from the pager's adapter.
            initViewMagic(mMoveIndicatorView);
            mViewPager.setCurrentItem(home);
        }

    }

    @Override
    public void getDeleteStatus(int deleteStatus) {

    }

    private void initViewMagic(MagicIndicator magicIndicator) {
        LetvCommonTabAdapter letvCommonTabAdapter = new LetvCommonTabAdapter() {
            @Override
            public int getNavigatorWidth() {
                // Navigator spans the screen width less 6dp.
                return UIsUtils.getScreenWidth() - UIsUtils.dipToPx(6);
            }
        };
        letvCommonTabAdapter.setTextInCenter(true);
        letvCommonTabAdapter.setViewPager(mViewPager);
        letvCommonTabAdapter.setNormalColor(0xFF555555);
        // Normal and selected text colors are equal, so the selected tab is marked by bold text
        // and the underline only.
        letvCommonTabAdapter.setSelectedColor(0xFF555555);
        letvCommonTabAdapter.setSelectedLineColor(0xFFFFBA19);
        letvCommonTabAdapter.setTextSize(UIsUtils.spToPx(15));
        letvCommonTabAdapter.setLineMeasureMode(1);
        letvCommonTabAdapter.setLineYOffset(0);
        letvCommonTabAdapter.setSelectedBold(true);
        letvCommonTabAdapter.setXOffSet(SizeUtils.dp2px(15f));// 指示器距离左右多长
        letvCommonTabAdapter.setRoundRadius(SizeUtils.dp2px(4f));
        letvCommonTabAdapter.setLineYOffsetMode(4);// y轴偏移量
        letvCommonTabAdapter.setTitleNotGradualChange(true);// 是否关闭字体颜色 渐变
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(letvCommonTabAdapter);
        commonNavigator.setFollowTouch(false);
        commonNavigator.setSkimOver(false);
        commonNavigator.setCenter(true);
        magicIndicator.setNavigator(commonNavigator);
        // Links pager scroll and selection to the indicator.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }

    public void scrollToTop() {
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
            // Sets the offset to minus the indicator's y, which pushes the app bar up until the
            // indicator reaches the top; with any other behavior type nothing moves.
            appBarLayoutBehavior.setTopAndBottomOffset((int) -mMoveIndicatorView.getY());
        }
    }
}
