/*
 * Shows the user's comments in two swipeable tabs, each backed by a MyCommentFragment, below a
 * header view inside a ScrollableLayout, with a tab strip bound to the ViewPager. The title bar's
 * right button toggles edit mode on the fragment currently shown. While editing, swiping and tab
 * taps are locked and a delete bar appears. Tapping delete takes that fragment's selected item,
 * confirms it in a dialog and hands the item back to the same fragment to delete. Public methods
 * let other code set the right button, the edit UI, the button's visibility and the header's
 * pending count, all through fields that initView fills.
 */
package com.beldavik.module.member.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.base.MvpPresenter;
import com.beldavik.model.TabBean;
import com.beldavik.module.member.adapter.MyCommentFragmentAdapter;
import com.beldavik.module.member.fragment.MyCommentFragment;
import com.beldavik.module.member.widget.MyCommentHeadView;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.view.UIsUtils;
import com.beldavik.view.dialog.ConfirmDialog;
import com.beldavik.view.magicindicator.LetvCommonTabAdapter;
import com.beldavik.view.magicindicator.MagicIndicator;
import com.beldavik.view.magicindicator.ViewPagerHelper;
import com.beldavik.view.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.beldavik.view.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.beldavik.view.scrollablelayoutlib.ScrollableHelper;
import com.beldavik.view.scrollablelayoutlib.ScrollableLayout;
import com.beldavik.view.titlebar.CommonTitleBar;
import com.beldavik.view.viewpager.ScrollCustomViewPager;

import java.util.ArrayList;
import java.util.List;

public class MyCommentActivity extends MvpBaseActivity  {

    /**
     * Scroll container whose active scrollable child is switched on every page change, so vertical
     * scrolling hands off to the page on screen.
     */
    private ScrollableLayout mScrollView;
    private ScrollCustomViewPager mViewPager;
    /**
     * Kept as a field because edit mode turns tab taps off and on through setNoClickChange.
     */
    private LetvCommonTabAdapter mTabAdapter;
    private MagicIndicator mMagicInicatorMove;

    private MyCommentHeadView mHeaderView;
    /**
     * Delete bar, visible only while the current page is in edit mode.
     */
    private RelativeLayout mDeleteLayout;
    private TextView mDeleteTv;

    private MyCommentFragmentAdapter mAdapter;

    private void initViewMagic(MagicIndicator magicIndicator) {
        mTabAdapter = new LetvCommonTabAdapter() {
            @Override
            public int getNavigatorWidth() {
                // The tab strip takes three quarters of the screen; on a 1080px-wide screen that
                // is 1080 * 3 / 4 = 810px.
                return UIsUtils.getScreenWidth() * 3 / 4;
            }
        };
        mTabAdapter.setTextInCenter(true);
        // Gives the adapter the pager so that tapping a tab can move it.
        mTabAdapter.setViewPager(mViewPager);
        mTabAdapter.setNormalColor(Color.parseColor("#555555"));
        mTabAdapter.setSelectedColor(Color.parseColor("#FFCB00"));
        mTabAdapter.setTextSize(UIsUtils.spToPx(15));
        mTabAdapter.setLineWidth(SizeUtils.dp2px(30));
        mTabAdapter.setLineYOffsetMode(LinePagerIndicator.Y_OFFSET_FROM_CONTENT);
        mTabAdapter.setLineYOffset(0);
        mTabAdapter.setSelectedBold(true);
        mTabAdapter.setRoundRadius(SizeUtils.dp2px(4));
        mTabAdapter.setNoTitleClip(true);
        mTabAdapter.setTitleNotGradualChange(true);

        mTabAdapter.setRoundRadius(SizeUtils.dp2px(4));
        mTabAdapter.setTextSize(UIsUtils.dipToPx(15));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(mTabAdapter);
        commonNavigator.setFollowTouch(false);
        commonNavigator.setSkimOver(false);
        commonNavigator.setCenter(true);
        magicIndicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the indicator so the line follows
        // swipes.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }
    /**
     * 跳转到我的评论
     */
    public static void startActivityToMyComment(Context context) {
        Intent intent = new Intent(context, MyCommentActivity.class);
        context.startActivity(intent);
    }
    @Override
    public int bindLayout() {
        return R.layout.activity_my_comment;
    }

    @Override
    public void initTitleBar() {
        titleBar.setListener((view, clickType, text) -> {
            switch (clickType) {
                // left buttons: go back
                case CommonTitleBar.ACTION_LEFT_TEXT:
                case CommonTitleBar.ACTION_LEFT_BUTTON:
                    onBackPressed();
                    break;
                // right buttons: toggle manage/done
                case CommonTitleBar.ACTION_RIGHT_TEXT:
                case CommonTitleBar.ACTION_RIGHT_BUTTON:
                    // Edit state is read from the fragment on screen, so each tab keeps its own
                    // isComplete flag.
                    MyCommentFragment myCommentFragment = mAdapter.getCurrentMyCommentFragment();
                    // isComplete true means the page is already editing, so this branch leaves
                    // edit mode: it restores the "管理" label, hides the delete bar, and allows tab
                    // taps and swiping again.
                    if (myCommentFragment.isComplete()) {
                        titleBar.setRightTextView("管理");
                        mDeleteLayout.setVisibility(View.GONE);
                        mTabAdapter.setNoClickChange(false);
                        mViewPager.setScrollble(true);
                        myCommentFragment.setComplete(false);
                    } else {
                        // Entering edit mode locks tab taps and swiping, so the page cannot change
                        // while the delete bar acts on this fragment.
                        titleBar.setRightTextView("完成");
                        mTabAdapter.setNoClickChange(true);
                        mViewPager.setScrollble(false);
                        mDeleteLayout.setVisibility(View.VISIBLE);
                        myCommentFragment.setComplete(true);
                    }
                    break;
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState,View view) {
        titleBar.setCenterTextView(getResources().getString(R.string.my_comment));
        titleBar.setRightTextView("管理");

        mHeaderView = (MyCommentHeadView) findView(R.id.rl_head_view);
        mDeleteLayout = (RelativeLayout) findView(R.id.delete_layout);
        mDeleteTv = (TextView) findView(R.id.delete_tv);
        // The activity itself handles this tap; delete_tv is the id matched in onWidgetClick.
        mDeleteTv.setOnClickListener(this);
        mMagicInicatorMove = view.findViewById(R.id.magic_inicator_move);
        mViewPager = view.findViewById(R.id.viewpager);
        mScrollView = view.findViewById(R.id.scrollableLayout);
        mScrollView.setTopOffset(SizeUtils.dp2px(46));

        List<TabBean> tabBeans = new ArrayList<>();
        // Each TabBean pairs a tab label with a number passed on to the adapter; tab order here is
        // page order.
        tabBeans.add(new TabBean("酒店", 2));
        tabBeans.add(new TabBean("玩乐", 3));
        mAdapter = new MyCommentFragmentAdapter(getSupportFragmentManager(),tabBeans);

        mViewPager.setAdapter(mAdapter);
        // With only two pages, a limit of 2 keeps every page attached once it has been created.
        mViewPager.setOffscreenPageLimit(2);

        // Registers the first page's scrollable by hand, because onPageSelected is not called for
        // the page shown at start; the cast requires every adapter item to implement
        // ScrollableContainer.
        mScrollView.getHelper().setCurrentScrollableContainer((ScrollableHelper.ScrollableContainer)
                mAdapter.getItem(0));

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                mScrollView.getHelper().setCurrentScrollableContainer((ScrollableHelper.ScrollableContainer)
                        mAdapter.getItem(position));
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

        });

        // Runs last because initViewMagic binds to mViewPager, which is only set above.
        initViewMagic(mMagicInicatorMove);
    }

    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            case R.id.delete_tv:
                final MyCommentFragment myCommentFragment = mAdapter.getCurrentMyCommentFragment();
                // TextUtils.isEmpty covers both null and "", meaning nothing is selected, so a
                // toast is shown instead of the dialog.
                final String selectedItem = myCommentFragment.getSelectedItem();
                if (TextUtils.isEmpty(selectedItem)) {
                    ToastUtils.showShort("请选择需要删除的评论");
                } else {
                    // The fragment and the item are captured as finals, so the confirm callback
                    // deletes what was selected when the dialog opened.
                    final ConfirmDialog confirmDialog = new ConfirmDialog(currentActivity);
                    confirmDialog.setTitle("删除点评");
                    confirmDialog.setMessage("您确定要删除该条评论吗?");
                    confirmDialog.setConfirmLayoutBack(R.drawable.shape_ffffffff_corner_14);
                    // Cancel gets a null listener, so it only closes the dialog.
                    confirmDialog.setNoOnclickListener(R.string.common_dialog_cancel, null);
                    confirmDialog.setYesOnclickListener(R.string.common_dialog_submit, new ConfirmDialog.OnYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            myCommentFragment.deleteComment(selectedItem);
                        }
                    });
                    confirmDialog.show();
                }
                break;
        }
    }

    /**
     * 顶部右侧管理/完成按钮点击 事件
     */
    public void rightBtnClick() {
        // Triggers the right title view's click handling as if the user had tapped it.
        titleBar.getRightTextView().performClick();
    }

    /**
     * Changes only the label and the delete bar; unlike the title bar toggle, it leaves tab taps,
     * swiping and the fragment's complete flag as they are.
     */
    public void setEditState(boolean edit) {
        if (edit) {
            titleBar.setRightTextView("完成");
            mDeleteLayout.setVisibility(View.VISIBLE);
        } else {
            titleBar.setRightTextView("管理");
            mDeleteLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 设置顶部右侧管理按钮隐藏/显示
     */
    public void setTvRightVisible(int visibility) {
        titleBar.setTvRightVisible(visibility);
    }

    /**
     * 设置未提交评论数量
     */
    public void setUnCommentNum(int num){
        // Passes the count straight to the header view.
        mHeaderView.setUnCommentNum(num);
    }

    @Override
    public void doBusiness() {

    }

    @NonNull
    @Override
    public MvpPresenter createPresenter() {
        return null;
    }

    @Override
    public void showProgress(int percent) {

    }

    @Override
    public void onCompleted(int requestId) {

    }

    @Override
    public void onError(Throwable e, int requestId) {

    }
}
