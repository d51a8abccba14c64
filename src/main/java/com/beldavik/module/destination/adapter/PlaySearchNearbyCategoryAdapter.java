/*
 * Binds nearby-search results of one category into a list, picking both the row layout and the
 * binding routine from the category code in mType. Every item is cast to
 * PlaySearchNearbyBean.PlaySearchNearbyContentBean. Scenic, food and shopping rows first rewrite
 * the bean's address into a distance line measured from the point named mPoiName at mPoiLocation,
 * then hand the bean to a custom widget. Hotel rows fill individual views of the holder directly.
 * Clicking a row opens the matching detail screen and reports the click to the analytics helper.
 */
package com.beldavik.module.destination.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.aspect.login.FastClickFilter;
import com.beldavik.model.PlayCommodityModel;
import com.beldavik.model.play.PlaySearchNearbyBean;
import com.beldavik.module.destination.activity.CommodityActivity;
import com.beldavik.module.destination.activity.ScenicSpotActivity;
import com.beldavik.module.destination.widget.PlaySearchNearbyBuyView;
import com.beldavik.module.destination.widget.PlaySearchNearbyFoodWidget;
import com.beldavik.module.destination.widget.PlaySearchNearbyScenicWidget;
import com.beldavik.module.explore.activity.HotelDetailActivity;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.view.FlowLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import java.util.List;

/**
 * @description: 周边搜索分类adapter 分为1景点2美食3购物5酒店
 */


public class PlaySearchNearbyCategoryAdapter extends SuperBaseAdapter {

    /**
     * Category code: "1", "2" and "5" each select their own layout, and any other value, "3"
     * included, falls through to the shopping layout and binder. It has no default value, and a
     * switch on a null String throws, so setmType must be called before the first bind.
     */
    private String mType;
    /**
     * Placed after "距" in every distance text. It starts empty so the text never reads "null"
     * before setmPoiName runs.
     */
    private String mPoiName="";
    /**
     * Compared with each item's location through equals, so it must stay non-null. It starts as an
     * empty string for that reason.
     */
    private String mPoiLocation="";

    public PlaySearchNearbyCategoryAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemViewLayoutId(int viewType, Object item) {
        switch (mType) {
            case "1":
                return R.layout.item_search_nearby_scenic;
            case "2":
                return R.layout.item_play_search_nearby_food;
            case "5":
                return R.layout.play_hotel_info_item_layout;
            default:
                // Covers "3" and any unknown code, matching the default branch of convert, so the
                // shopping binder always finds play_search_nearby_buy_view.
                return R.layout.item_play_search_nearby_buy;
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item, int position) {
        // The cast requires every item in this adapter to be a content bean; any other type throws
        // ClassCastException.
        PlaySearchNearbyBean.PlaySearchNearbyContentBean data = (PlaySearchNearbyBean.PlaySearchNearbyContentBean) item;
        switch (mType) {
            case "1":
                bindScenicSpotData(holder, data, position);
                break;
            case "2":
                bindFoodData(holder, data, position);
                break;
            case "3":
                bindShoppingData(holder, data, position);
                break;
            case "5":
                bindHotelData(holder, data, position);
                break;
            default:
                bindShoppingData(holder, data, position);
                break;
        }
    }

    //绑定景区值
    private void bindScenicSpotData(BaseViewHolder holder, PlaySearchNearbyBean.PlaySearchNearbyContentBean data, int position) {
        PlaySearchNearbyScenicWidget scenicWidget = holder.getView(R.id.play_search_nearby_scenic_view);
        // Rewrites the bean's address in place. If the item's location differs from the POI's and
        // its distance is non-zero, the address becomes "距" + POI name + the formatted distance.
        // Otherwise it becomes a fixed "very near" text. The widget then displays this address,
        // and the bean keeps the rewritten value after binding.
        if(!mPoiLocation.equals(data.location)&&data.distance!=0){
        data.address = "距"+mPoiName + CommonUtils.getDistanceSmallTwo(data.distance);}
        else{
            data.address="离该地点非常近～";
        }
        scenicWidget.setScenicData(data, false);
        // A new listener is set on every bind, so a recycled row opens the id of the bean bound
        // now, not one bound earlier.
        scenicWidget.setOnClickListener(new View.OnClickListener() {
            @FastClickFilter
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                ScenicSpotActivity.startActivity(mContext, data.id);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    //绑定美食值
    private void bindFoodData(BaseViewHolder holder, PlaySearchNearbyBean.PlaySearchNearbyContentBean data, int position) {
        PlaySearchNearbyFoodWidget foodWidget = holder.getView(R.id.play_search_nearby_food_view);
        // Same in-place address rewrite as the scenic binder. It runs on every bind, so a reused
        // row always reflects the current POI name and location.
        if(!mPoiLocation.equals(data.location)&&data.distance!=0){
            data.address = "距"+mPoiName + CommonUtils.getDistanceSmallTwo(data.distance);}
        else{
            data.address="离该地点非常近～";
        }
        foodWidget.setFoodData(data, false);
        foodWidget.setOnClickListener(new View.OnClickListener() {
            @FastClickFilter
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // Food items open the commodity screen with the bean id, the same target that
                // shopping items use.
                CommodityActivity.startToCommodity(mContext, data.id);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    //绑定购物值
    private void bindShoppingData(BaseViewHolder holder, PlaySearchNearbyBean.PlaySearchNearbyContentBean data, int position) {
        PlaySearchNearbyBuyView buyView = holder.getView(R.id.play_search_nearby_buy_view);
        if(!mPoiLocation.equals(data.location)&&data.distance!=0){
             data.address = "距"+mPoiName + CommonUtils.getDistanceSmallTwo(data.distance);}
        else{
            data.address="离该地点非常近～";
        }
        buyView.setBuyData(data);
        buyView.setOnClickListener(new View.OnClickListener() {
            @FastClickFilter
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                CommodityActivity.startToCommodity(mContext, data.id);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    //绑定酒店值
    private void bindHotelData(BaseViewHolder holder, PlaySearchNearbyBean.PlaySearchNearbyContentBean data, int position) {
        // The favourite icon here and the land and mark labels below are hidden on every bind; the
        // rest of the row is filled from the bean.
        holder.setVisible(R.id.collect_iv,false);
        //图片
        ImageView bgIv = holder.getView(R.id.hotel_bg_iv);
        // Loads the cover with rounded corners and falls back to the default corner drawable. The
        // 8 and the 90dp size are passed straight to LyGlideUtils.
        LyGlideUtils.loadRoundCornerImage(data.cover, bgIv, R.drawable.ic_huazhu_default_corner, 8, SizeUtils.dp2px(90),0);
        holder.setText(R.id.hotel_title_tv,data.name);
        //是否有其他标签
        holder.setVisible(R.id.land_line_tv,false);
        holder.setVisible(R.id.land_tv,false);
        holder.setVisible(R.id.mark_line_tv,false);
        holder.setVisible(R.id.mark_tv,false);

        //分数
        if((data.score>0&&data.commentCount>0)||data.featured==1){
            holder.setVisible(R.id.score_top_ll,true);
            if(data.score>0&&data.commentCount>0){
                holder.setText(R.id.score_top_tv,String.valueOf(data.score));
                holder.setText(R.id.comment_top_num_tv,data.commentCount>999?"999+":String.valueOf(data.commentCount));
                holder.setVisible(R.id.score_top_ll1,true);
            }else {
                holder.setVisible(R.id.score_top_ll1,false);
            }
            if(data.featured==1){
                holder.setVisible(R.id.jingxuan,true);
            }else {
                holder.setVisible(R.id.jingxuan,false);
            }
        }else {
            holder.setVisible(R.id.score_top_ll,false);
        }

        //距离
        TextView distanceTv = holder.getView(R.id.distance_tv);
        // Kept to one line and trimmed in the middle, so a long POI name loses its middle
        // characters while the distance at the end stays visible.
        distanceTv.setSingleLine(true);
        distanceTv.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        distanceTv.setText("距"+mPoiName + CommonUtils.getDistanceSmallTwo(data.distance));
        // The text is always set, but the view is hidden when distance is zero or negative. Unlike
        // the other binders, there is no location comparison here.
        distanceTv.setVisibility(data.distance>0?View.VISIBLE:View.GONE);

        //标签
        FlowLayout resultFl = holder.getView(R.id.result_fl);
        // Rows are recycled, so old tag views are removed first; without this, tags from earlier
        // items would pile up. setMaxLine(1) keeps the tags to a single line.
        resultFl.removeAllViews();
        resultFl.setMaxLine(1);
        resultFl.setHorizontalSpacing(SizeUtils.dp2px(4));
        //标签处理
        final List<PlayCommodityModel.PoiActBean> poiActList = data.poiAct;
        if(poiActList != null&&poiActList.size()>0){
            //有数据
            resultFl.setVisibility(View.VISIBLE);
            for (PlayCommodityModel.PoiActBean poiAct : data.poiAct) {
                TextView tv = new TextView(mContext);
                tv.setText(poiAct.getName());
                // Type 100 tags are drawn in plain grey on a grey outline. Every other type is
                // bold red on a light red background.
                if (poiAct.getType() != 100) {
                    tv.getPaint().setFakeBoldText(true);
                    tv.setTextColor(mContext.getResources().getColor(R.color.cFFF25555));
                    tv.setBackgroundResource(R.drawable.shape_fffff0f0_round_4);
                } else {
                    tv.getPaint().setFakeBoldText(false);
                    tv.setTextColor(mContext.getResources().getColor(R.color.cAAAAAA));
                    tv.setBackgroundResource(R.drawable.shape_dddddd_corner_4);
                }
                tv.setGravity(Gravity.CENTER);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                tv.setPadding(SizeUtils.dp2px(5), SizeUtils.dp2px(4), SizeUtils.dp2px(5), SizeUtils.dp2px(4));
                resultFl.addView(tv);
            }
        }else {
            //隐藏
            resultFl.setVisibility(View.GONE);
        }


        //钱数处理
        holder.setText(R.id.money_tv, CommonUtils.doubleTransFix(data.foodAvgPrice));
        holder.setText(R.id.qi_tv,"起");
        //按钮处理
        if (data.foodAvgPrice < 0) {//sold out
            holder.setVisible(R.id.score_ll, false);
            holder.setVisible(R.id.can_not_order_tv, true);
            holder.setVisible(R.id.stock_flag_tv, false);
        } else {//on sale
            int shStatus = data.stockStatus;
            switch (shStatus) {
                case 1://库存充足
                    holder.setVisible(R.id.score_ll, true);
                    holder.setVisible(R.id.can_not_order_tv, false);
                    holder.setVisible(R.id.stock_flag_tv, false);
                    break;
                case 2://库存紧张
                    holder.setVisible(R.id.score_ll, true);
                    holder.setVisible(R.id.can_not_order_tv, false);
                    holder.setVisible(R.id.stock_flag_tv, true);
                    break;
                case 3://不可订
                    holder.setVisible(R.id.score_ll, false);
                    holder.setVisible(R.id.can_not_order_tv, true);
                    holder.setVisible(R.id.stock_flag_tv, false);
                    break;
                default:
                    holder.setVisible(R.id.score_ll, true);
                    holder.setVisible(R.id.can_not_order_tv, false);
                    holder.setVisible(R.id.stock_flag_tv, false);
                    break;
            }
        }
        // Set after the branches because can_not_order_tv always carries the same text; only its
        // visibility changes.
        holder.setText(R.id.can_not_order_tv,"今日已满");



        //跳转详情
        holder.setOnClickListener(R.id.hotel_layout, new View.OnClickListener()  {
            @FastClickFilter
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // The numeric id is turned into a String, and the other two arguments are passed
                // empty.
                HotelDetailActivity.startActivity(mContext, String.valueOf(data.id),"","");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setmType(String type){
        this.mType=type;
    }

    public void  setmPoiName(String mName){
        this.mPoiName=mName;
    }

    public void  setmPoiLocation(String mLocation){
         this.mPoiLocation=mLocation;
    }
}
