/*
 * Binds photo-comment cards: text, highlight, location and date, the first comment image, and a
 * circular avatar. Optional text fields are set to INVISIBLE rather than GONE when empty, so every
 * card keeps the same layout whether or not they are filled.
 */
package com.beldavik.module.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.model.home.HomeCommentBean;
import com.beldavik.util.ClickUtils;
import com.beldavik.util.LyGlideUtils;
import com.bumptech.glide.Glide;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

/**
 * 逛逛 美图列表类
 */
public class GuangPhotoAdapter extends SuperBaseAdapter<HomeCommentBean> {
    public GuangPhotoAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemViewLayoutId(int viewType, HomeCommentBean item) {
        return R.layout.item_guang_photo;
    }

    @Override
    protected void convert(BaseViewHolder holder, HomeCommentBean item, int position) {
        LinearLayout clPhoto = holder.getView(R.id.cl_photo);
        // Applied on every bind, which gives the card a pressed-scale effect.
        ClickUtils.applyPressedViewScale(clPhoto);
        holder.setText(R.id.tv_photo_title, item.getCommentContent());
        TextView tvPhotoTip = holder.getView(R.id.tv_photo_tip);
        //亮点
        if (!TextUtils.isEmpty(item.getLightspot())) {
            // The highlight is wrapped in double quotes.
            tvPhotoTip.setText("\"" + item.getLightspot() + "\"");
            tvPhotoTip.setVisibility(View.VISIBLE);
        } else {
            tvPhotoTip.setVisibility(View.INVISIBLE);
        }
        TextView tvPhotoLocation = holder.getView(R.id.tv_photo_location);
        //位置
        if (!TextUtils.isEmpty(item.getLandmarkName())) {
            tvPhotoLocation.setText("位于" + item.getLandmarkName());
            tvPhotoLocation.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(item.getCityName())) {
            tvPhotoLocation.setText("位于" + item.getCityName());
            tvPhotoLocation.setVisibility(View.VISIBLE);
        } else {
            tvPhotoLocation.setVisibility(View.INVISIBLE);
        }
        //昵称
        holder.setText(R.id.tv_photo_nick, item.getNickName());
        TextView tvPhotoDate = holder.getView(R.id.tv_photo_date);
        //日期
        if (!TextUtils.isEmpty(item.getCommentDate())) {
            tvPhotoDate.setText(item.getCommentDate() + "发表");
            tvPhotoDate.setVisibility(View.VISIBLE);
        } else {
            tvPhotoDate.setVisibility(View.INVISIBLE);
        }
        //展示获取第一个commentImgUrls图片
        if (!TextUtils.isEmpty(item.getCommentImgUrls())) {
            String url = "";
            // Uses the same separator rule as splitUrls, with comma before semicolon; for example
            // "a.jpg;b.jpg" shows "a.jpg".
            if (item.getCommentImgUrls().contains(",")) {
                url = item.getCommentImgUrls().split(",")[0];
            } else {
                url = item.getCommentImgUrls().split(";")[0];
            }
            //图片
            LyGlideUtils.loadTopRoundCornerImage(url, (ImageView) holder.getView(R.id.iv_photo), 12, 0, 0);

        } else {
            // Clearing cancels any pending load into a recycled holder, so an earlier item's image
            // is not left behind.
            Glide.with(mContext).clear((ImageView) holder.getView(R.id.iv_photo));
        }
        // The avatar is cropped to a circle, with a default user drawable as placeholder.
        LyGlideUtils.loadCircleImage(item.getAvatar(), (ImageView) holder.getView(R.id.iv_photo_head), R.drawable.ic_user_default, 32);

    }
}
