/*
 * Lists a user's light travel notes from a mixed list that holds either LightTravelListBean items
 * or one String marker that switches the row to an empty-state layout. addDatas appends beans, and
 * setNoData replaces everything with the marker; getItemViewLayoutId and convert both branch on
 * the item's type. Each bound row shows the cover, capped read and like counts, title, text,
 * destination and publish date, and opens the detail screen on tap.
 */
package com.beldavik.module.member.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.beldavik.R;
import com.beldavik.model.member.LightTravelListBean;
import com.beldavik.module.member.activity.LightTravelDetailActivity;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.TimeUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class UserInfoLightTravelListAdapter extends SimpleBaseAdapter {
    public static final String USER_INFO_LIGHTTRAVEL_NO_DATA="user_info_lighttravel_no_data";

    /**
     * Holds Objects rather than beans so the empty-state marker String can sit in the same list.
     * addDatas does not remove a marker left by setNoData.
     */
    private List<Object> mDatas=new ArrayList<>();
    private Context mContext;

    public UserInfoLightTravelListAdapter(Context context) {
        super(context);
        mContext=context;
    }
    public void addDatas(List<LightTravelListBean> datas){
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }
    @Override
    protected int getContentItemCount() {
        return mDatas.size();
    }

    @Override
    protected Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    protected int getItemViewLayoutId(int viewType, Object item) {
        // Any String selects the empty layout, but convert writes the hint only for
        // USER_INFO_LIGHTTRAVEL_NO_DATA.
        if (item instanceof String){
            return R.layout.view_empty_userinfo_detail;
        }else {
            return R.layout.item_user_info_light_travel_list;
        }

    }

    @Override
    protected void convert(BaseViewHolder holder, Object item, int position) {
        if (position<mDatas.size()){
            if (item instanceof String){
                String type= (String) item;
                if (USER_INFO_LIGHTTRAVEL_NO_DATA.equals(type)){
                    holder.setText(R.id.error_hint,"这里暂时还没有已发布内容");
                }
            }else{
                LightTravelListBean lightTravelListBean=(LightTravelListBean)item;
                LyGlideUtils.loadRoundCornerImage(lightTravelListBean.cover.imgUrl, (ImageView) holder.getView(R.id.cover_img), R.drawable.ic_huazhu_default_corner_10, 10, 0, SizeUtils.dp2px(104));
                int seeNum = lightTravelListBean.readNum;
                // Counts above 9999 are capped for display: 12000 shows "9999+", while 9999 shows
                // "9999". The like count below uses the same rule.
                if (seeNum>9999) {
                    holder.setText(R.id.see_num, "9999+");
                }else{
                    holder.setText(R.id.see_num, String.valueOf(seeNum));
                }
                int liveNum =lightTravelListBean.likeNum;
                if (liveNum>9999){
                    holder.setText(R.id.live_num, "9999+");
                }else{
                    holder.setText(R.id.live_num, String.valueOf(liveNum));
                }
                // TextUtils.isEmpty is true for both null and "", so either case shows the
                // placeholder title.
                holder.setText(R.id.title, TextUtils.isEmpty(lightTravelListBean.title)?"您还未编辑轻游记标题":lightTravelListBean.title);
                holder.setText(R.id.centent, lightTravelListBean.content);
                holder.setText(R.id.tv_item, lightTravelListBean.destination);
                // The listener is set anew on every bind, so a recycled row opens the bean it now
                // shows. It logs a Umeng event, then opens the detail screen in the self-author
                // mode.
                holder.setOnClickListener(R.id.root_layout, new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        MobclickAgent.onEvent(mContext, "TravelTumblrDetail.Brow", "旅途首页游记美文");
                        LightTravelDetailActivity.start(mContext,lightTravelListBean.id,LightTravelDetailActivity.AUTHOR_CENTER_TYPE_SELF);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                holder.setText(R.id.time, TimeUtils.millis2StringYMR(lightTravelListBean.publishTime));
            }
        }
    }
    /**
     * Clears the list first so the marker is the only item and the list shows a single empty-state
     * row.
     */
    public void setNoData(String type){
        mDatas.clear();
        mDatas.add(type);
        notifyDataSetChanged();
    }
}
