/*
 * Shows a swipeable viewer over a list of photo strings passed in the launch bundle, with an
 * "index/total" counter and a confirm-before-delete action. initData reads the photo list and
 * start index. initView then inflates one page view per photo, hands those views and the list to
 * the pager adapter, and jumps to the start index. A delete removes the same index from both
 * parallel lists, refreshes the counter and posts a JourneyImgEvent on the default EventBus
 * carrying the removed position.
 */
package com.beldavik.module.member.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.base.MvpPresenter;
import com.beldavik.model.event.JourneyImgEvent;
import com.beldavik.module.journey.adapter.ImgPageAdapter;
import com.beldavik.util.ToastUtils;
import com.beldavik.view.dialog.ConfirmDialog;
import com.beldavik.view.viewpager.ViewPagerFixed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @Des 查看图片编辑
 */
public class CommentsPhotoDetailActivity extends MvpBaseActivity {
    /**
     * Bundle keys shared by startCommentsPhotoDetailActivity and initData; both sides must use the
     * same constants or the values come back null/0.
     */
    public static final String PHOTO_OBJ = "photo_obj";
    public static final String INDEX = "index";
    private ViewPagerFixed mViewPager;
    private TextView mChangeTv;
    private TextView mDeleteTv;
    private TextView mCurrentIndexTv;
    private TextView mSumTv;
    private ConfirmDialog mConfirmDialog;

    /**
     * Replaced in initData by the list from the bundle; mMyview must stay the same length and
     * order as this list, because removal is done by index on both.
     */
    private List<String> mPhotosList = new ArrayList<>();
    /**
     * Zero-based page index; the counter shows it plus one.
     */
    private int mCurrentItem = 0;
    private ImgPageAdapter mImgPageAdapter;
    /**
     * One inflated page view per entry of mPhotosList, at the same index; the adapter receives
     * this list and the photo list together.
     */
    private List<View> mMyview = new ArrayList<>();

    /**
     * Rebuilds the page views from scratch, so calling it twice does not duplicate pages; it must
     * run after initData has set mPhotosList and before setListener builds the adapter.
     */
    private void initContentView() {
        mMyview.clear();
        for (String journeyPhoto : mPhotosList) {
            View view = LayoutInflater.from(CommentsPhotoDetailActivity.this).inflate(R.layout.item_journey_img, null, false);
            mMyview.add(view);
        }
    }

    private void initPage() {
        initContentView();
    }

    private void initView() {
        mViewPager = findViewById(R.id.viewpage);
        mChangeTv = findViewById(R.id.change_img_tv);
        mDeleteTv = findViewById(R.id.delete_img_iv);
        mCurrentIndexTv = findViewById(R.id.current_index_tv);
        mSumTv = findViewById(R.id.sum_tv);

        // Needs mPhotosList already set by initData, since it reads the list size for the total.
        setCurrentState();
    }

    /**
     * 删除图片
     */
    private void optDeleteImg(int position) {
        // Both lists are trimmed at the same position so page views and photo strings stay
        // aligned; e.g. with 3 photos and position 1 deleted, both lists shrink to 2 and the old
        // index 2 becomes index 1.
        mPhotosList.remove(position);
        mMyview.remove(position);
        mImgPageAdapter.notifyDataSetChanged();
        // The index is re-read from the pager after the adapter refresh rather than reusing
        // position, so the counter matches the page the pager now shows.
        mCurrentItem = mViewPager.getCurrentItem();
        setCurrentState();
        ToastUtils.showShort(getString(R.string.journey_photo_delete_success));
        // 发送通知
        sendNotice(1, position, "");
    }

    /**
     * @param optState 操作类型 1.删除
     * @param position 用于区分操作的第几个图片
     */
    private void sendNotice(int optState, int position, String imgUrl) {
        // Event sent after a delete with optState 1 and the removed index; imgUrl is passed as an
        // empty string for deletes.
        JourneyImgEvent journeyImgEvent = new JourneyImgEvent();
        journeyImgEvent.optState = optState;
        journeyImgEvent.position = position;
        journeyImgEvent.imgUrl = imgUrl;
        EventBus.getDefault().post(journeyImgEvent);
    }

    private void setCurrentState() {
        // Evaluated left to right, so the int sum happens before string concatenation:
        // mCurrentItem 0 gives "1/", not "01/".
        mCurrentIndexTv.setText(mCurrentItem + 1 + "/");
        mSumTv.setText(String.valueOf(mPhotosList.size()));
    }

    private void setListener() {
        // The adapter is given the same list instances held in mMyview and mPhotosList, so later
        // removals from those fields are what notifyDataSetChanged reflects.
        mImgPageAdapter = new ImgPageAdapter(mMyview, mPhotosList, CommentsPhotoDetailActivity.this);

        mViewPager.setAdapter(mImgPageAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Keeps mCurrentItem and the counter in step with swipes.
                mCurrentItem = i;
                setCurrentState();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Applied after setAdapter, because the pager can only move to a page once it has an
        // adapter with that many pages.
        mViewPager.setCurrentItem(mCurrentItem);
        mChangeTv.setOnClickListener(this);
        mDeleteTv.setOnClickListener(this);
    }

    private void showDeleteImgDialog() {
        // The dialog is built once and reused; its listeners are attached only on first creation.
        if (null == mConfirmDialog) {
            mConfirmDialog = new ConfirmDialog(CommentsPhotoDetailActivity.this);
            mConfirmDialog.setConfirmLayoutBack(R.drawable.shape_ffffffff_corner_10);
            mConfirmDialog.setMessage("确定将此照片从当前点评相册中删除吗?");
            mConfirmDialog.setNoOnclickListener(getResources().getString(R.string.journey_photo_click_error), new ConfirmDialog.OnNoOnclickListener() {
                @Override
                public void onNoClick() {
                }
            });
            mConfirmDialog.setYesOnclickListener(getResources().getString(R.string.journey_photo_delete), new ConfirmDialog.OnYesOnclickListener() {
                @Override
                public void onYesClick() {
                    // Deletes whichever page is showing when Yes is tapped, not the page shown
                    // when the dialog was first built.
                    optDeleteImg(mViewPager.getCurrentItem());
                }
            });
        }
        mConfirmDialog.show();
    }

    public static void startCommentsPhotoDetailActivity(Context context, List<String> photoList, int index) {
        Intent intent = new Intent(context, CommentsPhotoDetailActivity.class);
        Bundle bundle = new Bundle();
        // The cast means the caller must pass a List that is also Serializable, such as an
        // ArrayList; any other List throws ClassCastException here.
        bundle.putSerializable(CommentsPhotoDetailActivity.PHOTO_OBJ, (Serializable) photoList);
        bundle.putInt(CommentsPhotoDetailActivity.INDEX, index);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void showProgress(int type) {

    }

    @Override
    public void initData(Bundle intent) {
        // Replaces the default empty list with the one from the bundle, so the list used
        // everywhere afterwards comes from the caller.
        mPhotosList = (List<String>) intent.getSerializable(CommentsPhotoDetailActivity.PHOTO_OBJ);
        // Falls back to the first page when no index was supplied.
        mCurrentItem = intent.getInt(CommentsPhotoDetailActivity.INDEX, 0);
    }

    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            case R.id.change_img_tv:
                // The view with id change_img_tv opens the delete confirmation, and only while
                // more than one photo remains; with exactly one, a toast is shown instead, so the
                // list never becomes empty through this screen.
                if (mPhotosList.size() > 1) {
                    showDeleteImgDialog();
                } else {
                    ToastUtils.showShort("还剩最后一张无法删除哦");
                }
                break;
            case R.id.delete_img_iv:
                // The view with id delete_img_iv closes the screen via the back action.
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCompleted(int type) {

    }

    @Override
    public void onError(Throwable throwable, int type) {

    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // Order matters: views are looked up first, page views are inflated from the photo list
        // next, and only then is the adapter built from those views.
        initView();
        initPage();
        setListener();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_comments_img_detail_gallery;
    }

    @Override
    public void doBusiness() {

    }

    @NonNull
    @Override
    public MvpPresenter createPresenter() {
        return null;
    }
}
