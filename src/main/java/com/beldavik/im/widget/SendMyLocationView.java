/*
 * Renders a chat bubble for a location message the user sent, built around a locked map preview
 * fixed at zoom 18. setData stores the MyPositionMessage and draws the place name and a single
 * marker. onClick reads that stored message: a tap on view_map_corner opens SeeLocationActivity
 * with the address and coordinates, and a tap on the failure icon asks for confirmation before
 * posting a ReSendMessage with the message's rdc to the default EventBus. setSendStatus shows or
 * hides that icon. The host must forward onResume, onPause and onDestroy so the embedded map view
 * follows the activity lifecycle.
 */
package com.beldavik.im.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.LogoPosition;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.beldavik.R;
import com.beldavik.aspect.login.FastClickFilter;
import com.beldavik.im.IChatSendFill;
import com.beldavik.im.activity.SeeLocationActivity;
import com.beldavik.im.bean.BaseMsgBean;
import com.beldavik.im.bus.ReSendMessage;
import com.beldavik.im.message.MyPositionMessage;
import com.beldavik.model.MapInfoBean;
import com.beldavik.util.ToastUtils;
import com.beldavik.view.dialog.ConfirmDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述 自己发送当前位置实体
 */

public class SendMyLocationView extends LinearLayout implements View.OnClickListener, IChatSendFill {

    private Context mContext;

    private TextView mLocationName; //位置名称

    private TextureMapView mBaiDuMapView;//地图

    private BaiduMap mBaiDuMap;

    /**
     * Built once per view from the hotel_marker drawable and reused for the marker that every
     * setData call draws.
     */
    private BitmapDescriptor mBitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.hotel_marker);
    /**
     * Stays null until setData receives a non-null message; onClick reads it for both the resend
     * and the open-map actions.
     */
    private MyPositionMessage mMessageBean;
    private ImageView mSendFailIv; //发送失败按钮

    public SendMyLocationView(Context context) {
        this(context, null);

    }

    public SendMyLocationView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * The one-argument and two-argument constructors both end here, with null attrs and -1
     * respectively. initView runs after super, so the inflated children exist before any field is
     * looked up.
     */
    public SendMyLocationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        // With attachToRoot set to true, the layout's views become children of this LinearLayout,
        // which is why the findViewById calls below can be made on this view.
        LayoutInflater.from(mContext).inflate(R.layout.view_im_send_my_location, this, true);
        findViewById(R.id.view_map_corner).setOnClickListener(this);
        mLocationName = findViewById(R.id.tv_location_name);
        //地图
        mBaiDuMapView = findViewById(R.id.pos_map);
        mBaiDuMap = mBaiDuMapView.getMap();
        mBaiDuMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        //地图缩放级别
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(18.0f);
        mBaiDuMap.setMapStatus(mapStatusUpdate);
        //锁定地图
        UiSettings mUiSettings = mBaiDuMap.getUiSettings();
        // With every gesture turned off, the map cannot be panned or zoomed, so it stays a fixed
        // preview at zoom 18; taps are handled through view_map_corner instead.
        mUiSettings.setAllGesturesEnabled(false);
        mBaiDuMapView.showScaleControl(false);
        mBaiDuMapView.showZoomControls(false);//隐藏放大缩小按钮
        mBaiDuMapView.setLogoPosition(LogoPosition.logoPostionCenterTop);
        //发送失败图标
        mSendFailIv = findViewById(R.id.iv_send_fail);
        //设置点击
        mSendFailIv.setOnClickListener(this);
    }

    @FastClickFilter
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Only two ids are handled here. Any other id skips both branches and reaches only the
        // tracking call at the end.
        int id = v.getId();
        if (id == R.id.iv_send_fail) {
            ConfirmDialog dialog = new ConfirmDialog(mContext);
            dialog.setMessage("重发该消息？");
            // The button labelled with schedule_delete_submit carries the resend action. The
            // cancel-labelled button gets a null listener and does nothing beyond what the dialog
            // itself does.
            dialog.setNoOnclickListener(getResources().getString(R.string.schedule_delete_submit), () -> {
                // The resend request is posted as an event carrying only the message's rdc;
                // whatever subscribes to ReSendMessage performs the actual resend.
                EventBus.getDefault().post(new ReSendMessage(mMessageBean.rdc));
            });
            dialog.setYesOnclickListener(mContext.getString(R.string.schedule_delete_cancel), null);
            dialog.show();

        } else if (id == R.id.view_map_corner) {
            // When setData has not yet received a message there is nothing to show, so the user
            // gets a short error toast instead of the map screen.
            if (mMessageBean != null) {
                MapInfoBean mapInfoBean = new MapInfoBean();
                mapInfoBean.address = mMessageBean.ht;
                mapInfoBean.latitude = mMessageBean.lat;
                mapInfoBean.longitude = mMessageBean.lon;
                //跳地图
                SeeLocationActivity.start(mContext, mapInfoBean);
            } else {
                ToastUtils.showShort("数据错误");
            }
        }
        // The analytics click is recorded after either branch, and also for ids that neither
        // branch handles.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    /**
     * Must be called from the host's onDestroy so the map view's resources are released with the
     * activity.
     */
    public void onDestroy() {//在activity执行onDestroy时执行mBaiDuMapView销毁地图
        mBaiDuMapView.onDestroy();
    }

    public void onPause() {
        mBaiDuMapView.onPause();
    }

    public void onResume() {//在activity执行onResume时执行mBaiDuMapView. onResume ()，实现控件地图生命周期管理
        mBaiDuMapView.onResume();
    }

    @Override
    public void setData(BaseMsgBean msg) {
        // A null message returns early, so the view keeps whatever name and marker it showed
        // before.
        if (msg == null) {
            return;
        }
        // The cast assumes the caller passes a MyPositionMessage; any other BaseMsgBean subtype
        // throws ClassCastException here.
        mMessageBean = (MyPositionMessage) msg;
        //位置名称
        mLocationName.setText(mMessageBean.ht);
        //地址位置
        LatLng locationLatLng = new LatLng(mMessageBean.lat, mMessageBean.lon);
        OverlayOptions overlayOptions = new MarkerOptions()
                .position(locationLatLng)
                .icon(mBitmapDescriptor)
                .zIndex(20)
                .draggable(false);
        // Old overlays are cleared first, so a recycled view shows only this message's marker.
        mBaiDuMap.clear();
        mBaiDuMap.addOverlay(overlayOptions);
        // Moves the map centre to the new marker so the preview follows this message's
        // coordinates.
        MapStatusUpdate eStatusUpdate = MapStatusUpdateFactory.newLatLng(locationLatLng);
        mBaiDuMap.setMapStatus(eStatusUpdate);
    }

    //设置发送状态
    @Override
    public void setSendStatus(boolean isSendSuccess) {
        // GONE removes the icon from the layout, so a sent message takes no space for it; VISIBLE
        // brings it back when sending fails.
        if (isSendSuccess) {
            mSendFailIv.setVisibility(GONE);
        } else {
            mSendFailIv.setVisibility(VISIBLE);
        }
    }


}
