package com.beldavik.module.explore.template.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.beldavik.R;
import com.beldavik.module.explore.template.model.HotelStoryTemplate;
import com.beldavik.util.GlideUtils;
import com.beldavik.view.UIsUtils;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import java.util.List;

/**
 * Recycler adapter for hotel stories that picks the row layout by the story's place in the list.
 * getItemViewLayoutId returns a single layout for a one-item list, and top, bottom or center
 * layouts for the first, last and middle rows. convert binds the cover, title, quotation,
 * location, read count and like count. For every row after the first, it also resizes the cover to
 * a 282:160 box derived from the screen width.
 */
public class HotelStoryAdapter extends SuperBaseAdapter<HotelStoryTemplate.HotelStory> {

    public HotelStoryAdapter(Context context, List<HotelStoryTemplate.HotelStory> data) {
        super(context, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, HotelStoryTemplate.HotelStory item, int position) {
        ImageView imageView = (ImageView) holder.getView(R.id.riv_story_cover);

        // A null cover clears the image, so a recycled row does not keep showing the previous
        // story's picture.
        if(item.storyCover != null){
            int defs = R.drawable.ic_huazhu_def_282x160;
            // Row 0 gets the smaller placeholder and keeps its layout's own size. Later rows are
            // resized before loading.
            if (0 == position) {
                defs = R.drawable.ic_huazhu_def_141x104;
            }
            if (0 != position) {
                adJustLayout(imageView);
            }
            GlideUtils.load(item.storyCover, imageView, defs);
        } else {
            imageView.setImageDrawable(null);
        }

        holder.setText(R.id.tv_story_title,item.storyTitle);
        holder.setText(R.id.tv_story_content,item.storyQuotation);
        holder.setText(R.id.tv_hotel_position,item.location);
        // Concatenating with an empty string passes the counts as text.
        holder.setText(R.id.tv_view,""+item.readNum);
        holder.setText(R.id.tv_like,""+item.likeNum);
    }

    @Override
    protected int getItemViewLayoutId(int position, HotelStoryTemplate.HotelStory item) {
        // For example, 3 items give top, center and bottom layouts, 2 items give top and bottom,
        // and 1 item gives the single layout.
        if (mData.size() == 1) {
            return R.layout.template_story_single;
        } else if (0 == position) {
            return R.layout.template_story_top;
        } else if (mData.size() - 1 == position) {
            return R.layout.template_story_bottom;
        } else {
            return R.layout.template_story_center;
        }
    }

    /**
     * 按 282:160 的比例调整图片大小
     * @param imageView 被改变大小的View
     */
    private void adJustLayout(View imageView) {
        //圖片显示区域
        int imgWidth = UIsUtils.getScreenWidth() - UIsUtils.dipToPx(39) * 2;
        //设置显示区域大小
        ViewGroup.LayoutParams linearParams = imageView.getLayoutParams();

        // The width is the screen width minus 39 dp on each side. For example, with a 1080 px
        // screen where 39 dp is 117 px, the width is 846.
        linearParams.width = imgWidth;
        // The height keeps the 282:160 ratio and is truncated by the cast, so a width of 846 gives
        // 846 / 282 * 160 = 480.
        linearParams.height = (int) (1.0 * imgWidth / 282.0 * 160.0);
        imageView.setLayoutParams(linearParams);
    }
}
