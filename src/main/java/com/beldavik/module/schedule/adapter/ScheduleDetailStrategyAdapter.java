/*
 * Binds strategy entries for a schedule's city into a list: each row shows a name and a rounded
 * cover image, and a tap routes by the entry's type to a destination screen while logging an
 * analytics click. The city name and id used by those routes are shared state set through
 * setmCityNameAndId, which must run before rows are tapped, or the routes receive null and 0.
 */
package com.beldavik.module.schedule.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.beldavik.R;
import com.beldavik.model.PlayDestCategory;
import com.beldavik.model.schedule.ScheduleStrategyBean;
import com.beldavik.module.destination.activity.PlayNightLifeActivity;
import com.beldavik.module.destination.helper.AType;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.ScreenUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

public class ScheduleDetailStrategyAdapter extends SuperBaseAdapter<ScheduleStrategyBean.ScheduleStrategyItem> {

    /**
     * Image width in pixels, which is half of the screen width after 44dp is taken off, using
     * integer division; e.g. a 1080px screen at density 3 gives (1080 - 132) / 2 = 474.
     */
    private int mIconW;
    private String mCityName;
    private long mCityId;

    public ScheduleDetailStrategyAdapter(Context context) {
        super(context);
        mIconW = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(44)) / 2;
    }

    @Override
    protected int getItemViewLayoutId(int position, ScheduleStrategyBean.ScheduleStrategyItem item) {
        return R.layout.item_schedule_detail_strategy;
    }

    @Override
    protected void convert(BaseViewHolder holder, ScheduleStrategyBean.ScheduleStrategyItem item, int position) {
        holder.setText(R.id.poi_name,item.naviName);
        // Loads the cover with an 8 corner radius at a fixed size of mIconW by 106dp, with the
        // given default drawable as placeholder.
        LyGlideUtils.loadRoundCornerImage(item.imageUrl, (ImageView) holder.getView(R.id.iv_icon_poi)
                , R.drawable.ic_huazhu_default_corner_8, 8,mIconW, SizeUtils.dp2px(106));
        holder.setOnClickListener(R.id.rl_root, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 10 entries pick one of three fixed codes and open the same activity with
                // that code and the stored city; a type 10 entry with any other code gets only the
                // tracking call below.
                switch (item.type) {
                    case 10: {
                        if ("Xt4Wcwj90t3N".equals(item.code)) {//行程路线
                            SensorsUtils.appClick("行程助手页", "行程路线");
                            PlayNightLifeActivity.startActivity(mContext, "Xt4Wcwj90t3N", mCityId, mCityName);
                        } else if ("w4yTJgnFUG6Y".equals(item.code)) {//当地人推荐
                            SensorsUtils.appClick("行程助手页", "当地人推荐");
                            PlayNightLifeActivity.startActivity(mContext, "w4yTJgnFUG6Y", mCityId, mCityName);
                        } else if ("5EhbIYPhOTbl".equals(item.code)) {//夜生活
                            SensorsUtils.appClick("行程助手页", "夜生活");
                            PlayNightLifeActivity.startActivity(mContext, "5EhbIYPhOTbl", mCityId, mCityName);
                        }
                        break;
                    }
                    case 40:{
                        SensorsUtils.appClick("行程助手页","目的地攻略");
                        // Builds the search request from the stored city, so setmCityNameAndId
                        // must have run before this branch is reached.
                        PlayDestCategory playDestCategory = new PlayDestCategory();
                        playDestCategory.searchText = mCityName;
                        playDestCategory.searchType = AType.Companion.getPREDEST_GUIDE();
                        playDestCategory.cityCode = mCityId;
                        // The cast requires the adapter to be built with a FragmentActivity
                        // context; any other Context throws ClassCastException here.
                        AType.Companion.activityController((FragmentActivity) mContext,
                                AType.Companion.getPREDEST_GUIDE(), playDestCategory,
                                AType.Companion.getDEST_CONS());
                        break;
                    }
                    // Any other type only shows a toast asking the user to upgrade.
                    default:
                        ToastUtils.showShort("暂无该类型跳转请升级");
                        break;
                }
                // Runs after every branch, so each tap is tracked whatever its type or code.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setmCityNameAndId(String cityName,long cityId){
        mCityName = cityName;
        mCityId = cityId;
    }
}
