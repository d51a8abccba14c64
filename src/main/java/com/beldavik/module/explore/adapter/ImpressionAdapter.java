/*
 * Builds the check-in impression list for one hotel from up to three rows: a hotel story card when
 * hotelStory is set, a long image when any firstImpression entry has a URL, and a trailing padding
 * row that is always present. getContentItemCount decides which rows exist and records each
 * position's type in itemTypes. getItemViewLayoutId and convert then read that map, so the count
 * must be computed before layout lookup or binding for any position. Every position receives the
 * same bean through getItem, and convert picks the hotel data it needs by row type.
 */
package com.beldavik.module.explore.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.beldavik.R;
import com.beldavik.http.H5UrlApi;
import com.beldavik.model.HotelDetailBean;
import com.beldavik.module.common.activity.WebMessageActivity;
import com.beldavik.module.explore.template.model.HotelStoryTemplate;
import com.beldavik.util.GlideUtils;
import com.beldavik.util.StringUtils;
import com.beldavik.view.UIsUtils;
import com.beldavik.view.roundedimageview.RoundedImageView;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * 入住印象 adapter
 * item类型
 * <p>
 * 1 长图
 * 2 hotelStory
 * 3 底部留白，总是最后一个
 * </p>
 */

public class ImpressionAdapter extends SimpleBaseAdapter {
    private final int HOTEL_IMAGETYPE = 1;
    private final int HOTEL_STORY = 2;
    private final int HOTEL_PADDING = 3;

    private Context mContext;
    private HotelDetailBean mHotelDetailBean;
    private SparseArray<Integer> itemTypes;


    public ImpressionAdapter(Context context, HotelDetailBean hotelDetailBean) {
        super(context);
        this.mContext = context;
        mHotelDetailBean = hotelDetailBean;
        itemTypes = new SparseArray<>();
    }

    @Override
    protected void convert(final BaseViewHolder holder, Object item, int position) {
        // Unboxes the type that getContentItemCount recorded for this position. The padding row
        // has no case here, so its layout is left as inflated.
        switch (itemTypes.get(position)) {
            case HOTEL_IMAGETYPE:
                WebView webView = (WebView) holder.getView(R.id.wv_long_image);
                List<HotelDetailBean.FirstImpression> images = mHotelDetailBean.hotelVO.firstImpression;
                // Only the first non-empty URL is shown, and the labelled break leaves the loop as
                // soon as it has been loaded.
                loop:
                for (int i = 0; i < images.size(); i++) {
                    String url = images.get(i).url;

                    if (!StringUtils.isEmpty(url)) {
                        loadLongImage(webView, mContext, url);
                        break loop;
                    }
                }
                break;

            case HOTEL_STORY:
                bindHotelStory(holder, mHotelDetailBean.hotelStory);
                break;

        }

    }

    private void bindHotelStory(BaseViewHolder holder, final HotelStoryTemplate.HotelStory item) {
        if (item == null) {
            return;
        }
        RoundedImageView mCoverImage = (RoundedImageView) holder.getView(R.id.riv_story_cover);
        adJustLayout(mCoverImage);
        GlideUtils.load(item.storyCover, mCoverImage, R.drawable.ic_huazhu_def_282x160);
        holder.setText(R.id.tv_story_title, item.storyTitle);
        holder.setText(R.id.tv_story_content, item.storyQuotation);
        holder.setText(R.id.tv_hotel_position, item.location);
        holder.setText(R.id.tv_view, item.readNum + "");
        holder.setText(R.id.tv_like, item.likeNum + "");
        holder.setOnClickListener(R.id.rl_story, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The story page URL is built from a map that holds only the hotel id, and it
                // opens in WebMessageActivity under a fixed title.
                HashMap<String, String> map = new HashMap<>();
                map.put("id", String.valueOf(item.hotelId));
                String strUrl = H5UrlApi.buildStoryUrl(map);
                WebMessageActivity.startActivity(mContext, strUrl, "文章详情");
            }
        });
    }

    private void adJustLayout(View image) {
        int totalWidth = UIsUtils.getScreenWidth();
        // Subtracts 16+23 dp on each side and then keeps the 282:160 cover ratio. On a 1080px
        // screen at density 3 this gives a margin of 117, a width of 846 and a height of
        // 846/282*160 = 480. The double math avoids int truncation of width/282.
        int margin = UIsUtils.dipToPx(16 + 23);
        int width = totalWidth - margin * 2;

        ViewGroup.LayoutParams params = image.getLayoutParams();
        params.width = width;
        params.height = (int) (width * 1.0 / 282 * 160);
        image.setLayoutParams(params);
    }

    @Override
    protected int getItemViewLayoutId(int position, Object item) {
        switch (itemTypes.get(position)) {
            case HOTEL_STORY:
                return R.layout.view_impression_story;
            case HOTEL_PADDING:
                return R.layout.view_hotel_guarantee_policy;
            case HOTEL_IMAGETYPE:
                return R.layout.view_hotel_image;

        }
        return -1;
    }

    @Override
    protected Object getItem(int position) {
        return mHotelDetailBean;
    }

    @Override
    protected int getContentItemCount() {
        // Positions are assigned in the order story, long image, padding. With no story but a long
        // image, position 0 is the image, position 1 is padding, and the count is 2. With neither,
        // only padding sits at 0 and the count is 1.
        int count = 0;
        if (mHotelDetailBean.hotelStory != null) {
            itemTypes.put(count, HOTEL_STORY);
            count++;
        }

        if (isLongImageExist()) {
            itemTypes.put(count, HOTEL_IMAGETYPE);
            count++;
        }

        itemTypes.put(count, HOTEL_PADDING);
        count++;
        return count;
    }

    /**
     * Applies the same test the image row uses when binding, so a row counted here finds a URL in
     * convert as long as the list has not changed in between.
     */
    private boolean isLongImageExist() {
        List<HotelDetailBean.FirstImpression> firstImpressions = mHotelDetailBean.hotelVO.firstImpression;
        for (int i = 0; i < firstImpressions.size(); i++) {
            if (!StringUtils.isEmpty(firstImpressions.get(i).url)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 加载特色信息长图模板
     */

    private void loadLongImage(WebView mWvLongImage, Context context, String url) {
        // Sets the img width to the screen width converted to CSS pixels, so the image fills the
        // WebView width and its height follows its own ratio. The zero body margin removes the
        // default gap around it.
        int imageWidth = getScreenWidth(context);
        String html = "<html><body>" +
                "   <style type=\"text/css\">" +
                "    body{ " +
                "    margin:0px;" +
                "    }" +
                "    </style>" +
                "  <img id=\"img\" src=\"" + url + "\" width=\"" + px2dp(context, imageWidth) + "\"/>" +
                "<script> " +
                "function getsize(){" +
                "  var img = document.getElementById(\"img\");" +
                "  javascript:stub.getNaturalSize(img.naturalWidth,img.naturalHeight); }" +
                "</script>" +
                "</body></html>";
        mWvLongImage.getSettings().setJavaScriptEnabled(false);
        mWvLongImage.loadData(html, "text/html", "utf-8");
        // Being disabled, not clickable and not focusable keeps the WebView from taking touches or
        // focus inside the list.
        mWvLongImage.setEnabled(false);
        mWvLongImage.setClickable(false);
        mWvLongImage.setFocusable(false);


    }

    /**
     * 获取屏幕的宽度
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }
    public static int px2dp(Context context, int px) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before the cast so the result rounds to the nearest value: 1080 px at density
        // 2.75 is 392.7, plus 0.5, giving 393.
        return (int) ((px / scale) + 0.5f);
    }


}
