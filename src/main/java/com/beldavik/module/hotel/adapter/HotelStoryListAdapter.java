/*
 * Lays out a hotel story feed. When a recommend list is set, row 0 holds a swipeable carousel of
 * those stories and every later row shifts down by one. The other rows take stories from
 * mListContent, with every fourth story on the large-cover layout and the rest on the compact one.
 * getItemViewLayoutId and convert apply the same position rules, so a row's layout always matches
 * its binder. Tapping a story opens a web page built from its hotel id.
 */
package com.beldavik.module.hotel.adapter;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.beldavik.R;
import com.beldavik.http.H5UrlApi;
import com.beldavik.module.common.activity.WebMessageActivity;
import com.beldavik.module.explore.template.model.HotelStoryTemplate.HotelStory;
import com.beldavik.util.GlideUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.view.CustomViewPager;
import com.beldavik.view.UIsUtils;
import com.beldavik.view.roundedimageview.RoundedImageView;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HotelStoryListAdapter extends SimpleBaseAdapter {

    /**
     * Stories for the regular rows; the binders index it directly and getItem returns it whole.
     */
    List<HotelStory> mListContent;
    /**
     * Stories for the carousel; any non-null value, even an empty list, reserves row 0.
     */
    List<HotelStory> mRecommend;


    public HotelStoryListAdapter(Context context) {
        super(context);
        mContext=context;

    }

    /**
     * Stores both lists by reference, so later changes the caller makes to them show up on the
     * next refresh.
     */
    public void setStoryData(List<HotelStory> recommend, List<HotelStory> list) {
        this.mRecommend=recommend;
        this.mListContent=list;
        notifyDataSetChanged();

    }

    /**
     * True only for a non-null, non-empty recommend list, while the row logic itself checks for
     * null only.
     */
    public boolean isRecommendExist(){
        if(mRecommend==null) return false;
        else{
            return mRecommend.size()==0?false:true;
        }
    }

    /**
     * Replaces the current stories rather than appending to them. The incoming items are copied to
     * a temporary list before clear, so passing in the adapter's own list keeps its contents. A
     * null argument empties the list, and when no list is held yet the argument is adopted by
     * reference.
     */
    public void addDatas(List<HotelStory> listContent) {
        if (mListContent != null) {
            if (listContent != null) {
                List data = new ArrayList();
                data.addAll(listContent);
                mListContent.clear();
                mListContent.addAll(data);
            } else {
                mListContent.clear();
            }

        } else {
            mListContent = listContent;
        }
        notifyDataSetChanged();
    }


    @Override
    protected void convert(BaseViewHolder holder, Object data, int position) {
        // With a carousel, the story index is position minus one and positions 4, 8, 12 get the
        // large card. Without one, positions 3, 7, 11 do. Both cases map to story indexes 3, 7,
        // 11, so the large card falls on the same stories either way.
        if (mRecommend != null) {//有推荐

            if (position == 0) {
                bindViewPager(holder);//绑定轮播
            } else {
                if (position % 4 == 0) {
                    bindHotelStoryOne(holder,position-1);
                } else {
                    bindHotelStoryTwo(holder,position-1);
                }

            }

        } else {//没有推荐
            if ((position + 1) % 4 == 0) {
                bindHotelStoryOne(holder,position);
            } else {

                bindHotelStoryTwo(holder,position);
            }

        }
    }

    @Override
    protected int getItemViewLayoutId(int position, Object data) {

        // Must mirror convert's position rules, or a row would be bound by a binder whose view ids
        // are absent from its layout.
        if (mRecommend != null) {//有推荐

            if (position == 0) {
                return R.layout.item_hotel_story_recommend;
            } else {
                if (position % 4 == 0) {
                    return R.layout.item_hotel_story1;
                } else {
                    return R.layout.item_hotel_story2;
                }

            }

        } else {//没有推荐
            if ((position+1) % 4 == 0) {

                return R.layout.item_hotel_story1;
            } else {
                return R.layout.item_hotel_story2;
            }

        }


    }

    @Override
    protected Object getItem(int position) {
        // Returns the whole list for every position; the binders read mListContent by index
        // instead of using this value.
        return mListContent;
    }

    @Override
    protected int getContentItemCount() {
        int result=0;
        // The count is the number of stories plus one when a recommend list is set, so 10 stories
        // with a recommend list give 11 rows.
        if(mRecommend!=null){
            result++;//如果有推荐列表会放在第一个item上
        }
        if(mListContent!=null){
            result+=mListContent.size();
        }
        return result;

    }


    private void bindViewPager(BaseViewHolder holder) {

        final CustomViewPager viewPager = (CustomViewPager) holder.getView(R.id.hotel_story_viewPager);

            // A new pager adapter is built on every bind, so the carousel reflects the current
            // recommend list.
            HotelStoryViewPagerAdapter2 adapter = new HotelStoryViewPagerAdapter2(mContext, mRecommend,viewPager);

        viewPager.setAdapter(adapter);
        // The negative 10dp margin makes neighbouring pages overlap the current one. The offscreen
        // limit keeps up to three pages alive on each side.
        viewPager.setPageMargin(SizeUtils.dp2px(-10f));
        viewPager.setOffscreenPageLimit(3);
        // The listener added on the previous bind is removed first, so rebinding row 0 keeps a
        // single listener on the pager.
        Object oldListener = viewPager.getTag(R.id.hotel_story_viewPager);
        if (oldListener instanceof ViewPager.OnPageChangeListener) {
            viewPager.removeOnPageChangeListener((ViewPager.OnPageChangeListener) oldListener);
        }
        ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                viewPager.resetHeight(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        viewPager.addOnPageChangeListener(pageListener);
        viewPager.setTag(R.id.hotel_story_viewPager, pageListener);
        // Each bind returns the carousel to its first page.
        viewPager.setCurrentItem(0);
    }

    private void bindHotelStoryOne(BaseViewHolder holder, int position) {

        // position is already a story index, because convert has removed the carousel offset.
        final HotelStory hotelStory= mListContent.get(position);
        holder.setText(R.id.tv_story_title,hotelStory.hotelName);

        holder.setText(R.id.tv_hotel_position,hotelStory.location);

        holder.setText(R.id.tv_view, String.valueOf(hotelStory.readNum));
        holder.setText(R.id.tv_like, String.valueOf(hotelStory.likeNum));
        RoundedImageView riv_story_cover= (RoundedImageView) holder.getView(R.id.riv_story_cover);

        // Sizes the cover before the load starts, so the image fills the card width at a fixed
        // aspect ratio.
        adJustLayout(riv_story_cover);

        // With no cover URL any pending load is cleared and the placeholder is shown instead.
        if (hotelStory.storyCover != null) {
            Glide.with(mContext).asBitmap().load(GlideUtils.resetUrl(hotelStory.storyCover)).error(R.drawable.ic_huazhu_def_312x176).placeholder(R.drawable.ic_huazhu_def_312x176).thumbnail(0.5f).into(riv_story_cover);
        } else {
            Glide.with(mContext).clear(riv_story_cover);
            riv_story_cover.setImageResource(R.drawable.ic_huazhu_def_312x176);
        }
        holder.setOnClickListener(R.id.ll_container, new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                HashMap data = new HashMap();
                // The story page is looked up by the hotel id, passed as a string under the key
                // id.
                data.put("id", String.valueOf(hotelStory.hotelId));

                String url = H5UrlApi.buildStoryUrl(data);
                WebMessageActivity.startActivity(mContext, url,"\u6587\u7ae0\u8be6\u60c5");

            }
        });


    }

    private void adJustLayout(View riv_story_cover) {
        // Cover width is the screen width minus 24dp on each side, and the height keeps a 312:175
        // ratio. On a 1080px screen at 3x density, the width is 1080 - 144 = 936 and the height is
        // 936 / 312 * 175 = 525. The 1.0 factor forces floating-point division.
        int width= UIsUtils.getScreenWidth()- UIsUtils.dipToPx(24)*2;
        ViewGroup.LayoutParams params=riv_story_cover.getLayoutParams();
        params.width=width;
        int height=(int) (1.0*width/312*175);
        params.height=height;
        riv_story_cover.setLayoutParams(params);
    }

    /**
     * Compact card: adds the quotation text, keeps the layout's own cover size and uses the small
     * default drawable, but otherwise works like bindHotelStoryOne.
     */
    private void bindHotelStoryTwo(BaseViewHolder holder, int position) {
        final HotelStory hotelStory= mListContent.get(position);
        holder.setText(R.id.tv_story_title,hotelStory.hotelName);
        holder.setText(R.id.tv_story_content,hotelStory.storyQuotation);
        holder.setText(R.id.tv_hotel_position,hotelStory.location);
        RoundedImageView riv_story_cover= (RoundedImageView) holder.getView(R.id.riv_story_cover);
        if (hotelStory.storyCover != null) {
            Glide.with(mContext).asBitmap().load(GlideUtils.resetUrl(hotelStory.storyCover))
                    .error(R.drawable.ic_huazhu_def_100x100).placeholder(R.drawable.ic_huazhu_def_100x100).thumbnail(0.5f).into(riv_story_cover);
        } else {
            Glide.with(mContext).clear(riv_story_cover);
            riv_story_cover.setImageResource(R.drawable.ic_huazhu_def_100x100);
        }
        holder.setText(R.id.tv_view, String.valueOf(hotelStory.readNum));
        holder.setText(R.id.tv_like, String.valueOf(hotelStory.likeNum));
        holder.setOnClickListener(R.id.ll_container, new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                HashMap data = new HashMap();
                data.put("id", String.valueOf(hotelStory.hotelId));

                String url = H5UrlApi.buildStoryUrl(data);
                WebMessageActivity.startActivity(mContext, url,"\u6587\u7ae0\u8be6\u60c5");

            }
        });

    }
}
