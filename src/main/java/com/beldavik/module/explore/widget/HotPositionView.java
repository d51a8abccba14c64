/*
 * Shows the user's current city in one of three panels: the position panel, the "open location"
 * settings panel and the failure panel. Each state method makes one of them visible and hides the
 * others. A tap on the failure or settings panel goes through startHotLocation: if permission is
 * missing, a dialog comes first. executeLocation then either opens the system location settings,
 * when GPS is off, or calls doingLoc, which asks for permission and shows the "locating" state.
 * The location result comes from outside through successLocation or failLocation. The placeholder
 * text "正在定位..." also marks that no city is known yet.
 */
package com.beldavik.module.explore.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.baidu.location.Address;
import com.beldavik.LyApp;
import com.beldavik.R;
import com.beldavik.aspect.permission.PermissionHelper;
import com.beldavik.constant.PermissionConstants;
import com.beldavik.model.LocationBean;
import com.beldavik.util.GPSUtil;
import com.beldavik.util.PermissionUtils;
import com.beldavik.util.SenCheUtils;
import com.beldavik.util.UMengUtil;
import com.beldavik.view.dialog.ConfirmDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 页面：城市选择
 * 模块：热门定位
 */
public class HotPositionView extends FrameLayout implements View.OnClickListener {

    private TextView mPositionTv;

    private RelativeLayout mPosRl;

    private RelativeLayout mSettingRl;

    private RelativeLayout mFailRl;

    /**
     * Public; may stay null, and then a tap on the city only does the permission check.
     */
    public ILocListener mListener;

    private Context mContext;

    /**
     * Holds the district and street line under the city name, or a progress message while
     * locating.
     */
    private TextView mAddressTv;

    private ImageView mArrowIv;

    public HotPositionView(Context context) {
        this(context, null);
    }

    public HotPositionView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotPositionView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.hot_position_view, this, true);
        mPositionTv = view.findViewById(R.id.position_tv);
        mPosRl = view.findViewById(R.id.rl_position);
        mSettingRl = view.findViewById(R.id.setting_rl);
        mFailRl = view.findViewById(R.id.fail_rl);
        mAddressTv = view.findViewById(R.id.tv_address);
        mArrowIv = view.findViewById(R.id.iv_pos_arrow);
        // The three panels share this one onClick, which tells them apart by view id.
        mFailRl.setOnClickListener(this);
        mSettingRl.setOnClickListener(this);
        mPosRl.setOnClickListener(this);

        // This exact string is compared in onClick, so a change here has to be made in both
        // places.
        mPositionTv.setText("正在定位...");

        try {
            JSONObject properties = new JSONObject();
            properties.put("model_name", "定位城市");
            // Attaches a model_name property to the city text for the analytics SDK. A failure is
            // only printed, so setup goes on.
            SensorsDataAPI.sharedInstance(mContext).setViewProperties(mPositionTv, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view.getId() == R.id.fail_rl) {
            Map<String, String> map = new HashMap<>();
            map.put("UserID", UMengUtil.getUserId(mContext));
            MobclickAgent.onEvent(mContext, "Search_CityList_LocatAgain.Click", map);
            // Retrying starts the same permission, GPS and locate flow as the settings panel.
            startHotLocation();
            String content = "目的地选择页_定位_点击重新定位";
            SenCheUtils.appClickCustomize(content);
        } else if (view.getId() == R.id.setting_rl) {
            Map<String, String> map = new HashMap<>();
            map.put("UserID", UMengUtil.getUserId(mContext));
            MobclickAgent.onEvent(mContext, "Search_CityList_OpenLocat.Click", map);
            startHotLocation();
            String content = "目的地选择页_定位_点击开启定位";
            SenCheUtils.appClickCustomize(content);
        } else if (view.getId() == R.id.rl_position) {
            // Only a known city is reported: the text must differ from the placeholder, and the
            // listener gets the displayed city name.
            if (!"正在定位...".equals(mPositionTv.getText().toString()) && mListener != null) {
                mListener.onLocClick(mPositionTv.getText().toString());
                MobclickAgent.onEvent(mContext, "Search_CityList_MyPosition.Click");
                String content = "目的地选择页_定位_点击定位城市";
                SenCheUtils.appClickCustomize(content);
            } else if (!PermissionUtils.hasLocationPermissions()) {
                startHotLocation();
            }
        }

        // This runs for every click, whichever branch was taken.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void startHotLocation() {
        if (PermissionUtils.hasLocationPermissions()) {
            executeLocation();
        } else {
            // The dialog only explains the request; executeLocation runs when the user confirms,
            // and the permission request itself happens later in startLocation.
            ConfirmDialog dialog = new ConfirmDialog(mContext);
            dialog.setMessage(mContext.getString(R.string.request_location_permission_hint));
            dialog.setYesOnclickListener(mContext.getString(R.string.i_know),
                    () -> executeLocation());
            dialog.show();
        }
    }

    private void executeLocation() {
        // With GPS off the user is sent to the system location settings and the panels stay
        // unchanged; on return the caller can use executeGpsEnableLogic.
        if (!GPSUtil.isGpsEnable(mContext)) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            mContext.startActivity(intent);
        } else {
            doingLoc();
        }
    }

    /**
     * Public hook for re-checking after the user leaves the settings screen. With GPS off it shows
     * the settings panel. With GPS on and permission granted it calls the app's optLocation. With
     * GPS on but no permission it does nothing.
     */
    public void executeGpsEnableLogic() {
        if (!GPSUtil.isGpsEnable(mContext)) {
            failAccessLoc();
        } else {
            if (PermissionUtils.hasLocationPermissions()) {
                LyApp.getInstance().optLocation();
            }
        }
    }

    /**
     * 定位中
     */
    private void doingLoc() {
        // The visibility changes below come after startLocation, so they replace any panel it
        // chose.
        startLocation();
        mPosRl.setVisibility(VISIBLE);
        mFailRl.setVisibility(GONE);
        mSettingRl.setVisibility(GONE);
        mPositionTv.setText("正在定位...");
        mAddressTv.setText("正在获取您的位置信息");
        mAddressTv.setVisibility(VISIBLE);
        mArrowIv.setVisibility(GONE);
    }

    /**
     * 定位成功
     */
    public void successLocation(LocationBean locationBean) {
        mFailRl.setVisibility(GONE);
        mPosRl.setVisibility(VISIBLE);
        mSettingRl.setVisibility(GONE);
        // This city name is the text that later goes to onLocClick and no longer equals the
        // placeholder.
        mPositionTv.setText(locationBean.cityName);
        Address address = locationBean.address;
        if (address != null) {
            // District and street are joined with no separator; for example, district "A" and
            // street "B" show as "AB".
            mAddressTv.setText(MessageFormat.format("{0}{1}", address.district, address.street));
            mAddressTv.setVisibility(VISIBLE);
        } else {
            mAddressTv.setVisibility(GONE);
        }
        // The arrow is shown only in the success state; doingLoc hides it.
        mArrowIv.setVisibility(VISIBLE);
    }

    /**
     * 定位失败
     */
    public void failLocation() {
        mFailRl.setVisibility(VISIBLE);
        mPosRl.setVisibility(GONE);
        mSettingRl.setVisibility(GONE);
    }

    /**
     * This is the settings panel state, used when GPS is off.
     */
    public void failAccessLoc() {
        mFailRl.setVisibility(GONE);
        mPosRl.setVisibility(GONE);
        mSettingRl.setVisibility(VISIBLE);
    }

    public void setLocListener(ILocListener listener) {
        mListener = listener;
    }

    /**
     * 定位功能
     */
    public void startLocation() {
        if (GPSUtil.isGpsEnable(mContext)) {
            // Casts the context to Activity, so the view must be inflated with an Activity
            // context. This only sends the permission request; the result is not handled here.
            PermissionHelper.with((Activity) mContext).requestPermissions(PermissionConstants.getPermissions("android.permission-group.LOCATION"))
                    .requestCode(10001).request();
        } else {
            failAccessLoc();
        }
    }

    public interface ILocListener {

        void onLocClick(String address);

    }

}
