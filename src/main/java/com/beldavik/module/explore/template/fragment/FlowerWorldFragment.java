/*
 * Shows one ViewPager page with up to two hotels side by side, read from the fragment arguments
 * under the keys item1 and item2. Each card gets the hotel name, the opening month formatted from
 * openDate, and the first image. Tapping a card only shows a short toast. When item2 is absent,
 * the right card is made invisible.
 */
package com.beldavik.module.explore.template.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.module.explore.template.model.TripHomeTemplate;
import com.beldavik.module.explore.template.utils.UiUtils;
import com.beldavik.util.GlideUtils;
import com.beldavik.util.TimeUtils;
import com.beldavik.util.ToastUtils;

import java.text.SimpleDateFormat;

public class FlowerWorldFragment extends Fragment {



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.view_flower_world, container, false);
        initView(view);
        return view;
    }



    private void initView(View view) {
        TextView tv_hotel_name_left = (TextView) view.findViewById(R.id.tv_hotel_name_left);
        TextView tv_location_left = (TextView) view.findViewById(R.id.tv_location_left);
        ImageView iv_hotel_left = (ImageView) view.findViewById(R.id.iv_hotel_left);

        // The arguments must hold a TrimHome under item1, which is read without a null check.
        // item2 may be missing.
        TripHomeTemplate.TrimHome leftHotel = (TripHomeTemplate.TrimHome) getArguments().get("item1");
        UiUtils.showText(tv_hotel_name_left,leftHotel.hotelName);
        // One formatter serves both cards. The pattern gives the four-digit year, then 年, then the
        // two-digit month, then 月, built from the openDate long.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月");

        UiUtils.showText(tv_location_left, TimeUtils.millis2String(leftHotel.openDate,format));

        // Only imgs[0] is loaded, and only when the array exists and is non-empty. The drawable id
        // is passed to GlideUtils along with it.
        if (leftHotel.imgs != null && leftHotel.imgs.length > 0) {
            GlideUtils.load(leftHotel.imgs[0], iv_hotel_left,R.drawable.ic_huazhu_def_151x120);
        }
        view.findViewById(R.id.rl_flower_world_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showShort("新店即将开业");
            }
        });
        TripHomeTemplate.TrimHome rightHotel = (TripHomeTemplate.TrimHome) getArguments().get("item2");
        if (rightHotel != null) {//存在第二个数据项

            view.findViewById(R.id.rl_flower_world_right).setVisibility(View.VISIBLE);
            TextView tv_hotel_name_right = (TextView) view.findViewById(R.id.tv_hotel_name_right);
            TextView tv_location_right = (TextView) view.findViewById(R.id.tv_location_right);
            ImageView iv_hotel_right = (ImageView) view.findViewById(R.id.iv_hotel_right);
            UiUtils.showText(tv_hotel_name_right,rightHotel.hotelName);

            UiUtils.showText(tv_location_right,TimeUtils.millis2String(rightHotel.openDate,format));
            if (rightHotel.imgs != null && rightHotel.imgs.length > 0) {
                GlideUtils.load(rightHotel.imgs[0], iv_hotel_right,R.drawable.ic_huazhu_def_151x120);
            }
            view.findViewById(R.id.rl_flower_world_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.showShort("新店即将开业");
                }
            });
        } else {

            // INVISIBLE rather than GONE keeps the right card's space in the layout.
            view.findViewById(R.id.rl_flower_world_right).setVisibility(View.INVISIBLE);
        }
    }



}
