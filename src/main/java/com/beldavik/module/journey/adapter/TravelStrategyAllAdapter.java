/*
 * Shows strategy cards in a three-column grid. Each bind sizes the cover to a third of the screen
 * width minus spacing, with a 316:438 aspect ratio, sets the view count, and wires a click. The
 * click records two analytics events and opens a web page built from the strategy id.
 */
package com.beldavik.module.journey.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.beldavik.R;
import com.beldavik.http.H5UrlApi;
import com.beldavik.model.TravelStrategyModel;
import com.beldavik.module.common.activity.WebMessageActivity;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.SenCheUtils;
import com.beldavik.view.UIsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter2;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class TravelStrategyAllAdapter extends SuperBaseAdapter2<TravelStrategyModel> {

    public TravelStrategyAllAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemViewLayoutId(int position, TravelStrategyModel item) {
        return R.layout.item_travel_strategy;
    }

    @Override
    protected void convert(final BaseViewHolder holder, final TravelStrategyModel bean, int position) {
        ImageView coverImg = holder.getView(R.id.journey_strategy_cityimg);
        // Rows whose layout lacks the cover image are left unbound.
        if(coverImg != null){
            adJustLayout(coverImg, bean.coverUrl);
            holder.setText(R.id.tv_view_count, mContext.getString(R.string.view_count, bean.readNum));
            holder.setOnClickListener(R.id.journey_strategy_rl, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SenCheUtils.appClickCustomize("攻略首页_全部攻略_城市选择");
                    HashMap<String, String> hashMap = new HashMap<>();
                    // The strategy id is the only parameter passed to the URL builder.
                    hashMap.put("id", bean.id);
                    MobclickAgent.onEvent(mContext,"TravelStrategy_All_City.Click");
                    WebMessageActivity.startActivity(mContext, H5UrlApi.buildStrategyUrl(hashMap),
                            "攻略详情", true,bean.title,bean.coverUrl,"strategy");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    private void adJustLayout(ImageView imageView, String url){
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        //调整旅图尺寸
        int itemWidth = (UIsUtils.getScreenWidth() - UIsUtils.dipToPx(22 * 3)) / 3;
        // An odd width is rounded up by one to make it even.
        if(itemWidth % 2 != 0){
            itemWidth = itemWidth + 1;
        }
        layoutParams.width = itemWidth;
        // Height keeps the 316:438 ratio: 294 * 438 / 316 = 407.5, truncated to 407.
        layoutParams.height = (int) ((float)itemWidth * 1.0f/316 * 438);
        imageView.setLayoutParams(layoutParams);
        // The image is requested at exactly the computed size.
        LyGlideUtils.load(url, imageView,
                R.drawable.ic_huazhu_default_corner, layoutParams.width, layoutParams.height );
    }
}
