/*
 * Panel listing nearby places (Baidu PoiInfo) with loading, error and list states. The host drives
 * the states: showProgress while loading, then setData and onCompleted, or onError with a message.
 * The reload button asks the hosting ShareLocationActivity to load again. Tapping a row records it
 * as the selected index and notifies the listener. getSendData returns the currently selected
 * place.
 */
package com.beldavik.im.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.beldavik.R;
import com.beldavik.im.activity.ShareLocationActivity;
import com.beldavik.im.adapter.NearByAdapter;
import com.beldavik.util.CommonUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.superrecycleview.superlibrary.utils.SuperDivider;

import java.util.ArrayList;
import java.util.List;

/**
 * 发送 附近位置 弹窗布局
 */
public class NearByPoiView extends RelativeLayout implements View.OnClickListener {

    /**
     * 列表
     */
    private RecyclerView mRecyclerView;

    private RelativeLayout mError;

    private TextView mErrorHint;

    private ImageView mLoading;

    /**
     * Starts empty and is replaced wholesale by either setData, which then rebinds the adapter.
     */
    private List<PoiInfo> mPoiInfoList = new ArrayList<>();

    private NearByPoiViewClickListener mNearByPoiViewClickListener;

    private NearByAdapter mMapAdapter;

    private Activity mActivity;
    private Context mContext;
    private View mRootView;

    public NearByPoiView(Context context) {
        super(context);

        initView(context);
    }

    public NearByPoiView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public NearByPoiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }


    /*****************************************************************************
     * View
     */

    private void initView(Context context) {
        mContext = context;
        // The context must be an Activity; any other context makes this cast throw
        // ClassCastException during construction.
        mActivity = (Activity) context;
        mRootView = LayoutInflater.from(context).inflate(R.layout.view_im_location_nearby, this, true);
        mLoading = (ImageView) mRootView.findViewById(R.id.map_loading);
        mError = (RelativeLayout) mRootView.findViewById(R.id.rl_error);
        mErrorHint = (TextView) mRootView.findViewById(R.id.tv_hint_error);
        mRootView.findViewById(R.id.tv_reload).setOnClickListener(this);
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.rl_near_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        mRecyclerView.addItemDecoration(SuperDivider.newShapeDivider()
                .setColor(R.color.cF8F8F8).setStartSkipCount(1).setEndSkipCount(0));


        mMapAdapter = new NearByAdapter(mContext);
        mMapAdapter.setClickListener(position -> {
            // When CommonUtils.isFastClick() reports a rapid repeat, the tap is dropped entirely:
            // the selection and the callback are both skipped.
            if (!CommonUtils.isFastClick()) {
                // The index is stored before the listener runs, so getSendData called from inside
                // the callback already returns the tapped place.
                mMapAdapter.setIndexTag(position);
                PoiInfo data = mMapAdapter.getItem(position);
                if (mNearByPoiViewClickListener != null) {
                    mNearByPoiViewClickListener.onNearbyItemClick(data);
                }
            }
        });
        mRecyclerView.setAdapter(mMapAdapter);
    }

    /**
     * Acts only while the loader is visible. It also stops the frame animation, so the hidden view
     * does not keep animating.
     */
    private void dismissProgressHUD() {
        if (mLoading != null && mLoading.getVisibility() == View.VISIBLE) {
            mLoading.setVisibility(View.GONE);
            if (mLoading.getBackground() != null && mLoading.getBackground() instanceof AnimationDrawable) {
                AnimationDrawable animationDrawable = (AnimationDrawable) mLoading.getBackground();
                animationDrawable.stop();
            }
        }
    }

    private void showProgressHUD() {
        // The visibility check keeps repeated calls from restarting the animation. Each show
        // installs a fresh background drawable and starts it.
        if (mLoading != null && mLoading.getVisibility() != View.VISIBLE) {
            mLoading.setVisibility(View.VISIBLE);
            mLoading.setBackgroundResource(R.drawable.anim_loading_map_detail);
            AnimationDrawable animationDrawable = (AnimationDrawable) mLoading.getBackground();
            animationDrawable.start();
        }
    }

    public void showProgress() {
        // Hides the error panel so the loader does not appear over a stale error.
        if (mError.getVisibility() == View.VISIBLE) {
            mError.setVisibility(View.GONE);
        }
        showProgressHUD();
    }

    public void onCompleted() {
        // Restores the list that onError hid, then removes the loader and any error panel.
        mRecyclerView.setVisibility(View.VISIBLE);
        dismissProgressHUD();
        if (mError.getVisibility() == View.VISIBLE) {
            mError.setVisibility(View.GONE);
        }
    }

    public void onError(String errorMsg) {
        // Hides the list, stops the loader, then shows the given text in the error panel with its
        // reload button.
        mRecyclerView.setVisibility(View.GONE);
        dismissProgressHUD();
        mErrorHint.setText(errorMsg);
        if (mError.getVisibility() == View.GONE) {
            mError.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 视图绑定数据
     */
    private void updateView() {
        mMapAdapter.setDataList(mPoiInfoList);
        // New data resets the selection to the first row and scrolls to the top, so getSendData
        // returns item 0 until the user taps another row.
        mMapAdapter.setIndexTag(0);
        mRecyclerView.scrollToPosition(0);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Reload works only when the host Activity is a ShareLocationActivity; otherwise the click
        // is only tracked.
        if (v.getId() == R.id.tv_reload) {
            if (mActivity instanceof ShareLocationActivity) {
                ((ShareLocationActivity) mActivity).loadData();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 设置监听
     */

    public interface NearByPoiViewClickListener {
        void onNearbyItemClick(PoiInfo poiInfo);
    }

    public void setViewClickListener(NearByPoiViewClickListener listener) {
        this.mNearByPoiViewClickListener = listener;
    }

    public void setData(List<PoiInfo> datas) {
        this.mPoiInfoList = datas;
        updateView();
    }

    public void setData(List<PoiInfo> nearbyList, NearByPoiViewClickListener listener) {
        this.mPoiInfoList = nearbyList;
        this.mNearByPoiViewClickListener = listener;
        updateView();
    }

    public PoiInfo getSendData() {
        // An empty list gives null. With three places and the selected index 2, the third place is
        // returned.
        if (mMapAdapter.getDataList().size() > 0) {
            return mMapAdapter.getItem(mMapAdapter.getIndexTag());
        }
        return null;
    }
}
