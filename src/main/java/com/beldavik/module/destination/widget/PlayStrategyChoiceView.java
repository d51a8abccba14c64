/*
 * Renders one city travel-guide row, or a header row through showOnlyTitle. A full row has a cover
 * image, a title with the search keyword highlighted, a read count and a two-column grid of
 * related themes. Call setSearchContent before setData, because setData reads the keyword for the
 * title highlight, the click's search text and the grid adapter. A tap on the row is ignored while
 * CommonUtils.isFastClick returns true. Otherwise it builds a PlayDestCategory from the keyword
 * and the city id and passes it to AType.Companion.activityController.
 */
package com.beldavik.module.destination.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.model.PlayDestCategory;
import com.beldavik.model.play.PlayStrategyBean;
import com.beldavik.module.destination.adapter.StrategyThemeAdapter;
import com.beldavik.module.destination.helper.AType;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.SpanUtils;
import com.beldavik.view.UIsUtils;

/**
 * 单个攻略
 */

public class PlayStrategyChoiceView extends FrameLayout {

    private Context  mContext;

    private ImageView mPicIv;
    /**
     * Bound to choice_content_tv, this view is shown only by showOnlyTitle, and setData hides it.
     */
    private TextView mMoreIv;
    private TextView  mTitleTv;
    private TextView  mDescTv;
    private RecyclerView mFlowLayout;
    private TextView mDividerLineTv;
    private RelativeLayout mPlayStrategyRl;
    private RelativeLayout mCityRl;
    /**
     * Null until setSearchContent is called, and read at bind time by setData and at tap time by
     * the click listener.
     */
    private String mSearchContent;

    public PlayStrategyChoiceView(@NonNull Context context) {
        this(context, null);
    }

    public PlayStrategyChoiceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PlayStrategyChoiceView(@NonNull Context context, @Nullable AttributeSet attrs,
                                  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView(){
        LayoutInflater.from(mContext).inflate(R.layout.strategy_choice_play_layout, this, true);
        mPicIv = findViewById(R.id.pic_iv);
        mMoreIv = findViewById(R.id.choice_content_tv);
        mTitleTv = findViewById(R.id.title_tv);
        mDescTv = findViewById(R.id.desc_tv);
        mFlowLayout = findViewById(R.id.flow_layout);
        mDividerLineTv = findViewById(R.id.divider_botton_line);
        mPlayStrategyRl = findViewById(R.id.play_strategy_rl);
        mCityRl = findViewById(R.id.strategy_city_rl);
    }

    public void setData(final PlayStrategyBean.PlayStrategyCityBean cityBean, boolean hasBottomRadius, boolean showDividerLine){
        // A null bean hides the whole view and returns before any child is changed or a click
        // listener is set.
        if(cityBean == null){
            setVisibility(View.GONE);
            return;
        }
        mMoreIv.setVisibility(View.GONE);
        mDividerLineTv.setVisibility(showDividerLine ? View.VISIBLE : View.GONE);
        // When hasBottomRadius is true the background is white with rounded bottom corners,
        // otherwise it is plain white.
        mPlayStrategyRl.setBackgroundResource(hasBottomRadius ? R.drawable.shape_ffffff_bottom_corner_10 : R.drawable.shape_ffffff);
        // Visibility is restored here because an earlier bind with a null bean may have set it to
        // GONE.
        setVisibility(View.VISIBLE);
        LyGlideUtils.loadRoundCornerImage(cityBean.pcCoverUrl, mPicIv,
                R.drawable.ic_huazhu_default_corner, 8, SizeUtils.dp2px(80), SizeUtils.dp2px(96));
        mTitleTv.setText(SpanUtils.getHighLight(mContext.getResources().getColor(R.color.cFFBA19), mSearchContent, cityBean.guideName, false));
        mDescTv.setText(cityBean.readNum + "人阅读过本攻略");

        // A readNum of 0 or less hides the description, so text such as "0人阅读过本攻略" never shows.
        mDescTv.setVisibility(cityBean.readNum >= 1 ? View.VISIBLE : View.GONE);

        mPlayStrategyRl.setOnClickListener(view -> {
            if (CommonUtils.isFastClick()) {
                return;
            }
            PlayDestCategory category = new PlayDestCategory();
            category.searchText = mSearchContent;
            // PREDEST_GUIDE is used both as the category's search type and as the type argument to
            // the controller call below.
            category.searchType = AType.Companion.getPREDEST_GUIDE();
            category.cityCode = cityBean.cityId;
            // The cast needs the view to be created with a FragmentActivity context, or the tap
            // throws ClassCastException.
            AType.Companion.activityController((FragmentActivity) getContext(), AType.Companion.getPREDEST_GUIDE(), category, AType.Companion.getDEST_CONS());
        });

        // Each setData call creates a new layout manager and adapter, so a rebind replaces the
        // grid instead of adding to it.
        mFlowLayout.setLayoutManager(new GridLayoutManager(getContext(), 2));
        StrategyThemeAdapter strategyChoiceAdapter = new StrategyThemeAdapter(getContext());
        strategyChoiceAdapter.setMKeyworkds(mSearchContent);
        strategyChoiceAdapter.setDatas(cityBean.relationResults);
        mFlowLayout.setAdapter(strategyChoiceAdapter);
    }

    public void setSearchContent(String searchContent){
        mSearchContent = searchContent;
    }

    /**
     * Turns the row into a section header: a top-rounded background, the grid and city block
     * hidden, and an 8dp top margin.
     */
    public void showOnlyTitle() {
        setVisibility(View.VISIBLE);
        mMoreIv.setVisibility(View.VISIBLE);
        mDividerLineTv.setVisibility(View.GONE);
        mPlayStrategyRl.setBackgroundResource(R.drawable.shape_ffffffff_top_corner_10);
        mFlowLayout.setVisibility(View.GONE);
        mCityRl.setVisibility(View.GONE);
        // The unqualified LayoutParams resolves to FrameLayout.LayoutParams, so this cast works
        // only when mPlayStrategyRl's parent is a FrameLayout.
        LayoutParams layoutParams = (LayoutParams)mPlayStrategyRl.getLayoutParams();
        layoutParams.topMargin = UIsUtils.dipToPx(8);
        mPlayStrategyRl.setLayoutParams(layoutParams);
    }
}
