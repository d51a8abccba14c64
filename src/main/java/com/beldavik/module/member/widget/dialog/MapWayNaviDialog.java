/*
 * Offers driving directions to a destination through whichever of three navigation apps is
 * installed. The constructor scans the installed packages once and adds one tappable row for each
 * app it finds, keeping the labels in mMapWayList in the same check order. setData stores the
 * start and end points, then either launches the only app directly or shows the bottom sheet.
 * Tapping a row builds that app's deep-link URI, starts it and dismisses the sheet. The end point
 * is required, while the start point is optional in every URI.
 */
package com.beldavik.module.member.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.beldavik.R;
import com.beldavik.model.LocationBean;
import com.beldavik.util.GPSUtil;
import com.beldavik.util.ToastUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class MapWayNaviDialog extends Dialog {

    private Context mContext;
    private LocationBean mStartLocation;
    private LocationBean mEndLocation;

    /**
     * Labels of installed apps, in the order they were checked; its size decides in setData
     * whether to launch directly, show the sheet or report that no app is installed.
     */
    private List<String> mMapWayList=new ArrayList<>();
    /**
     * Snapshot taken once in the constructor, so this instance does not see apps installed or
     * removed later.
     */
    private List<PackageInfo> mPackageInfoList;
    private LinearLayout mBodyLayout;

    public MapWayNaviDialog(@NonNull Context context) {
        super(context, R.style.TransDialogStyle);
        this.mContext=context;
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_map_navi_layout);
        setCancelable(false);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        // The window is anchored at the bottom with full width and wrapped height, so it appears
        // as a sheet sliding up.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.pop_bottom_anim);

        findViewById(R.id.close_iv).setOnClickListener(view -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        mBodyLayout = findViewById(R.id.body_layout_ll);
        // Rows are built before any setData call, so setData can already tell how many apps are
        // present.
        getInstalledAppData();
    }

    private void getInstalledAppData(){
        mPackageInfoList=mContext.getPackageManager().getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);// 获取所有应用信息

        // The three checks run in a fixed order, which sets both the row order and which app index
        // 0 refers to when only one is installed.
        if(isInstalledApp("com.baidu.BaiduMap")){
            mMapWayList.add("百度地图");
            addMapWayLayout("百度地图");
        }

        if(isInstalledApp("com.autonavi.minimap")){
            mMapWayList.add("高德地图");
            addMapWayLayout("高德地图");
        }

        if(isInstalledApp("com.tencent.map")){
            mMapWayList.add("腾讯地图");
            addMapWayLayout("腾讯地图");
        }
    }

    private void addMapWayLayout(String mapName) {
        // Each row is a fresh inflation of the same item layout; its label is also the key
        // gotoNavi switches on, so it must match a case there exactly.
        View reservedView = LayoutInflater.from(mContext).inflate(R.layout.view_navi_content, null, false);
        TextView mapNameTV=reservedView.findViewById(R.id.map_name_tv);
        mapNameTV.setText(mapName);

        reservedView.setOnClickListener(view -> {
            gotoNavi(mapName);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        mBodyLayout.addView(reservedView);
    }

    /**
     * Linear scan over the snapshot; getInstalledAppData must have loaded mPackageInfoList before
     * this is called.
     */
    private boolean isInstalledApp(String packageName){
        for(PackageInfo info : mPackageInfoList){
            if (packageName.equals(info.packageName)){
                return true;
            }
        }
        return false;
    }

    /**
     * With forceChoose false, a single installed app launches without the chooser being shown.
     */
    public void setData(LocationBean startLocation, LocationBean endLocation){
        setData(startLocation,endLocation,false);
    }
    public void setData(LocationBean startLocation, LocationBean endLocation,boolean forceChoose){
        // Without a usable destination nothing is stored or shown; only a toast appears.
        if (isEmpty(endLocation)) {
            ToastUtils.showShort("目的地信息不正确");
            return;
        }

        // Blank city names are replaced with placeholder labels on the caller's own objects,
        // because the URIs embed the name; a null start is left alone and skipped later.
        if (!isEmpty(startLocation)&&TextUtils.isEmpty(startLocation.cityName)){
            startLocation.cityName="起点";
        }

        if (TextUtils.isEmpty(endLocation.cityName)){
            endLocation.cityName="终点";
        }

        this.mStartLocation=startLocation;
        this.mEndLocation=endLocation;

        // Example: with one app and forceChoose false, that app opens directly and the dialog is
        // never shown; with one app and forceChoose true, or with two or three apps, the sheet
        // appears; with none, a toast says so.
        if(mMapWayList.size()>0){
            if (!forceChoose && mMapWayList.size()<=1){
                gotoNavi(mMapWayList.get(0));
            }else {
                show();
            }
        }else{
            ToastUtils.showShort("手机未安装导航应用");
        }
    }

    /**
     * A label with no matching case falls through to dismiss without launching anything.
     */
    private void gotoNavi(String mapWayName){
        switch (mapWayName){
            case "百度地图":
                bdNavi();
                break;
            case"高德地图":
                gdNavi();
                break;
            case "腾讯地图":
                txNavi();
                break;
        }
        // Closes the sheet after the launch request, including when setData called this while the
        // dialog was not showing.
        dismiss();
    }

    private void bdNavi(){
        Intent intent = new Intent();
        StringBuilder urlStr=new StringBuilder();
        // Coordinates go into this URI unconverted, unlike for the other two apps, and the
        // coordinate type is named in the query.
        urlStr.append("baidumap://map/direction?");
        // The origin and its trailing ampersand are written only for a non-empty start, so the
        // destination always follows either the question mark or that ampersand.
        if (!isEmpty(mStartLocation)){
            urlStr.append("origin=name:"+mStartLocation.cityName+"|latlng:"+mStartLocation.latitude+","+mStartLocation.longitude);
            urlStr.append("&");
        }

        urlStr.append("destination=name:"+mEndLocation.cityName+"|latlng:"+mEndLocation.latitude+","+mEndLocation.longitude);

        urlStr.append("&coord_type=bd0911&src=com.beldavik.huazhu.client");

        intent.setData(Uri.parse(urlStr.toString()));
        mContext.startActivity(intent);
    }

    private void gdNavi(){
        double[] bdCoordinate;
        double[] endPointLoc;
        double[] startPointLoc;

        StringBuilder urlStr=new StringBuilder();
        // The destination is appended first with no leading ampersand because it comes straight
        // after the question mark; the start, when present, follows with its own ampersand.
        urlStr.append("amapuri://route/plan/?");

        //终点
        if (GPSUtil.outOfChina(mEndLocation.latitude, mEndLocation.longitude)){
            bdCoordinate=new double[] {mEndLocation.latitude, mEndLocation.longitude};
        }else {
            bdCoordinate = GPSUtil.bd09_To_Gcj02(mEndLocation.latitude,mEndLocation.longitude);
        }
        endPointLoc=bdCoordinate;
        urlStr.append(String.format("dlat=%s&dlon=%s&dname=%s",endPointLoc[0],endPointLoc[1],mEndLocation.cityName));

        //起点
        if (!isEmpty(mStartLocation)){
            if (GPSUtil.outOfChina(mStartLocation.latitude, mStartLocation.longitude)){
                bdCoordinate=new double[] {mStartLocation.latitude, mStartLocation.longitude};
            }else {
                bdCoordinate = GPSUtil.bd09_To_Gcj02(mStartLocation.latitude,mStartLocation.longitude);
            }
            startPointLoc=bdCoordinate;
            urlStr.append(String.format("&slat=%s&slon=%s&sname=%s",startPointLoc[0],startPointLoc[1],mStartLocation.cityName));
        }

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);//action固定
        intent.addCategory(Intent.CATEGORY_DEFAULT);//category 固定
        intent.setData(Uri.parse(urlStr.toString()));//URI的格式固定
        intent.setPackage("com.autonavi.minimap");//用于指定该Intent由哪个应用程序够处理，设置该属性后，Android将只会从指定的应用程序中查找上，不会出现选择对话框
        mContext.startActivity(intent);
    }

    private void txNavi(){
        double[] bdCoordinate;
        double[] endPointLoc;
        double[] startPointLoc;

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);//action固定
        intent.addCategory(Intent.CATEGORY_DEFAULT);//category 固定

        StringBuilder urlStr=new StringBuilder();
        urlStr.append("qqmap://map/routeplan?");
        // The fixed type parameter comes first, so every later parameter can start with an
        // ampersand whether or not a start point is included.
        urlStr.append("type=drive");

        //起点
        if (!isEmpty(mStartLocation)){
            if (GPSUtil.outOfChina(mStartLocation.latitude, mStartLocation.longitude)){
                bdCoordinate=new double[] {mStartLocation.latitude, mStartLocation.longitude};
            }else {
                bdCoordinate = GPSUtil.bd09_To_Gcj02(mStartLocation.latitude,mStartLocation.longitude);
            }

            startPointLoc=bdCoordinate;

            urlStr.append("&fromcoord="+startPointLoc[0]+","+startPointLoc[1]);
            urlStr.append("&from="+mStartLocation.cityName);
        }

        //目的地
        if (GPSUtil.outOfChina(mEndLocation.latitude, mEndLocation.longitude)){
            bdCoordinate=new double[] {mEndLocation.latitude, mEndLocation.longitude};
        }else {
            bdCoordinate = GPSUtil.bd09_To_Gcj02(mEndLocation.latitude,mEndLocation.longitude);
        }
        endPointLoc=bdCoordinate;
        urlStr.append("&tocoord="+endPointLoc[0]+","+endPointLoc[1])
              .append("&to="+mEndLocation.cityName)
              .append("&referer=YOUR_QQMAP_KEY");

        intent.setData(Uri.parse(urlStr.toString()));//URI的格式固定
        mContext.startActivity(intent);
    }

    /**
     * A location counts as empty when it is null, or when latitude and longitude are both exactly
     * zero and the name is blank; for example, 0, 0 named "A" counts as present, while 0, 0 with
     * an empty name does not.
     */
    private boolean isEmpty(LocationBean locationBean){
        return  (null == locationBean)
                ||  (locationBean.latitude == 0 && locationBean.longitude == 0 && TextUtils.isEmpty(locationBean.cityName));
    }
}
