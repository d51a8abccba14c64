/*
 * Shows a full-screen card with a hotel's blurred cover, names and address, using one of two
 * layouts chosen by the bean's country field. The AskRoadBean arrives as a Serializable extra from
 * startActivity and is read once in onCreate before any view is built. Both layouts share the
 * cover, name, close and map view ids. In each, the map link builds a MapInfoBean from the hotel's
 * coordinates and name and opens RouterMapActivity with it, while the close area finishes the
 * screen.
 */
package com.beldavik.module.member.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.beldavik.R;
import com.beldavik.model.AskRoadBean;
import com.beldavik.model.MapInfoBean;
import com.beldavik.module.common.activity.RouterMapActivity;
import com.beldavik.module.explore.template.utils.UiUtils;
import com.beldavik.util.LyGlideUtils;

/**
 * 方便客户询问酒店详情的界面
 */
public class AskRoadActivity extends AppCompatActivity {

    /**
     * Set in onCreate before either layout method runs, and read by both layouts and by their map
     * click handlers.
     */
    private AskRoadBean mAskRoadBean;

    /**
     * Appends an image-processing query that asks the image host for a blurred copy, with radius
     * and sigma both 30, so the cover appears only as a soft backdrop. A default drawable resource
     * is passed to the loader along with the URL.
     */
    private void loadImage(String url,ImageView imageView) {
        String realUrl = url + "?x-oss-process=image/blur,r_30,s_30";
        LyGlideUtils.loadUrl(realUrl
                ,imageView, R.drawable.ic_huazhu_default);
    }

    /**
     * Mainland layout: one name and one address line, with the address formatted through the
     * follow_address string resource.
     */
    private void setChinaHotelView() {
        setContentView(R.layout.activity_ask_road_china);
        ImageView ivCover = (ImageView) findViewById(R.id.iv_cover);
        loadImage(mAskRoadBean.coverImageUrl,ivCover);
        //酒店名
        TextView tvHotelName = (TextView) findViewById(R.id.tv_hotel_name);
        //地址
        TextView tvHotedAddress = (TextView) findViewById(R.id.tv_hotel_position);
        UiUtils.showText(tvHotelName, mAskRoadBean.name);
        UiUtils.showText(tvHotedAddress,getString(R.string.follow_address,mAskRoadBean.address));


        RelativeLayout closeIv = findViewById(R.id.close_iv);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView tvHotelMap = findViewById(R.id.tv_hotel_map);
        if (mAskRoadBean != null) {
            if (mAskRoadBean.isNotShowViewMap) {
                // INVISIBLE rather than GONE keeps the space of the map link, so the rest of the
                // layout does not shift when it is hidden.
                tvHotelMap.setVisibility(View.INVISIBLE);
            } else {
                tvHotelMap.setVisibility(View.VISIBLE);
            }
        }

        findViewById(R.id.tv_hotel_map).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map gets the hotel name in its address field, and the latitude and longitude
                // are copied from the bean unchanged.
                MapInfoBean mapInfoBean = new MapInfoBean();
                mapInfoBean.latitude = mAskRoadBean.latitude;
                mapInfoBean.longitude = mAskRoadBean.longitude;
                mapInfoBean.address = mAskRoadBean.name;
                RouterMapActivity.startActivityToRouterMap(AskRoadActivity.this, mapInfoBean);
            }
        });
    }

    /**
     * Overseas layout: besides the main name it fills four more views with the English and
     * local-language names and addresses.
     */
    private void setOverseaHotelView() {
        setContentView(R.layout.activity_ask_road_oversea);

        //封面图片
        ImageView ivCover = (ImageView) findViewById(R.id.iv_cover);
        loadImage(mAskRoadBean.coverImageUrl,ivCover);
        //酒店名
        TextView tvHotelName = (TextView) findViewById(R.id.tv_hotel_name);
        UiUtils.showText(tvHotelName, mAskRoadBean.name);

        //英文名
        TextView tvHotelEn = (TextView) findViewById(R.id.tv_hotel_name_en);
        //本土名
        TextView tvHotelLocal = (TextView) findViewById(R.id.tv_hotel_name_local);
        //英文地址
        TextView tvHotelAdressEn = (TextView) findViewById(R.id.tv_hotel_adress_en);
        //本土地址
        TextView tvHotelAdressLocal = (TextView) findViewById(R.id.tv_hotel_adress_local);

        UiUtils.showText(tvHotelEn,mAskRoadBean.nameEn);
        UiUtils.showText(tvHotelLocal,mAskRoadBean.nameLocal);
        UiUtils.showText(tvHotelAdressEn,mAskRoadBean.addressEn);
        UiUtils.showText(tvHotelAdressLocal,mAskRoadBean.addressLocal);

        RelativeLayout closeIv = findViewById(R.id.close_iv);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView tvHotelMap = findViewById(R.id.tv_hotel_map);
        if (mAskRoadBean != null) {
            if (mAskRoadBean.isNotShowViewMap) {
                tvHotelMap.setVisibility(View.INVISIBLE);
            } else {
                tvHotelMap.setVisibility(View.VISIBLE);
            }
        }

        findViewById(R.id.tv_hotel_map).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MapInfoBean mapInfoBean = new MapInfoBean();
                mapInfoBean.latitude = mAskRoadBean.latitude;
                mapInfoBean.longitude = mAskRoadBean.longitude;
                mapInfoBean.address = mAskRoadBean.name;
                RouterMapActivity.startActivityToRouterMap(AskRoadActivity.this, mapInfoBean);
            }
        });
    }

    /**
     * The Bundle key must match the one onCreate reads back with getSerializable.
     */
    public static void startActivity(Context context, AskRoadBean hotelInfo) {
        Intent intent = new Intent(context, AskRoadActivity.class);
        Bundle b = new Bundle();
        b.putSerializable("HOTEL_INFO", hotelInfo);
        intent.putExtras(b);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //去除title部分
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //全屏化
        Window window = getWindow();
        // The flag is passed as both value and mask, so FLAG_FULLSCREEN is the only window flag
        // this call changes.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // getExtras() has to be non-null here, which holds when the screen is opened through
        // startActivity.
        mAskRoadBean = (AskRoadBean) getIntent().getExtras().getSerializable("HOTEL_INFO");

        // A null bean gives 0, so it takes the overseas branch, as does any country value other
        // than 1.
        if((mAskRoadBean != null ? mAskRoadBean.country : 0) == 1) {//国内
            setChinaHotelView();
        } else {//海外
            setOverseaHotelView();
        }
    }
}
