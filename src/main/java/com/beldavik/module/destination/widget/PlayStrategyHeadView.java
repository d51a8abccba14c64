/*
 * Builds a vertical stack of PlayStrategyChoiceView rows: one header row from showOnlyTitle, then
 * one row per city bean, all sharing one keyword. Rows are added to container_ll and none are
 * removed, so each call to setHeadData appends another header and another set of rows.
 */
package com.beldavik.module.destination.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.beldavik.R;
import com.beldavik.model.play.PlayStrategyBean;

import java.util.List;

public class PlayStrategyHeadView extends FrameLayout {

    private LinearLayout mContainerLl;
    private String mKeyword;

    public PlayStrategyHeadView(Context context) {
        super(context);
        initView();
    }


    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_play_strategy_head, this, true);
        mContainerLl = findViewById(R.id.container_ll);
    }

    public void setHeadData(List<PlayStrategyBean.PlayStrategyCityBean> strategyList, boolean showBottomRadius, String keyWord) {
        // The view is hidden only when the list is null or empty and showBottomRadius is false;
        // with showBottomRadius true, an empty list still shows the header on its own.
        if((strategyList == null || strategyList.isEmpty()) && !showBottomRadius){
            setVisibility(GONE);
            return;
        }
        mKeyword = keyWord;
        // The flag is inverted here, so the last city row gets rounded bottom corners only when
        // showBottomRadius is false.
        dealStrategyCityData(strategyList, !showBottomRadius);
    }

    private void dealStrategyCityData(List<PlayStrategyBean.PlayStrategyCityBean> strategyList, boolean hasTopRaius){
        addStrategyTitle();

        if (strategyList != null && !strategyList.isEmpty()){
            for(int i = 0; i < strategyList.size(); i++){
                // The last row takes the rounding flag and no divider, and every other row gets a
                // divider and square corners; with 3 cities, rows 0 and 1 show dividers and only
                // row 2 may be rounded.
                if(i == strategyList.size() - 1){
                    addStrategyCity(strategyList.get(i), hasTopRaius, false);
                }else{
                    addStrategyCity(strategyList.get(i), false, true);
                }
            }
        }
    }

    private void addStrategyCity(PlayStrategyBean.PlayStrategyCityBean cityBean, boolean hasBottomRadius, boolean showDividerLine){
        PlayStrategyChoiceView playStrategyChoiceView = new PlayStrategyChoiceView(getContext());
        // The keyword is set before setData because setData reads it for the highlight and the
        // click.
        playStrategyChoiceView.setSearchContent(mKeyword);
        playStrategyChoiceView.setData(cityBean, hasBottomRadius, showDividerLine);
        mContainerLl.addView(playStrategyChoiceView);
    }

    private void addStrategyTitle(){
        PlayStrategyChoiceView playStrategyChoiceView = new PlayStrategyChoiceView(getContext());
        playStrategyChoiceView.showOnlyTitle();
        mContainerLl.addView(playStrategyChoiceView);
    }
}
