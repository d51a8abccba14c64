/*
 * Binds hotel search results to list rows, choosing one of three row layouts per item and filling
 * it from a SearchResultModel. Items with a diamond level above zero are handed to a
 * HotelStarLevelView, other items with an id are bound field by field in convertNormal, and items
 * without an id get a no-more layout with no binding. Row taps open the hotel detail screen and
 * report analytics through senChe. Collect taps go through dealCollect, which checks login, may
 * ask for confirmation in showDialog, flips the model's store status and reports it to the
 * ICollectListener. City id, keyword and the recommend flag are set from outside and only feed the
 * analytics calls.
 */
package com.beldavik.module.explore.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.db.UserCenter;
import com.beldavik.model.SearchResultModel;
import com.beldavik.module.explore.activity.HotelDetailActivity;
import com.beldavik.module.explore.util.BrowseRecentlyUtil;
import com.beldavik.module.explore.widget.HotelStarLevelView;
import com.beldavik.module.member.activity.LoginActivity;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.SenCheUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.StringUtils;
import com.beldavik.util.TimeUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.beldavik.view.FlowLayout;
import com.beldavik.view.dialog.ConfirmDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter;
import com.umeng.analytics.MobclickAgent;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultNewAdapter extends SimpleBaseAdapter {

    /**
     * Receives collect results and login requests from dealCollect and showDialog; every call site
     * checks it for null, so an adapter without a listener still toggles icons locally.
     */
    public ICollectListener mListener;

    public void setCollectListener(ICollectListener collectListener) {
        mListener = collectListener;
    }

    /**
     * Callback for the host screen: storeStatus gets the formatted hotel id, the new store status
     * (1 collected, 2 not) and the monitoring status; updateInfo is called instead when no user is
     * logged in.
     */
    public interface ICollectListener {
        void storeStatus(String id, int status, int monitoringStatus);
        void updateInfo();
    }

    /**
     * Owned list backing every row; getItem and getContentItemCount read it directly, so it must
     * change only together with notifyDataSetChanged.
     */
    private List<SearchResultModel> mData = new ArrayList<SearchResultModel>();
    private Context mContext;
    private String mCityId;// 城市ID
    private String mKeyWord;// 搜索关键字
    /**
     * Only selects which custom click event name senChe reports.
     */
    private boolean isRecommendHotel;

    public SearchResultNewAdapter(Context context) {
        super(context);
        mContext = context;
    }

    public boolean isDataEmpty() {
        return mData.isEmpty();
    }

    @Override
    protected int getContentItemCount() {
        return mData.size();
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item, int position) {
        SearchResultModel result = (SearchResultModel) item;
        if (!TextUtils.isEmpty(result.getId())) {
            if (result.getDiamondLevel() != null && result.getDiamondLevel().getLevel() > 0) {
                convertStar(holder, position, result);
            } else {
                convertNormal(holder, position, result);

            }
        }

    }
    /**
     * The star row draws itself from the model; this method only routes the view's callbacks,
     * sending hotel taps to senChe and collect taps to dealCollect with the label strings the view
     * supplies.
     */
    private void convertStar(BaseViewHolder holder, final  int position, final SearchResultModel model) {
        HotelStarLevelView layout = (HotelStarLevelView) holder.getView(R.id.star_layout);
        layout.setStarListener(new HotelStarLevelView.IStarListener(){
            @Override
            public void changeDateClick() {
                SenCheUtils.appClickCustomize("酒店搜索列表_点击换个日期");
            }

            @Override
            public void hotelClick() {
                senChe(position,model);
            }

            @Override
            public void collectClick(ImageView imageView, String s, String labelName) {
                dealCollect(model, imageView,s,labelName);
            }
        });
        layout.setData(model);
    }
    private void convertNormal(BaseViewHolder holder, final int position, final SearchResultModel result) {

        RelativeLayout hotelLayout = holder.getView(R.id.hotel_layout);
        ImageView hotelBgIv = holder.getView(R.id.hotel_bg_iv);
        hotelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is parsed as a double, formatted with the "#.##" pattern and parsed again
                // as an int for the detail screen; the time zone string is truncated to an int, so
                // "8.0" gives 8.
                int hotelId = Integer.parseInt(CommonUtils.doubleToString(Double.parseDouble(result.getId()), "#.##"));
                HotelDetailActivity.startHomeActivity(mContext, String.valueOf(hotelId),(int) Double.parseDouble(result.getTimeZone()),false);
                senChe(position,result);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        TextView priceLastTv = holder.getView(R.id.origin_price_tv);
        // Replaces the paint flags with strike-through plus anti-alias, marking this as the
        // crossed-out original price.
        priceLastTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // Prices are in cents and divided with integer division, so a basic price of 12999 shows
        // as ¥129.
        priceLastTv.setText(String.format("¥%d",  (result.getBasicPrice() / 100)));
        ImageView collectIv = holder.getView(R.id.collect_iv);
        if (result.getStoreStatus() == 1){//收藏过的显示为实心样式
            collectIv.setImageResource(R.drawable.search_result_collection);
        }else {
            collectIv.setImageResource(R.drawable.search_result_uncollection);
        }
        holder.setVisible(R.id.jingxuan,result.getFeatured() == 1);
        LinearLayout changeDateLl = holder.getView(R.id.change_date_ll);
        changeDateLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int hotelId = Integer.parseInt(CommonUtils.doubleToString(Double.parseDouble(result.getId()), "#.##"));
                // Same launch as the row tap, but the last argument is true, opening the detail
                // screen on its date change path.
                HotelDetailActivity.startHomeActivity(mContext, String.valueOf(hotelId),(int) Double.parseDouble(result.getTimeZone()),true);
                SenCheUtils.appClickCustomize("酒店搜索列表_点击换个日期");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The empty checks come first so the short-circuit stops before Double.parseDouble meets
        // an empty string; the score block shows only when both score and comment count are
        // present and at least 1.
        if (StringUtils.isEmpty(result.getScore()) || StringUtils.isEmpty(result.getCommentCount()) ||
                Double.parseDouble(result.getScore()) < 1 || Double.parseDouble(result.getCommentCount()) < 1){
            holder.setVisible(R.id.score_top_ll1,false);
        }else {
            holder.setVisible(R.id.score_top_ll1,true);
            holder.setText(R.id.score_top_tv, CommonUtils.doubleToStringRoundUp(Double.parseDouble(result.getScore())));
            // The count is shown as "999+" once it passes 999, so 1500 is shown as "999+". It is
            // read with Double.parseDouble, as in the check above, so a count with a decimal part
            // is accepted here too.
            holder.setText(R.id.comment_top_num_tv,String.valueOf(Double.parseDouble(result.getCommentCount()) > 999 ? "999+" : result.getCommentCount()));
        }
        View scoreLl = holder.getView(R.id.score_ll);
        //订完 : 3
        if (result.getStockStatus() == 3){
            holder.setVisible(R.id.iv_order_full, true);
            scoreLl.setVisibility(View.INVISIBLE);
            holder.setVisible(R.id.change_date_ll, true);
            holder.setVisible(R.id.tv_hot_hotel, true);
            holder.setVisible(R.id.tv_lightSpot, false);
            priceLastTv.setVisibility(View.INVISIBLE);
        }else{
            holder.setVisible(R.id.iv_order_full,false);
            scoreLl.setVisibility(View.VISIBLE);
            holder.setVisible(R.id.change_date_ll, false);
            holder.setVisible(R.id.tv_hot_hotel, false);
            holder.setVisible(R.id.tv_lightSpot, true);
            priceLastTv.setVisibility(View.VISIBLE);
            // Starting price is a string in cents parsed as a long, so "25900" shows as "259"; it
            // is only read when the hotel is not sold out.
            holder.setText(R.id.money_tv, String.valueOf((Long.parseLong(result.getStartingPrice())) / 100));
            holder.setText(R.id.tv_lightSpot,"“"+result.getLightspot()+"”");
        }

        LinearLayout scoreReplaceLl = holder.getView(R.id.score_replace_ll);
        // The points block is shown only for supportIntegral 2; its visibility is read just below
        // to decide the recently viewed badge.
        scoreReplaceLl.setVisibility(result.getSupportIntegral() == 2 ? View.VISIBLE : View.GONE);

        // The recently viewed badge appears only when the hotel id is in the browse history and
        // the points block is hidden, so the two never show together.
        if (BrowseRecentlyUtil.getInstance().isContainHotelId(result.getId())){//浏览记录角标

            if (scoreReplaceLl.getVisibility() == View.VISIBLE){
                holder.setVisible(R.id.ll_see,false);
            }else {
                holder.setVisible(R.id.ll_see,true);
            }

        }else {
            holder.setVisible(R.id.ll_see,false);
        }

        holder.setText(R.id.hotel_title_tv,result.getName());

        if (!TextUtils.isEmpty(result.getTradingAreaName())){
            holder.setVisible(R.id.land_line_tv,true);
            holder.setText(R.id.land_tv,result.getTradingAreaName());
        }else {
            holder.setVisible(R.id.land_line_tv,false);
            holder.setText(R.id.land_tv,"");
        }
        if (!TextUtils.isEmpty(result.getLandmarkName())){
            holder.setVisible(R.id.mark_line_tv,true);
            holder.setText(R.id.mark_tv,result.getLandmarkName());
        }else {
            holder.setVisible(R.id.mark_line_tv,false);
            holder.setText(R.id.mark_tv,"");
        }
        // Distance text comes from the user's own distance for same-city hotels and from the first
        // nearest POI otherwise; when neither is usable the view is gone and the separator before
        // the trading area is hidden.
        TextView distanceTv = holder.getView(R.id.distance_tv);
        if (result.getSameCityFlag() == 1){//同城标志
            if (result.getDistance() < 0){
                holder.setVisible(R.id.land_line_tv,false);
                distanceTv.setVisibility(View.GONE);
            }else {
                distanceTv.setVisibility(View.VISIBLE);
                distanceTv.setText(MessageFormat.format("距您{0}", CommonUtils.getDistance(result.getDistance())));
            }
        }else {//非同城
            List<SearchResultModel.NearPoi> nearestPOIList = result.getNearestPOIList();
            if (nearestPOIList != null && !nearestPOIList.isEmpty()){
                SearchResultModel.NearPoi poi = nearestPOIList.get(0);
                distanceTv.setVisibility(View.VISIBLE);
                distanceTv.setText(MessageFormat.format("距{0}{1}", poi.getName(), CommonUtils.getDistance(poi.getDistance())));
            }else {
                holder.setVisible(R.id.land_line_tv,false);
                distanceTv.setVisibility(View.GONE);
            }
        }
        // Drops the landmark separator when nothing precedes it, i.e. no trading area and no
        // distance.
        if (TextUtils.isEmpty(result.getTradingAreaName()) && distanceTv.getVisibility() == View.GONE){
            holder.setVisible(R.id.mark_line_tv,false);
        }
        // The whole location row is hidden only when distance, landmark and trading area are all
        // absent; any one of them keeps it visible.
        if (distanceTv.getVisibility() == View.GONE && TextUtils.isEmpty(result.getLandmarkName()) && TextUtils.isEmpty(result.getTradingAreaName())){
            holder.setVisible(R.id.distance_ll,false);
        }else {
            holder.setVisible(R.id.distance_ll,true);
        }
        //酒店状态标识
        TextView stockFlagTv = holder.getView(R.id.stock_flag_tv);
        // Only one flag is shown, in priority order: smart hotel, brand series "180", then stock
        // status 2; text is cleared for the image flags because the view is reused for the text
        // flag.
        if (result.getSmart() == 1){
            stockFlagTv.setBackgroundResource(R.drawable.ic_smart_hotel);
            stockFlagTv.setText("");
            stockFlagTv.setVisibility(View.VISIBLE);
        }else if ("180".equals(result.getBrandSeries())){
            stockFlagTv.setBackgroundResource(R.drawable.ic_alliance_hotel);
            stockFlagTv.setText("");
            stockFlagTv.setVisibility(View.VISIBLE);
        }else if (result.getStockStatus() == 2){//酒店紧张
            stockFlagTv.setBackgroundResource(R.drawable.shape_ff8c4e_ff504a_corner_4);
            stockFlagTv.setText("房量紧张");
            stockFlagTv.setVisibility(View.VISIBLE);
        }else {
            stockFlagTv.setVisibility(View.GONE);
        }
        //标签展示
        FlowLayout flowLayout = holder.getView(R.id.result_fl);
        // Old label views from a recycled row are removed before new ones are added, and the
        // layout is limited to one line.
        flowLayout.removeAllViews();
        flowLayout.setMaxLine(1);
        flowLayout.setHorizontalSpacing(SizeUtils.dp2px(2));
        List<SearchResultModel.label> labelList = result.getLabels();
        // Label types and names are collected as comma-joined strings with a trailing comma, e.g.
        // types 100 and 101 give "100,101,", and are passed to dealCollect for the collect
        // analytics.
        StringBuilder labelid = new StringBuilder();
        StringBuilder labelName = new StringBuilder();
        if (labelList != null){
            for (SearchResultModel.label label : labelList){
                TextView labelView = new TextView(mContext);
                // Type 100 and type 101 each get their own color and background, and 101 is also
                // bold; any other type falls to the default style.
                if (label.getType() == 100){
                    labelView.setTypeface(Typeface.DEFAULT);
                    labelView.setTextColor(mContext.getResources().getColor(R.color.cFF257ED4));
                    labelView.setBackgroundResource(R.drawable.shape_40257ed4_round_4);
                }else if (label.getType() == 101){
                    labelView.setTypeface(Typeface.DEFAULT_BOLD);
                    labelView.setTextColor(mContext.getResources().getColor(R.color.black_level_one));
                    labelView.setBackgroundResource(R.drawable.shape_efdcbd_round_4);
                }else {
                    labelView.setTypeface(Typeface.DEFAULT);
                    labelView.setTextColor(mContext.getResources().getColor(R.color.cFFFF5500));
                    labelView.setBackgroundResource(R.drawable.shape_40ff5704_round_4);
                }
                labelid.append(label.getType()).append(",");
                labelName.append(label.getName()).append(",");
                labelView.setText(label.getName());
                labelView.setGravity(Gravity.CENTER);
                labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
                labelView.setPadding(SizeUtils.dp2px(4),SizeUtils.dp2px(2),SizeUtils.dp2px(4),SizeUtils.dp2px(2));
                flowLayout.addView(labelView);
            }
        }
        collectIv.setOnClickListener(view -> {
            dealCollect(result, collectIv,labelid.toString(),labelName.toString());
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        // The label area is hidden when the model has no labels or an empty list.
        flowLayout.setVisibility(flowLayout.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        String headUrl = null;
        if (result.getHeadUrls() != null && !result.getHeadUrls().isEmpty()){
            // Only the first image is used, with a resize query appended to its URL; with no
            // images a null URL is passed to the loader.
            headUrl = result.getHeadUrls().get(0) + "?x-oss-process=image/resize,p_50";
        }
        LyGlideUtils.loadRoundCornerImage(headUrl, hotelBgIv, R.drawable.ic_huazhu_default_corner,8,SizeUtils.dp2px(110),0);
    }

    /**
     * Without a login nothing in the model changes: the login source is recorded in
     * LoginActivity's static fields and the host is asked through updateInfo.
     */
    private void dealCollect(SearchResultModel result, ImageView collectIv,String labelid ,String labelName) {
        if (TextUtils.isEmpty(UserCenter.getInstance(mContext).getUserInfo())){/*未登录*/
            LoginActivity.loginPage = "酒店列表";
            LoginActivity.loginPage_sub = "收藏按钮";
            if (mListener != null){
                mListener.updateInfo();
            }
        }else {
            if (result.getStoreStatus() == 1){/*改为未收藏*/
                // A collected hotel with price alert monitoring (status 1) is not uncollected
                // directly; the dialog does the change, and the early return skips the listener
                // call here.
                if (result.getMonitoringStatus() == 1){
                    showDialog(result,collectIv);
                    return;
                }
                result.setStoreStatus(2);
                collectIv.setImageResource(R.drawable.search_result_uncollection);
                dealSenChe(false,result,labelid,labelName);
            }else {/*改为收藏*/
                result.setStoreStatus(1);
                collectIv.setImageResource(R.drawable.search_result_collection);
                dealSenChe(true,result,labelid,labelName);
            }
            // Reached after either toggle; the listener receives the store status already written
            // into the model.
            if (mListener != null){
                mListener.storeStatus(CommonUtils.doubleToString(Double.parseDouble(result.getId()), "#.##"),
                        result.getStoreStatus(),result.getMonitoringStatus());
            }
        }
    }

    /**
     * Sends one collect or uncollect event with the formatted id, the label strings built in
     * convertNormal, mCityId and the current time.
     */
    private void dealSenChe(boolean isAdd,SearchResultModel result,String labelid ,String labelName) {
        SensorsUtils.collectEvent("酒店列表",
                isAdd ? "添加收藏酒店" : "取消收藏酒店",
                CommonUtils.doubleToString(Double.parseDouble(result.getId()), "#.##"),
                result.getName(), labelid,
                labelName, mCityId, result.getCityName(),
                TimeUtils.millis2String(System.currentTimeMillis()));
    }

    /**
     * Reports a hotel tap to three analytics targets: a Umeng event with position and id, a custom
     * click whose name depends on isRecommendHotel, and a Sensors "hotelClick" event carrying the
     * keyword.
     */
    private void senChe(final int position, SearchResultModel result) {
        HashMap<String,String> map = new HashMap<>();
        map.put("Position",String.valueOf(position));
        map.put("HotelID", CommonUtils.doubleToString(Double.parseDouble(result.getId()), "#.##"));
        MobclickAgent.onEvent(mContext,"HotelSearchResultList_Hotel.Click",map);
        //神策酒店搜索列表_点击酒店
        if (isRecommendHotel) {
            SenCheUtils.appClickCustomize("酒店搜索列表_点击推荐酒店");
        } else {
            SenCheUtils.appClickCustomize("酒店搜索列表_点击酒店");
        }

        try {
            JSONObject hotelClick = new JSONObject();
            hotelClick.put("hotel_id", CommonUtils.doubleToString(Double.parseDouble(result.getId()), "#.##"));
            hotelClick.put("hotel_name", result.getName());
            hotelClick.put("list_position", position);
            // hotel_available is false only for stock status 3, the sold-out state.
            if (result.getStockStatus() == 3){//3 已订完
                hotelClick.put("hotel_available", false);
            }else {
                hotelClick.put("hotel_available", true);
            }
            hotelClick.put("key_word", mKeyWord);
            SensorsDataAPI.sharedInstance().track("hotelClick", hotelClick);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsUtils.hotelBookingAction("点击酒店",
                "酒店搜索列表_点击酒店",
                "-",
                String.valueOf(position),
                result.getId(),
                result.getName(),
                result.getStartingPrice(),
                result.getScore(),
                result.getCommentCount(),
                result.getLabelItems(),
                result.getBrandSeries(),
                "-",
                "-",
                result.getCityName(),
                "-",
                TextUtils.isEmpty(result.getTradingAreaName()) ? "-":result.getTradingAreaName(),
                result.getLightspot(),
                result.getStockStatus() > 0,
                mKeyWord);
    }
    /**
     * The button set through setYesOnclickListener only dismisses; the one set through
     * setNoOnclickListener performs the cancellation, clearing monitoring and store status to 2
     * before notifying the listener.
     */
    private void showDialog(SearchResultModel result,ImageView collectIv) {
        ConfirmDialog dialog = new ConfirmDialog(mContext);
        dialog.setConfirmLayoutBack(R.drawable.shape_ffffffff_corner_14);
        dialog.setTitle("确定取消收藏吗？");
        dialog.setMessage("当前酒店设置了降价提醒，取消收藏后将不再推送降价信息");
        dialog.setYesOnclickListener(R.string.order_payloss_tips, dialog::dismiss);
        dialog.setNoOnclickListener(R.string.common_dialog_submit, () -> {
            result.setMonitoringStatus(2);//取消提醒
            result.setStoreStatus(2);
            collectIv.setImageResource(R.drawable.search_result_uncollection);
            if (mListener != null){
                mListener.storeStatus(CommonUtils.doubleToString(Double.parseDouble(result.getId()), "#.##"),
                        result.getStoreStatus(),result.getMonitoringStatus());
            }
        });
        dialog.show();
    }
    @Override
    protected Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    protected int getItemViewLayoutId(int position, Object rawItem) {
        if (rawItem != null) {
            SearchResultModel result = (SearchResultModel) rawItem;
            if (!TextUtils.isEmpty(result.getId())){
                if (result.getDiamondLevel() != null && result.getDiamondLevel().getLevel() > 0){//钻石等级
                    return R.layout.result_star_layout;
                }
                return R.layout.result_hotel_info_item_layout;
            }
        }
        return R.layout.item_result_nomorelayout;
    }

    /**
     * Returns the adapter's own list, so callers changing it must call notifyDataSetChanged
     * themselves.
     */
    public List<SearchResultModel> getDatas() {
        return mData;
    }

    /**
     * Copies into the existing list rather than keeping the caller's list; a null argument clears
     * all rows, and a refresh is always triggered.
     */
    public void setDatas(List<SearchResultModel> datas) {
        if (mData != null) {
            if (datas != null) {
                mData.clear();
                mData.addAll(datas);
            }else {
                mData.clear();
            }
        } else {
            mData = datas;
        }
        notifyDataSetChanged();
    }

    /**
     * A null or empty batch is ignored with no refresh; otherwise the items are appended after the
     * current rows.
     */
    public void addItems(List<SearchResultModel> items) {
        if (items != null && items.size() > 0) {
            if (mData != null){
                mData.addAll(items);
            }else {
                mData = items;
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Used only as the city argument of the collect analytics in dealSenChe.
     */
    public void setCityId(String cityId) {
        mCityId = cityId;
    }

    /**
     * Sent as key_word in the hotel click analytics; it should be set before rows can be tapped.
     */
    public void setKeyWord(String keyword) {
        mKeyWord = keyword;
    }

    public void setIsRecommendHotel(boolean isRecommendHotel) {
        this.isRecommendHotel = isRecommendHotel;
    }
}
