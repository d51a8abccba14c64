/*
 * Backs the carousel row of HotelStoryListAdapter with one inflated view per recommended story.
 * Each page view is its own key object, so isViewFromObject is an identity check and destroyItem
 * removes that same view from the container. Every new page is also registered, under its
 * position, with the CustomViewPager passed in.
 */
package com.beldavik.module.hotel.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.beldavik.R;
import com.beldavik.http.H5UrlApi;
import com.beldavik.module.common.activity.WebMessageActivity;
import com.beldavik.module.explore.template.model.HotelStoryTemplate;
import com.beldavik.module.explore.template.utils.UiUtils;
import com.beldavik.module.explore.widget.FlowHotelLableView;
import com.beldavik.util.GlideUtils;
import com.beldavik.util.StringUtils;
import com.beldavik.view.CustomViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HotelStoryViewPagerAdapter2 extends PagerAdapter {

    List<HotelStoryTemplate.HotelStory> hotelStories;
    /**
     * Pager that receives each page view and its position as the page is created.
     */
    CustomViewPager mCustomViewPager;

    private Context mContext;

    public HotelStoryViewPagerAdapter2( Context mContext,List<HotelStoryTemplate.HotelStory> hotelStories,CustomViewPager mCustomViewPager){
        this.hotelStories=hotelStories;
        this.mContext=mContext;
        this.mCustomViewPager=mCustomViewPager;
    }

    @Override
    public int getCount() {
        // A null list yields no pages; otherwise there is one page per story.
        if(hotelStories==null)return 0;
        else{
            return hotelStories.size();
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view== object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position,@NonNull Object object) {
        container.removeView((View)object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull final ViewGroup container, final int position) {
        // Inflated without attaching, so its layout params come from the container; the view is
        // added explicitly further down.
        View view= LayoutInflater.from(mContext).inflate(R.layout.item_viewpager_hotel_story,container,false);
        ImageView itemView=view.findViewById(R.id.sriv_image);
        TextView hotel_name=view.findViewById(R.id.hotel_name);
        TextView tv_hotel_position=view.findViewById(R.id.tv_hotel_position);
        TextView tv_view=view.findViewById(R.id.tv_view);
        TextView tv_like=view.findViewById(R.id.tv_like);
        TextView real_address=view.findViewById(R.id.real_address);
        FlowHotelLableView flowlayout=view.findViewById(R.id.hotel_flowlayout);
        final HotelStoryTemplate.HotelStory hotelStory=hotelStories.get(position);
        // With no cover URL no load starts, and the freshly inflated image view keeps whatever its
        // layout defines.
        if (hotelStory.storyCover != null) {
            Glide.with(mContext).asBitmap().load(GlideUtils.resetUrl(hotelStory.storyCover))
                    .error(R.drawable.ic_huazhu_def_360x280).placeholder(R.drawable.ic_huazhu_def_360x280).thumbnail(0.5f).into(itemView);
        }
        UiUtils.showText(hotel_name, hotelStory.hotelName);
        UiUtils.showText(tv_hotel_position, hotelStory.location);
        UiUtils.showText(tv_view, String.valueOf(hotelStory.readNum));
        UiUtils.showText(tv_like, String.valueOf(hotelStory.likeNum));
        UiUtils.showText(real_address,hotelStory.storyQuotation);
        flowlayout.setList(getHotelLabels(hotelStory.label));
        View ll_hotel_layout=view.findViewById(R.id.ll_hotel_layout);
        ll_hotel_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap data = new HashMap();
                data.put("id", String.valueOf(hotelStory.hotelId));

                String url = H5UrlApi.buildStoryUrl(data);
                // 跳转h5
                WebMessageActivity.startActivity(mContext, url,"\u6587\u7ae0\u8be6\u60c5");
            }
        });

        // The view is added to the container and also returned, which makes it the key object for
        // this page.
        container.addView(view);
        mCustomViewPager.setObjectForPosition(view,position);
        return view;
    }

    /**
     * Splits on commas and skips the pieces StringUtils.isEmpty rejects, so "spa,,pool" gives
     * [spa, pool]. An empty label gives an empty list rather than null.
     */
    private ArrayList<String> getHotelLabels(String label) {
        ArrayList<String> result=new ArrayList<>();
        if(!StringUtils.isEmpty(label)){
            String labels[]=label.split(",");
            for(int i=0;i<labels.length;i++){
                if(!StringUtils.isEmpty(labels[i])){
                    result.add(labels[i]);
                }
            }
        }
        return result;
    }
}
