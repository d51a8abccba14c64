/*
 * Hosts a ViewPager of strategy recommendations inside this LinearLayout. The constructor inflates
 * the layout and has the pager keep three pages on each side of the current one. Each setDatas
 * call builds a fresh StrategyRecommendAdapter from the given list and installs it.
 */
package com.beldavik.module.journey.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.beldavik.R;
import com.beldavik.model.TravelStrategyModel;
import com.beldavik.module.journey.adapter.StrategyRecommendAdapter;

import java.util.List;

public class TravelRecommendView extends LinearLayout {

    private Context mContext;

    private TextView mTravelRecommend;
    ViewPager viewPager;
    StrategyRecommendAdapter strategyAdapter;
    public TravelRecommendView(Context context) {
        this(context, null);
    }


    public TravelRecommendView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TravelRecommendView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mContext = context;
        initView();
    }


    private void initView() {

        View view = LayoutInflater.from(mContext).inflate(R.layout.view_travel_recommend, this, true);

        mTravelRecommend = view.findViewById(R.id.tv_travel_recommend);
        viewPager = view.findViewById(R.id.viewpage);
        viewPager.setOffscreenPageLimit(3);
    }

    public void setDatas(List<TravelStrategyModel> list){
        // The context must be an AppCompatActivity, because its support fragment manager backs the
        // adapter; any other context fails the cast.
        strategyAdapter = new StrategyRecommendAdapter(((AppCompatActivity)mContext).getSupportFragmentManager(),list);
        viewPager.setAdapter(strategyAdapter);
    }
    public void setOnItemClickListener(IClickListener listener){
        mListener = listener;
    }
    public interface IClickListener{
         void onItemClick(TravelStrategyModel model);
    }
    /**
     * Holds the item-click callback set through setOnItemClickListener; it stays null until then.
     */
    public IClickListener mListener;
}
