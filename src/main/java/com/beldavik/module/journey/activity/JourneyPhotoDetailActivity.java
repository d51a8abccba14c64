/*
 * Shows a list of photo paths as swipeable pages and lets the user replace or delete the photo on
 * screen, reporting each change as a JourneyImgEvent on EventBus rather than as an activity
 * result. startJourneyPhotoActivity packs the path list and start index into the intent bundle.
 * initData reads them back, and initView must run after it, because it inflates one page per path
 * and builds the adapter from both lists. Deleting removes the same index from the path list and
 * the page list, then posts optState 1. Replacing opens the album for one photo and, on return,
 * posts optState 2 with the picked path and closes the screen.
 */
package com.beldavik.module.journey.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.base.MvpPresenter;
import com.beldavik.model.event.JourneyImgEvent;
import com.beldavik.module.journey.adapter.ImgPageAdapter;
import com.beldavik.util.GlideEngine;
import com.beldavik.util.ToastUtils;
import com.beldavik.view.dialog.ConfirmDialog;
import com.beldavik.view.viewpager.ViewPagerFixed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能：图库详情页
 */
public class JourneyPhotoDetailActivity extends MvpBaseActivity {

    /**
     * 图片数据
     */
    public static final String PHOTO_OBJ= "photo_obj";

    /**
     * 当前view索引
     */
    public static final String INDEX = "index";

    /**
     * 待显示的图片数据集合
     */
    private List<String> mPhotosList = new ArrayList<>();

    /**
     * 当前图片索引
     */
    private int mCurrentItem = 0;
    /**
     * 返回按钮
     */
    private ImageView mBackIv;

    /**
     * 管理view的viewPage
     */
    private ViewPagerFixed mViewPager;
    /**
     * 封装了view的集合
     */
    private List<View> mMyview = new ArrayList<View>();
    /**
     * 适配器
     */
    private ImgPageAdapter mImgPageAdapter;

    /**
     * 更换图片
     */
    private TextView mChangeTv;

    /**
     * 删除图片
     */
    private TextView mDeleteTv;

    /**
     * Created on first use by showDeleteImgDialog and reused afterwards, so its text and listeners
     * are set only once.
     */
    private ConfirmDialog mConfirmDialog;

    /**
     * 初始化页面信息
     */
    private void initContentView() {
        // Clearing first keeps exactly one page per path, so page index i belongs to path index i;
        // optDeleteImg relies on this to remove the same position from both lists.
        mMyview.clear();
        for (String photo : mPhotosList) {
            View myview = LayoutInflater.from(this).inflate(R.layout.item_journey_img, null, false);
            mMyview.add(myview);
        }
    }

    /**
     * 初始化页面
     */
    private void initPage() {
        initContentView();
    }

    private void initView() {
        mViewPager = findViewById(R.id.viewpage);
        mBackIv = (ImageView) findViewById(R.id.back_iv);

        mChangeTv = (TextView) findViewById(R.id.change_img_tv);
        mDeleteTv = (TextView) findViewById(R.id.delete_img_iv);
    }

    /**
     * 删除图片
     */
    private void optDeleteImg(int position) {
        // Both lists lose the same position before notifyDataSetChanged, so the adapter sees lists
        // of matching size; this is reached only from the dialog, which opens only when more than
        // one photo is left.
        mPhotosList.remove(position);
        mMyview.remove(position);
        mImgPageAdapter.notifyDataSetChanged();
        ToastUtils.showShort(getString(R.string.journey_photo_delete_success));
        // The event carries optState 1, the removed position and an empty URL.
        sendNotice(1, position, "");
    }

    /**
     * 发送消息
     */
    private void sendNotice(int optState, int position, String imgUrl) {
        JourneyImgEvent event = new JourneyImgEvent();
        event.optState = optState;
        event.position = position;
        event.imgUrl = imgUrl;
        EventBus.getDefault().post(event);
    }

    private void setListener() {
        mImgPageAdapter = new ImgPageAdapter(mMyview, mPhotosList, this);
        mViewPager.setAdapter(mImgPageAdapter);
        // Opens on the page given by the INDEX extra, or 0 when it is absent.
        mViewPager.setCurrentItem(mCurrentItem);

        mBackIv.setOnClickListener(this);
        mChangeTv.setOnClickListener(this);
        mDeleteTv.setOnClickListener(this);

    }

    /**
     * 删除图片提示弹窗
     */
    private void showDeleteImgDialog() {
        if (mConfirmDialog == null) {
            mConfirmDialog = new ConfirmDialog(this);
            mConfirmDialog.setConfirmLayoutBack(R.drawable.shape_ffffffff_corner_10);
            mConfirmDialog.setMessage(getResources().getString(R.string.journey_photo_delete_tip));
            mConfirmDialog.setNoOnclickListener(getResources().getString(R.string.journey_photo_click_error), new ConfirmDialog.OnNoOnclickListener() {
                @Override
                public void onNoClick() {

                }
            });
            mConfirmDialog.setYesOnclickListener(getResources().getString(R.string.journey_photo_delete), new ConfirmDialog.OnYesOnclickListener() {
                @Override
                public void onYesClick() {
                    // The position is read when Yes is tapped, not when the dialog was built, so
                    // the reused dialog deletes whichever page is showing at that moment.
                    optDeleteImg(mViewPager.getCurrentItem());
                }
            });
        }
        mConfirmDialog.show();
    }

    /**
     * 启动图库详情页
     * @param context
     * @param itemList 图片数据
     * @param index 当前图片索引
     */
    public static void startJourneyPhotoActivity(Context context, List<String> itemList, int index) {
        Intent intent = new Intent(context, JourneyPhotoDetailActivity.class);
        Bundle bundle = new Bundle();
        // The list is cast to Serializable, so callers must pass a serializable List such as
        // ArrayList, or the cast throws.
        bundle.putSerializable(PHOTO_OBJ, (Serializable) itemList);
        bundle.putInt(INDEX, index);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void initData(Bundle mBundle) {
        mPhotosList = (List<String>) mBundle.getSerializable(PHOTO_OBJ);
        mCurrentItem = mBundle.getInt(INDEX, 0);
    }

    /**
     * 开启图库
     * @param mPictureCount 可选取的最大图片数
     * @param requestCode 开启后取消选择/选中的结果返回码
     */
    private void startPhotos(int mPictureCount, int requestCode) {
        EasyPhotos.createAlbum(
                this,
                true,
                GlideEngine.getInstance()
        )
                .setCount(mPictureCount)
                .start(requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (Activity.RESULT_OK == resultCode) {
            // 101 matches the request code the change button passes to startPhotos; the album was
            // opened with a count of 1, so only the first returned photo is used.
            if (requestCode == 101) {
                //图库
                ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
                if (resultPhotos != null && !resultPhotos.isEmpty()) {
                    //更新上一个页面的图片数据
                    sendNotice(2, mViewPager.getCurrentItem(), resultPhotos.get(0).path);
                    // Closes this screen once the replacement has been posted.
                    onBackPressed();
                }
            }
        }
    }


    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                onBackPressed();
                break;
            case R.id.change_img_tv:
                //更换图片
                startPhotos(1, 101);
                break;

            case R.id.delete_img_iv:
                // Deleting is refused when one photo remains, so this screen cannot empty the
                // list.
                if (mPhotosList.size() > 1) {
                    showDeleteImgDialog();
                } else {
                    ToastUtils.showShort("还剩最后一张无法删除哦");
                }
                break;
            default: break;
        }
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        initView();
        initPage();
        setListener();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_journey_img_detail_gallery;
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
    public void showProgress(int type) {

    }

    @Override
    public void onCompleted(int type) {

    }

    @Override
    public void onError(Throwable e, int type) {

    }
}
