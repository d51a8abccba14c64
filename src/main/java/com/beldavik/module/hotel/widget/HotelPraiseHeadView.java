/*
 * Header for a praise page. It sizes its image block to the screen once, at construction. On
 * setData it loads the background image and sets the title and description, or hides itself when
 * given null.
 */
package com.beldavik.module.hotel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.beldavik.R;
import com.beldavik.model.HotelPraiseBean;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.ScreenUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.view.UIsUtils;

public class HotelPraiseHeadView extends LinearLayout {

    private Context mContext;

    private ImageView mBgIv;
    private TextView mTitleTv;
    private TextView mDescTv;

    public HotelPraiseHeadView(Context context) {
        this(context, null);
    }

    public HotelPraiseHeadView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotelPraiseHeadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.view_praise_head_layout, this, true);
        RelativeLayout rl = findViewById(R.id.praise_layout);
        int width = UIsUtils.getScreenWidth();
        // The block keeps a 3:2 ratio: a 1080px-wide screen gives a height of 720px, with integer
        // division dropping any remainder.
        int height = width * 2 / 3;
        // LayoutParams here resolves to LinearLayout.LayoutParams, so the praise layout's parent
        // must be a LinearLayout for this cast to succeed.
        LayoutParams params = (LayoutParams) rl.getLayoutParams();
        params.width = width;
        params.height = height;
        rl.setLayoutParams(params);
        mBgIv = findViewById(R.id.praise_bg_iv);
        mTitleTv = findViewById(R.id.praise_title_tv);
        mDescTv = findViewById(R.id.praise_desc_tv);
        // Title and description start hidden, and setData only sets their text, so they stay
        // hidden unless something else shows them.
        mTitleTv.setVisibility(View.GONE);
        mDescTv.setVisibility(View.GONE);
    }

    public void setData(HotelPraiseBean s) {
        if (null == s) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        // The image request is sized to the screen width by 240dp, with a default drawable passed
        // alongside the url.
        LyGlideUtils.load(s.getHeadUrl(), mBgIv, R.drawable.ic_huazhu_default, ScreenUtils.getScreenWidth(), SizeUtils.dp2px(240));
        mTitleTv.setText(s.getTitle());
        mDescTv.setText(s.getDesc());
    }
}
