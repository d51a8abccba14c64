/*
 * Shows a card with the message's ht text and, when it carries exactly two pictures, a destination
 * title, two rounded images and a separator. Tapping the first image opens PlayNightLifeActivity
 * only when that picture's tp is 1. Tapping the second opens it only when its tp is 2, each with
 * its own fixed key plus the message's cid and cin. Taps with no message show a "数据错误" toast, and
 * every image tap records analytics.
 */
package com.beldavik.im.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.im.IChatFill;
import com.beldavik.im.bean.BaseMsgBean;
import com.beldavik.im.message.HotelStrategyMessage;
import com.beldavik.module.destination.activity.PlayNightLifeActivity;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 支付成功
 */
public class PreOderSuccessView extends RelativeLayout implements View.OnClickListener,IChatFill {


    private TextView mMainMsgTv;
    private TextView mDestinationName;
    private ImageView mScheduleRouteIv;
    private ImageView mLocalRecommendIv;
    private LinearLayout mStrategyLl;
    private HotelStrategyMessage mMessage;
    private Context mContext;
    private View mRootView;

    public PreOderSuccessView(Context context) {
        super(context);
        mContext = context;
        initView(context);
    }

    public PreOderSuccessView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public PreOderSuccessView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    /*****************************************************************************
     * View
     */

    /**
     * 获取View实例
     */
    private void initView(Context context) {
        mContext = context;
        mRootView = LayoutInflater.from(context).inflate(R.layout.view_im_pre_oder_succ, this, true);
        mMainMsgTv = (TextView) mRootView.findViewById(R.id.tv_main_msg);
        mDestinationName = (TextView) mRootView.findViewById(R.id.tv_destination_name);
        mScheduleRouteIv = (ImageView) mRootView.findViewById(R.id.iv_schedule_route);
        mLocalRecommendIv = (ImageView) mRootView.findViewById(R.id.iv_local_recommend);
        mStrategyLl = (LinearLayout) mRootView.findViewById(R.id.ll_strategy);
        setClickListener();
    }

    /**
     * 监听
     */
    private void setClickListener() {
        mScheduleRouteIv.setOnClickListener(this);
        mLocalRecommendIv.setOnClickListener(this);
    }

    /**
     * 视图绑定数据
     */
    private void updateView() {
        // Needs mMessage non-null; setData only calls this after its null check.
        mMainMsgTv.setText(mMessage.ht);
        List<HotelStrategyMessage.Pic> pics = mMessage.pic;
        // Exactly two pictures is required. Null, one, three or more pictures hide the whole
        // strategy section.
        if (pics != null && pics.size() == 2) {
            mDestinationName.setVisibility(VISIBLE);
            mStrategyLl.setVisibility(VISIBLE);
            mRootView.findViewById(R.id.line).setVisibility(VISIBLE);
            // Picture 0 goes to the route image and picture 1 to the recommend image, each with a
            // placeholder drawable until loading finishes.
            LyGlideUtils.loadRoundCornerImage(mMessage.pic.get(0).url, mScheduleRouteIv, R.drawable.ic_huazhu_default_corner, 8, 0, 0);
            LyGlideUtils.loadRoundCornerImage(mMessage.pic.get(1).url, mLocalRecommendIv, R.drawable.ic_huazhu_default_corner, 8, 0, 0);
            mDestinationName.setText(mMessage.bt);
        } else {
            mDestinationName.setVisibility(GONE);
            mStrategyLl.setVisibility(GONE);
            // The separator is hidden in this branch and shown again in the other, so a
            // reused view restores it.
            mRootView.findViewById(R.id.line).setVisibility(GONE);
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_schedule_route:
                // A click can arrive before setData has bound a message, hence the null check and
                // toast.
                if (mMessage != null) {
                    List<HotelStrategyMessage.Pic> pics = mMessage.pic;
                    if (pics != null) {
                        // Reads index 0 whenever pics is non-null. A tp other than 1 opens
                        // nothing, but the analytics call below still runs.
                        HotelStrategyMessage.Pic pic = pics.get(0);
                        if (pic.tp == 1) {
                            PlayNightLifeActivity.startActivity(mContext, "Xt4Wcwj90t3N", Long.valueOf(mMessage.cid), mMessage.cin);
                        }
                    }
                } else {
                    ToastUtils.showShort("数据错误");
                }
                SensorsUtils.appClick("IM对话页", "攻略素材卡片");
                break;
            case R.id.iv_local_recommend:
                if (mMessage != null) {
                    List<HotelStrategyMessage.Pic> pics = mMessage.pic;
                    if (pics != null) {
                        // Index 1 pairs with the second image, and only a tp of 2 opens the page.
                        HotelStrategyMessage.Pic pic = pics.get(1);
                        if (pic.tp == 2) {
                            PlayNightLifeActivity.startActivity(mContext, "w4yTJgnFUG6Y", Long.valueOf(mMessage.cid), mMessage.cin);
                        }
                    }
                } else {
                    ToastUtils.showShort("数据错误");
                }
                // Recorded for either image whether or not a page opened.
                SensorsUtils.appClick("IM对话页", "攻略素材卡片");
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /*****************************************************************************
     * IChatFill
     */
    @Override
    public void setData(BaseMsgBean message) {
        if (message == null) {
            return;
        }

        // A bean of another type fails the cast with ClassCastException. A null bean keeps the
        // previously bound message and view.
        this.mMessage = (HotelStrategyMessage) message;
        updateView();
    }
}
