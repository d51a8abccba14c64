/*
 * Shows a hotel's position as a static map preview with a row of four category tabs (traffic,
 * scenic spots, food, shopping) above a non-swipeable pager of HotelMapFragment pages. setData
 * drops a marker, centres the map and rebuilds the tabs and pages through setTypeLl. A tab touch
 * goes through updateView, which keeps mSelectPos, the pager page, the tab styling and mType in
 * step. A click on the map image or the see-more row, or an IntroduceMapEvent while this view's
 * context is the top activity, opens the surrounding-area map with the current mType. The host
 * must forward onResume, onPause and onDestroy, and onDestroy also unregisters from the event bus.
 */
package com.beldavik.module.hotel.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.LogoPosition;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.beldavik.R;
import com.beldavik.base.MvpBaseFragment;
import com.beldavik.model.MapInfoBean;
import com.beldavik.model.event.IntroduceMapEvent;
import com.beldavik.model.location.HotelPoiBean;
import com.beldavik.module.explore.activity.HotelAroundMapActivity;
import com.beldavik.module.explore.activity.HotelDetailActivity;
import com.beldavik.module.explore.activity.HotelIntroduceActivity;
import com.beldavik.module.hotel.adapter.IntroduceMapAdapter;
import com.beldavik.module.hotel.fragment.HotelMapFragment;
import com.beldavik.util.ActivityUtils;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.EventBusUtils;
import com.beldavik.util.SenCheUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.view.UIsUtils;
import com.beldavik.view.viewpager.NoScrollFillViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class IntroduceMapView extends LinearLayout implements View.OnClickListener {

    private Context mContext;
    /**
     * Marker icon is built once per view and reused by every marker that setData adds.
     */
    private BitmapDescriptor mBitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.hotel_marker);
    public BaiduMap mBaiDuMap;
    private TextureMapView mBaiDuMapView;

    private HotelPoiBean mHotelPoiBean;

    private NoScrollFillViewPager mViewPager;
    private LinearLayout mTypeLl;
    /**
     * Number of tabs, set in setTypeLl; updateTvRes uses it to tell the first, last and only tab
     * apart.
     */
    private int mSize;
    /**
     * Index of the highlighted tab, which is also the current pager page; setTypeLl resets it to
     * 0.
     */
    private int mSelectPos = 0;
    /**
     * Category code sent to the surrounding-area map and to analytics; updateView sets it to tab
     * position + 1, so 1 to 4, and setTypeLl resets it to 1.
     */
    private int mType = 1;

    public IntroduceMapView(Context context) {
        this(context, null);
    }

    public IntroduceMapView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public IntroduceMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        // Registers at construction so onMapEvent can receive events; onDestroy is the only place
        // that unregisters.
        EventBusUtils.register(this);
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_hotel_map, this, true);
        ImageView mapIv = (ImageView) view.findViewById(R.id.map_iv);
        mapIv.setOnClickListener(this);
        view.findViewById(R.id.see_more_ll).setOnClickListener(this);
        mBaiDuMapView = (TextureMapView) view.findViewById(R.id.pos_map);
        mBaiDuMap = mBaiDuMapView.getMap();
        mBaiDuMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        //设置地图缩放等级
        MapStatusUpdate center = MapStatusUpdateFactory.zoomTo(18);
        mBaiDuMap.setMapStatus(center);
        UiSettings mUiSettings = mBaiDuMap.getUiSettings();
        // With gestures off and the scale and zoom controls hidden, the map is only a preview, and
        // interaction goes through the click listeners on map_iv and see_more_ll.
        mUiSettings.setAllGesturesEnabled(false);
        mBaiDuMapView.showScaleControl(false);
        mBaiDuMapView.showZoomControls(false);
        mBaiDuMapView.setLogoPosition(LogoPosition.logoPostionCenterTop);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Width is the screen width minus 32dp, and height keeps a 328:140 ratio; for example, a
        // 1080px screen at 3x density gives width 1080 - 96 = 984 and height (int)(984 * 140 /
        // 328) = 420.
        params.width = UIsUtils.getScreenWidth() - SizeUtils.dp2px(32);
        params.height = (int) (params.width * 140f / 328f);
        mBaiDuMapView.setLayoutParams(params);
        // The same params object is given to the map and the image, so both get the same size.
        mapIv.setLayoutParams(params);
        mTypeLl = (LinearLayout) view.findViewById(R.id.type_ll);
        mViewPager = (NoScrollFillViewPager) view.findViewById(R.id.fill_viewpager);
        // Swiping is off, so pages change only through the tab row.
        mViewPager.setNoScroll(true);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Calls the pager's resetHeight for every newly selected page, including changes
                // made by setCurrentItem from updateView.
                mViewPager.resetHeight(position);
            }
        });
    }

    public void onResume() {
        mBaiDuMapView.onResume();
    }

    public void onPause() {
        mBaiDuMapView.onPause();
    }

    /**
     * Besides releasing the map view, this is the only place that unregisters from the event bus.
     */
    public void onDestroy() {
        mBaiDuMapView.onDestroy();
        EventBusUtils.unregister(this);
    }

    /**
     * A null argument hides the whole view and keeps any earlier data; otherwise the hotel
     * coordinates drive the marker and map centre, and the tabs are rebuilt.
     */
    public void setData(HotelPoiBean hotelPoiBean) {
        if (hotelPoiBean == null) {
            setVisibility(GONE);
            return;
        }
        mHotelPoiBean = hotelPoiBean;
        LatLng mHotelLatLng = new LatLng(mHotelPoiBean.getLat(), mHotelPoiBean.getLon());
        MarkerOptions option = new MarkerOptions()
                .position(mHotelLatLng)
                .icon(mBitmapDescriptor)
                .zIndex(20).draggable(false);
        //在地图上添加Marker，并显示
        mBaiDuMap.addOverlay(option);
        // newLatLng moves only the centre, so the zoom level of 18 set in initView stays.
        MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(mHotelLatLng);
        mBaiDuMap.setMapStatus(update);
        setTypeLl();
    }

    /**
     * Adds one tab per name; each tab gets weight 1 and a height of 35dp, and the loop index is
     * copied into a final pos so the touch lambda can capture it.
     */
    private void addTypeView(ArrayList<String> names) {
        for (int i = 0; i < names.size(); i++) {
            String text = names.get(i);
            final int pos = i;
            TextView tv = new TextView(mContext);
            tv.setTextColor(mContext.getResources().getColor(R.color.black_level_one));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            tv.setGravity(Gravity.CENTER);
            mTypeLl.addView(tv);
            LinearLayout.LayoutParams paramsTv = new LinearLayout.LayoutParams(0,
                    SizeUtils.dp2px(35), 1);
            tv.setLayoutParams(paramsTv);
            tv.setText(text);
            // Returning true consumes every touch event, so updateView runs on the first down
            // event; its early return for the already selected tab makes the later move and up
            // events do nothing.
            tv.setOnTouchListener((v, event) -> {
                updateView(pos);
                return true;
            });
            // Tabs are styled as they are added; at this point mSelectPos is 0, so only tab 0
            // starts highlighted.
            updateTvRes(pos, tv);
        }
    }

    /**
     * Always builds four tabs and four pages in a fixed order: traffic, scenic, food, shopping.
     * Each tab uses its POI result's first-level name, or a fixed Chinese fallback when that
     * result is null, and each fragment still gets that result, which may be null.
     */
    private void setTypeLl() {
        mTypeLl.removeAllViews();
        mSelectPos = 0;
        mType = 1;
        List<MvpBaseFragment> fragments = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        if (mHotelPoiBean.getTrafficPoiResult() != null) {
            names.add(mHotelPoiBean.getTrafficPoiResult().getFirstLevelName());
        } else {
            names.add("交通");
        }
        // fragments.size() is read before the add, so the four fragments get indices 0 to 3, the
        // same as their tab positions.
        HotelMapFragment trafficFragment = HotelMapFragment.newInstance(mHotelPoiBean.getTrafficPoiResult(), fragments.size());
        trafficFragment.setViewPager(mViewPager);
        fragments.add(trafficFragment);
        if (mHotelPoiBean.getScenicPoiResult() != null) {
            names.add(mHotelPoiBean.getScenicPoiResult().getFirstLevelName());
        } else {
            names.add("景点");
        }
        HotelMapFragment scenicFragment = HotelMapFragment.newInstance(mHotelPoiBean.getScenicPoiResult(), fragments.size());
        scenicFragment.setViewPager(mViewPager);
        fragments.add(scenicFragment);
        if (mHotelPoiBean.getFoodPoiResult() != null) {
            names.add(mHotelPoiBean.getFoodPoiResult().getFirstLevelName());
        } else {
            names.add("美食");
        }
        HotelMapFragment foodFragment = HotelMapFragment.newInstance(mHotelPoiBean.getFoodPoiResult(), fragments.size());
        foodFragment.setViewPager(mViewPager);
        fragments.add(foodFragment);
        if (mHotelPoiBean.getShoopingPoiResult() != null) {
            names.add(mHotelPoiBean.getShoopingPoiResult().getFirstLevelName());
        } else {
            names.add("购物");
        }
        HotelMapFragment shoppingFragment = HotelMapFragment.newInstance(mHotelPoiBean.getShoopingPoiResult(), fragments.size());
        shoppingFragment.setViewPager(mViewPager);
        fragments.add(shoppingFragment);
        mSize = names.size();
        if (mSize == 0) return;
        // weightSum equals the tab count, so each weight-1 tab gets an equal share of the row.
        mTypeLl.setWeightSum(mSize);
        // Casts the context to FragmentActivity, so this view must be created with a
        // FragmentActivity context.
        IntroduceMapAdapter adapter = new IntroduceMapAdapter(((FragmentActivity) mContext).getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(adapter);
        // A limit of mSize - 1 (3 for four tabs) keeps every page alive while another is shown.
        mViewPager.setOffscreenPageLimit(mSize - 1);
        addTypeView(names);
        mViewPager.setCurrentItem(0, false);
    }

    /**
     * The old tab must be fetched before mSelectPos changes, and both tabs are restyled after it
     * changes, because updateTvRes decides the highlight by comparing against mSelectPos.
     */
    private void updateView(int pos) {
        if (mSelectPos == pos) {
            return;
        }
        int lastPos = mSelectPos;
        TextView textView = (TextView) mTypeLl.getChildAt(mSelectPos);
        mSelectPos = pos;
        TextView tv = (TextView) mTypeLl.getChildAt(mSelectPos);
        updateTvRes(lastPos, textView);
        updateTvRes(pos, tv);
        mViewPager.setCurrentItem(mSelectPos, false);
        HashMap<String, String> map = new HashMap<>();
        // Logs an analytics event carrying the text of the newly selected tab.
        map.put("Tab", tv.getText().toString());
        MobclickAgent.onEvent(mContext,"HotelMap.Click",map);
        if (mSelectPos == 0) {
            mType = 1;
        } else if (mSelectPos == 1) {
            mType = 2;
        } else if (mSelectPos == 2) {
            mType = 3;
        } else if (mSelectPos == 3) {
            mType = 4;
        }
    }

    /**
     * A selected tab is bold and gets the ffd919 shape, and other tabs get the ffffff shape.
     * Corners depend on position: a lone tab is rounded on all corners, the first on the left, the
     * last on the right and middle tabs are square. For example, with four tabs and tab 2
     * selected, tab 0 gets shape_ffffff_corner_left_8, tab 2 gets shape_ffd919 and tab 3 gets
     * shape_ffffff_corner_right_8.
     */
    private void updateTvRes(int pos, @NonNull TextView tv) {
        tv.getPaint().setFakeBoldText(pos == mSelectPos);
        if (mSize == 1) {
            tv.setBackgroundResource(R.drawable.shape_ffd919_corner_8);
        } else if (pos == 0) {
            if (pos == mSelectPos) {
                tv.setBackgroundResource(R.drawable.shape_ffd919_corner_left_8);
            } else {
                tv.setBackgroundResource(R.drawable.shape_ffffff_corner_left_8);
            }
        } else if (pos == mSize - 1) {
            if (pos == mSelectPos) {
                tv.setBackgroundResource(R.drawable.shape_ffd919_corner_right_8);
            } else {
                tv.setBackgroundResource(R.drawable.shape_ffffff_corner_right_8);
            }
        } else {
            if (pos == mSelectPos) {
                tv.setBackgroundResource(R.drawable.shape_ffd919);
            } else {
                tv.setBackgroundResource(R.drawable.shape_ffffff);
            }
        }
    }

    @Override
    public void onClick(View v) {
        gotoMap();
    }

    /**
     * Logs a click event chosen by the class of the top activity, then opens
     * HotelAroundMapActivity with the hotel id, name, coordinates and current mType. setData must
     * already have run with non-null data.
     */
    private void gotoMap() {
        Activity topActivity = ActivityUtils.getTopActivity();
        // Compares exact classes, so a subclass of either activity logs neither event.
        if (HotelDetailActivity.class.equals(topActivity.getClass())) {
            Map<String,String> map = new HashMap<>();
            map.put("Tab",CommonUtils.getMapTabName(mType));
            MobclickAgent.onEvent(getContext(),"HotelDetail_HotelAround.Click",map);
        } else if (HotelIntroduceActivity.class.equals(topActivity.getClass())) {
            SenCheUtils.appClickCustomize("酒店介绍_点击在地图中查看");
        }
        MapInfoBean mapInfoBean = new MapInfoBean();
        mapInfoBean.address = mHotelPoiBean.getHotelName();
        mapInfoBean.latitude = mHotelPoiBean.getLat();
        mapInfoBean.longitude = mHotelPoiBean.getLon();
        HotelAroundMapActivity.start(mContext, mHotelPoiBean.getHotelId(), mapInfoBean, mType);
    }

    /**
     * Every registered instance receives the event, but only the one whose context is the current
     * top activity opens the map, so instances in background activities ignore it.
     */
    @Subscribe
    public void onMapEvent(IntroduceMapEvent event) {
        // 如果当顶是本页面
        if (mContext == ActivityUtils.getTopActivity()) {
            gotoMap();
        }
    }


    public void hideMoreView() {
        findViewById(R.id.see_more_ll).setVisibility(GONE);
    }
}
