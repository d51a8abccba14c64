/*
 * Inflates a grid and banner layout and fills the banner from a list of top-banner items. Each
 * slide, when tapped, opens its outlink in WebMessageActivity. onClick sends the search button to
 * the hotel detail screen and the search bar to the destination search screen.
 */
package com.beldavik.module.explore.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.model.HomeDataBean;
import com.beldavik.module.common.activity.WebMessageActivity;
import com.beldavik.module.explore.activity.HotSearchNewActivity;
import com.beldavik.module.explore.activity.HotelDetailActivity;
import com.beldavik.module.explore.template.adapter.BannerImageLoader;
import com.beldavik.view.UIsUtils;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Layout inflation here looks up the grid and the banner. The other fields are never assigned in
 * this class, so adJustLayout dereferences null mHeadView unless it is set elsewhere.
 */
public class HotelInfoGridView extends RelativeLayout implements View.OnClickListener
{
    Button mSearchButton;
    TextView mArrveDateText;
    TextView mArriveTipsText;
    TextView mLeaveDateText;
    TextView mLeaveTipsText;
    TextView mStayCountText;
    TextView mSearchText;
    ImageView mSearchImage;
    FrameLayout mMessageLayout;
    TextView mMessageCount;
    RelativeLayout mSearchLayout;
    Banner mBanner;
    RelativeLayout mHeadView;
    /**
     * Public and replaced on each setTopBanner call; the click listener reads it when a tap
     * happens, so it must stay in the same order as the image list.
     */
    public List<HomeDataBean.TopBannerBody> mTopBanner;

    public HotelInfoGridView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public HotelInfoGridView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    public HotelInfoGridView(Context context)
    {
        super(context);
        initView(context);
    }

    private void initView(Context context)
    {
        LayoutInflater.from(context).inflate(R.layout.view_hotel_grid_info, this, true);
        GridView mGridView = (GridView) findViewById(R.id.vertical_grid_view);
        // The grid is looked up only into a local variable and is not kept.
        mBanner = (Banner) findViewById(R.id.banner);
    }

    /**
     * Dividing before multiplying rounds down first: a width of 1080 gives 1080 / 120 * 150 =
     * 1350, and 1081 also gives 1350.
     */
    private void adJustLayout()
    {
        ViewGroup.LayoutParams params = mHeadView.getLayoutParams();
        params.height = UIsUtils.getScreenWidth() / 120 * 150;
        mHeadView.setLayoutParams(params);

        // An odd result is rounded up to even, so 1017 px becomes 1018.
        int imageHeight = (UIsUtils.getScreenWidth() - UIsUtils.dipToPx(24));
        if (imageHeight % 2 != 0)
        {
            imageHeight = imageHeight + 1;
        }
        ViewGroup.LayoutParams params2 = mBanner.getLayoutParams();
        params2.height = imageHeight;
        mBanner.setLayoutParams(params2);
    }

    public void setTopBanner(List<HomeDataBean.TopBannerBody> topBanner)
    {
        // A null list leaves the banner and mTopBanner as they were.
        if (topBanner == null)
        {
            return;
        }
        mTopBanner = topBanner;
        List<String> mTopBannerStr = new ArrayList<>();

        for (int index = 0; index < topBanner.size(); index++)
        {
            // One URL per item, in list order, so slide positions match the indexes in mTopBanner.
            mTopBannerStr.add(topBanner.get(index).img);
        }

        // The banner only moves when the user swipes it.
        mBanner.isAutoPlay(false);
        mBanner.setImageLoader(new BannerImageLoader(0));
        mBanner.setImages(mTopBannerStr);
        mBanner.setDelayTime(2000);
        mBanner.setIndicatorGravity(BannerConfig.CENTER);
        mBanner.setOnBannerListener(new OnBannerListener()
        {
            @Override
            public void OnBannerClick(int position)
            {
                if (mTopBanner != null)
                {
                    // The position indexes mTopBanner, and the page opens with an empty title.
                    WebMessageActivity.startActivity(getContext(), mTopBanner.get(position).outlink, "");
                }

            }
        });
        mBanner.start();

    }


    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_search_hotel:
                HotelDetailActivity.startActivity(getContext());
                break;
            case R.id.rl_search_layout: // 搜索目的地城市
                // Opens destination search with two fixed date strings as arrival and departure.
                HotSearchNewActivity.startActivityToNewHot(getContext(), "2018-06-08", "2018-06-10");
                break;
            default:
                break;
        }
    }


}
