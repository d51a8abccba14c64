/*
 * Renders a user's travel-photo posts as a year-grouped timeline, from a list that holds
 * TravelDetailBean items or a single String marker for the empty state. convert lays out each
 * post's images as a grid plus an optional wide cover, caps the counts, and draws the timeline
 * markers by comparing the post's creation year with its neighbours. When mTravelType is 0, it
 * also shows a review-status label. addDatas appends, and setNoData replaces the list with the
 * marker.
 */
package com.beldavik.module.member.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.model.TravelDetailBean;
import com.beldavik.module.journey.activity.TravelDetailActivity;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.ScreenUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.TimeUtils;
import com.beldavik.view.NoScrollGridView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class UserInfoTravelListAdapter extends SimpleBaseAdapter {
    private List<Object> mDatas=new ArrayList<>();
    private Context mContext;
    /**
     * Only 0 enables the review-status label in convert; any other value hides it.
     */
    private int mTravelType;
    public static final String USER_INFO_TRAVEL_NO_DATA="user_info_travel_no_data";
    public UserInfoTravelListAdapter(Context context,int travelType) {
        super(context);
        mContext=context;
        mTravelType=travelType;
    }
    public void addDatas(List<TravelDetailBean> datas){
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
        // Any String selects the empty layout; convert writes the hint only for
        // USER_INFO_TRAVEL_NO_DATA.
        if (item instanceof String){
            return R.layout.view_empty_userinfo_detail;
        }else {
            return R.layout.item_user_info_travel_list;
        }
    }

    @Override
    protected void convert(final BaseViewHolder holder, Object item, final int position) {
        if (item instanceof String){
            String type= (String) item;
            if (USER_INFO_TRAVEL_NO_DATA.equals(type)){
                holder.setText(R.id.error_hint,"这里暂时还没有已发布内容");
            }
        }else{
            final TravelDetailBean travelDetailBean= (TravelDetailBean) item;
            // The country prefix is added only when both coordinates are positive: longitude 121.5
            // and latitude 31.2 give "country-location", while a zero or negative coordinate shows
            // the location alone.
            if (travelDetailBean.getLongitude()>0&&travelDetailBean.getLatitude()>0){
                holder.setText(R.id.location, String.format("%s-%s", travelDetailBean.getCountryName(), travelDetailBean.getLocation()));
            }else{
                holder.setText(R.id.location,travelDetailBean.getLocation());
            }
            holder.setText(R.id.time_shot,String.format("%s拍摄", TimeUtils.millis2StringMR(travelDetailBean.getShotTime())));
            holder.setText(R.id.content,travelDetailBean.getTitle());
            NoScrollGridView gridView = (NoScrollGridView) holder.getView(R.id.vertical_grid_view);
            ImageView coverImageView = (ImageView) holder.getView(R.id.cover_img);
            if (travelDetailBean.getImgs() != null&&travelDetailBean.getImgs().size()>0) {
                // The image layout depends on the count. When size % 3 == 1, the last image
                // becomes a wide cover, so 4 images give a grid of 3 plus a cover, and 1 image
                // gives only the cover. Sizes such as 2, 3, 5 or 6 go to the grid alone.
                if (travelDetailBean.getImgs().size()%3==1){
                    if (travelDetailBean.getImgs().size()==1){
                        gridView.setVisibility(View.GONE);
                    }else{
                        gridView.setVisibility(View.VISIBLE);
                        // Passes size - 1 as the third argument, since the last image is drawn as
                        // the cover instead.
                        MyTravelImgAdapter adapter = new MyTravelImgAdapter(mContext, travelDetailBean.getImgs(), travelDetailBean.getImgs().size() - 1);
                        gridView.setAdapter(adapter);
                    }
                    coverImageView.setVisibility(View.VISIBLE);
                    // The cover is sized to the full screen width and 157dp high.
                    int width = ScreenUtils.getScreenWidth();
                    int height = SizeUtils.dp2px(157);
                    TravelDetailBean.ImgsBean img= travelDetailBean.getImgs().get(travelDetailBean.getImgs().size()-1);
                    LyGlideUtils.loadRoundCornerImage(img.getImgUrl(), coverImageView, R.drawable.ic_huazhu_default_corner_12, 12, width, height);
                }else{
                    gridView.setVisibility(View.VISIBLE);
                    MyTravelImgAdapter adapter = new MyTravelImgAdapter(mContext, travelDetailBean.getImgs(), travelDetailBean.getImgs().size());
                    gridView.setAdapter(adapter);
                    coverImageView.setVisibility(View.GONE);
                }
            }else{
                // Both views are set in every branch because rows are recycled and could otherwise
                // keep a previous post's visibility.
                gridView.setVisibility(View.GONE);
                coverImageView.setVisibility(View.GONE);
            }

            // Tapping a grid image opens the same detail screen as tapping the row, with the same
            // analytics event.
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                    MobclickAgent.onEvent(mContext, "TravelPictureDetail.Brow", "UGC个人主页旅图");
                    TravelDetailActivity.startActivityToTravelDetail(mContext, travelDetailBean.getId(), travelDetailBean.getStatus());
                    SensorsDataAutoTrackHelper.trackListView(adapterView, view, pos);
                }
            });
            // Counts above 9999 show "9999+": 10500 becomes "9999+", while 9999 stays "9999".
            if (travelDetailBean.getReadNum() >9999) {
                holder.setText(R.id.see_num, "9999+");
            }else{
                holder.setText(R.id.see_num, String.valueOf(travelDetailBean.getReadNum()));
            }
            if (travelDetailBean.getLikeNum()>9999){
                holder.setText(R.id.live_num, "9999+");
            }else{
                holder.setText(R.id.live_num, String.valueOf(travelDetailBean.getLikeNum()));
            }
            holder.setOnClickListener(R.id.root_layout, new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    MobclickAgent.onEvent(mContext, "TravelPictureDetail.Brow", "UGC个人主页旅图");
                    TravelDetailActivity.startActivityToTravelDetail(mContext, travelDetailBean.getId(), travelDetailBean.getStatus());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // The first row always starts a year group: the year header, shadow and large point
            // are shown, and the line begins 10dp down.
            if (position==0){
                holder.setVisible(R.id.shot_time,true);
                holder.setText(R.id.shot_time, travelDetailBean.getCreateTimeYear());
                holder.setVisible(R.id.shadow_iv,true);
                holder.setImageResource(R.id.mark_iv,R.drawable.ic_yellow_big_point);
                View lineView=holder.getView(R.id.line);
                RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams)lineView.getLayoutParams();
                layoutParams.topMargin= SizeUtils.dp2px(10);
                lineView.setLayoutParams(layoutParams);
            }else{
                // If the post has the same year as the previous one, the row continues that group:
                // the header is hidden, the small point is used, and the line joins the row above
                // with no top margin. The cast expects the neighbour to be a TravelDetailBean,
                // which holds while no marker string is in the list.
                if (travelDetailBean.getCreateTimeYear().equals(((TravelDetailBean)getItem(position-1)).getCreateTimeYear())){
                    holder.setVisible(R.id.shot_time,false);
                    holder.setVisible(R.id.shadow_iv,false);
                    holder.setImageResource(R.id.mark_iv,R.drawable.shape_ffd675_small_point);
                    View lineView=holder.getView(R.id.line);
                    RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams)lineView.getLayoutParams();
                    layoutParams.topMargin=0;
                    lineView.setLayoutParams(layoutParams);
                }else{
                    // A new year starts a group and uses the same setup as the first row.
                    holder.setVisible(R.id.shot_time,true);
                    holder.setText(R.id.shot_time, travelDetailBean.getCreateTimeYear());
                    holder.setVisible(R.id.shadow_iv,true);
                    holder.setImageResource(R.id.mark_iv,R.drawable.ic_yellow_big_point);
                    View lineView=holder.getView(R.id.line);
                    RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams)lineView.getLayoutParams();
                    layoutParams.topMargin=SizeUtils.dp2px(10);
                    lineView.setLayoutParams(layoutParams);
                }
            }

            // When the next post exists and is from another year, the line ends 43dp early to
            // leave room before the next header. The last row, and rows followed by the same year,
            // get 0. With years A, A, B, only the second row gets 43dp, and the third shows a
            // header.
            if (position+1<mDatas.size() && !travelDetailBean.getCreateTimeYear().equals(((TravelDetailBean)getItem(position+1)).getCreateTimeYear())){
                View lineView=holder.getView(R.id.line);
                RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams)lineView.getLayoutParams();
                layoutParams.bottomMargin= SizeUtils.dp2px(43);
                lineView.setLayoutParams(layoutParams);
            }else{
                View lineView=holder.getView(R.id.line);
                RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams)lineView.getLayoutParams();
                layoutParams.bottomMargin=0;
                lineView.setLayoutParams(layoutParams);
            }

            TextView commentTv=(TextView)holder.getView(R.id.commenting_tv);
            if (mTravelType==0){
                commentTv.setVisibility(View.VISIBLE);
                // Status 1 shows the under-review label, 2 shows the not-passed label, and 3 hides
                // the label. The two visible branches set text, colour and icon together, so a
                // recycled row does not keep the previous post's look.
                if (travelDetailBean.getStatus()==1){
                    commentTv.setVisibility(View.VISIBLE);
                    commentTv.setText("审核中");
                    commentTv.setTextColor(mContext.getResources().getColor(R.color.cFFBA19));
                    Drawable drawable= mContext.getResources().getDrawable(R.drawable.ic_comment_arror);
                    // setCompoundDrawables draws with the drawable's own bounds, so they are set
                    // to its minimum size first; without this, the icon would have zero size.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    commentTv.setCompoundDrawables(null,null,drawable,null);
                }else if(travelDetailBean.getStatus()==3){
                    commentTv.setVisibility(View.GONE);
                }else if(travelDetailBean.getStatus()==2){
                    commentTv.setVisibility(View.VISIBLE);
                    commentTv.setText("审核未通过");
                    commentTv.setTextColor(mContext.getResources().getColor(R.color.cFF8080));
                    Drawable drawable= mContext.getResources().getDrawable(R.drawable.ic_comment_no_pass);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    commentTv.setCompoundDrawables(null,null,drawable,null);
                }
            }else{
                commentTv.setVisibility(View.GONE);
            }
        }

    }


    /**
     * Leaves the marker as the only item so the list shows one empty-state row. A later addDatas
     * appends after the marker.
     */
    public void setNoData(String type){
        mDatas.clear();
        mDatas.add(type);
        notifyDataSetChanged();
    }
}
