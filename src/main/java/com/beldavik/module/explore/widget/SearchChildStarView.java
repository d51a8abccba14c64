/*
 * A selectable tile that shows a level name and a row of star icons, with one star for each unit
 * of the bean's code. A tap flips the selection, which swaps the tile background and switches the
 * label between bold and normal. getSelected returns the bound bean only while the tile is
 * selected, so setData must run first for it to return anything other than null.
 */
package com.beldavik.module.explore.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.beldavik.R;
import com.beldavik.model.DiamondLevelBean;
import com.beldavik.util.SizeUtils;
import com.beldavik.view.UIsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SearchChildStarView extends FrameLayout implements View.OnClickListener {

    private Context mContext;

    private TextView mDescTv;
    private LinearLayout mStarLl;
    private RelativeLayout mStarRl;

    private DiamondLevelBean mLevelBean;

    /**
     * Selection flag, changed only through updateBg; it stays false until the first tap or an
     * explicit updateBg(true).
     */
    private boolean isSelected;

    public SearchChildStarView(Context context) {
        this(context,null);
    }

    public SearchChildStarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SearchChildStarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.search_child_star_layout,this,true);

        mStarRl = findViewById(R.id.star_rl);

        FrameLayout.LayoutParams layoutParams = (LayoutParams) mStarRl.getLayoutParams();
        // Three tiles share the screen width once 34dp and 16dp are taken off. For example, on a
        // 1080px screen where dp2px gives 102 and 48, each tile is (1080 - 150) / 3 = 310px wide.
        layoutParams.width = (int) ((1.0 * (UIsUtils.getScreenWidth() - SizeUtils.dp2px(34) - SizeUtils.dp2px(16))) / 3);
        layoutParams.height = SizeUtils.dp2px(54);
        mStarRl.setLayoutParams(layoutParams);

        mDescTv = findViewById(R.id.star_desc_tv);
        mStarLl = findViewById(R.id.star_ll);

        mStarRl.setOnClickListener(this);
    }

    /**
     * Returns null while the tile is unselected, so a caller can collect the chosen levels by
     * skipping nulls.
     */
    public DiamondLevelBean getSelected(){
        DiamondLevelBean levelBean = null;
        if (isSelected){
            levelBean = mLevelBean;
        }
        return levelBean;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        updateBg(!isSelected);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void setData(DiamondLevelBean levelBean){
        mLevelBean = levelBean;

        String cityName = levelBean.getName();
        mDescTv.setText(cityName);

        // Old stars are removed first so that rebinding shows exactly getCode() stars; a code of
        // zero or less leaves the row empty. The selection state is left as it was.
        mStarLl.removeAllViews();
        for (int i = 0; i < levelBean.getCode(); i++) {
            ImageView imageView = new ImageView(mContext);
            imageView.setBackgroundResource(R.drawable.ic_search_star);
            mStarLl.addView(imageView);
            // The layout params are read only after addView, because a LinearLayout gives a view
            // default params when it is added without any.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.width = SizeUtils.dp2px(14);
            layoutParams.height = SizeUtils.dp2px(13);
            layoutParams.leftMargin = layoutParams.rightMargin = SizeUtils.dp2px(1);
            imageView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Public so that a parent can preset or clear the state without a click. Both branches set the
     * background and the typeface, so the look always matches the flag.
     */
    public void updateBg(boolean isSelected){
        this.isSelected = isSelected;
        if (isSelected){
            mStarRl.setBackgroundResource(R.drawable.shape_fff4bf_corner_8);
            mDescTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }else {
            mStarRl.setBackgroundResource(R.drawable.shape_f8f8f8_corner_8);
            mDescTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }
}
