/*
 * Backs a search result list with its own mLists list instead of the base adapter's data. Rows are
 * either section titles with an optional "more" icon, or travel entries with a cover, highlighted
 * title, description, location and capped counts. mTravelType, set by the constructor, chooses
 * which bean fields fill the description and location and how the cover is framed. Both the "more"
 * icon and the entry row report their adapter position to IClickListener.
 */
package com.beldavik.module.journey.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.constant.NetResponseCode;
import com.beldavik.model.TravelDetailBean;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.SpanUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class TravelSearchResultAdapter extends SimpleBaseAdapter {
    private Context mContext;
    private int mType = NetResponseCode.TYPE_SUCCESS_DATA;
    /**
     * Left at 0 by the one-argument constructor, which gives the default description and location
     * mapping.
     */
    private int mTravelType;
    /**
     * Starts empty so the item count is 0 before any data is set.
     */
    private List<TravelDetailBean> mLists = new ArrayList<>();
    public IClickListener mListener;
    /**
     * While null, titles are shown without highlighting.
     */
    private ArrayList<String> mHighList;

    public interface IClickListener {
        void onClickPos(int pos);
    }

    public TravelSearchResultAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    public TravelSearchResultAdapter(Context context,int type) {
        super(context);
        this.mContext = context;
        this.mTravelType = type;
    }

    @Override
    protected int getContentItemCount() {
        return mLists.size();
    }

    /**
     * When a different list is passed, the old one is emptied first, which also empties it for any
     * other holder. The passed list itself is then kept, not copied.
     */
    public void setData(List<TravelDetailBean> lists) {
        if (mLists != lists) {
            mLists.clear();
        }
        mLists = lists;
        this.notifyDataSetChanged();
    }

    /**
     * Appends to whichever list setData last stored, so that list must accept additions.
     */
    public void addDatas(List<TravelDetailBean> datas) {
        mLists.addAll(datas);
        this.notifyDataSetChanged();
    }

    /**
     * Returns the live list, so changes made by the caller show up at the next refresh.
     */
    public List<TravelDetailBean> getTravelList() {
        return mLists;
    }

    @Override
    protected void convert(final BaseViewHolder helper, Object object, int positon) {
        if (mType == NetResponseCode.TYPE_SUCCESS_DATA) {
            // positon is captured by the click listeners below, so clicks report the position this
            // view was bound at.
            final TravelDetailBean listBean = mLists.get(positon);
            if (listBean.isTravelTitle()) {
                final TextView titleTextView = helper.getView(R.id.title_tv);
                ImageView moreImageView = helper.getView(R.id.more_iv);
                titleTextView.setText(listBean.getTitle());
                // Title rows whose travel type is 1 hide the "more" icon.
                if (listBean.getTravelType() == 1) {
                    moreImageView.setVisibility(View.GONE);
                } else {
                    moreImageView.setVisibility(View.VISIBLE);
                }
                moreImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TravelSearchResultAdapter.this.mListener != null) {
                            TravelSearchResultAdapter.this.mListener.onClickPos(positon);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else {
                final TextView descTextView;
                final ImageView itemImageView = helper.getView(R.id.travel_item_iv);
                TravelDetailBean.cover mCover = listBean.getCover();
                // Adapter type 1 always uses the 100x144dp tall frame with getCoverUrl, even when
                // the cover object is null. Other types depend on the cover object.
                if(1 == mTravelType) {
                    helper.setVisible(R.id.gonglue_rl, true);
                    ImageView gonglv_iv = helper.getView(R.id.gonglv_iv);
                    itemImageView.setVisibility(View.INVISIBLE);
                    LyGlideUtils.loadRoundCornerImage(listBean.getCoverUrl(), gonglv_iv,
                            R.drawable.ic_huazhu_default_corner_10, 10, SizeUtils.dp2px(100), SizeUtils.dp2px(144));
                }else if(null != mCover) {
                    // An item-level travel type of 1 also uses the tall frame.
                    if (listBean.getTravelType() == 1) {
                        itemImageView.setVisibility(View.INVISIBLE);
                        helper.setVisible(R.id.gonglue_rl, true);
                        ImageView gonglv_iv = helper.getView(R.id.gonglv_iv);
                        LyGlideUtils.loadRoundCornerImage(mCover.getImgUrl(), gonglv_iv,
                                R.drawable.ic_huazhu_default_corner_10, 10, SizeUtils.dp2px(100), SizeUtils.dp2px(144));
                    } else {
                        itemImageView.setVisibility(View.VISIBLE);
                        helper.setVisible(R.id.gonglue_rl, false);
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) itemImageView.getLayoutParams();
                        layoutParams.width = SizeUtils.dp2px(100);
                        if (listBean.getTravelType() == 1) {
                            layoutParams.height = SizeUtils.dp2px(144);
                        } else {
                            layoutParams.height = SizeUtils.dp2px(100);
                        }
                        itemImageView.setLayoutParams(layoutParams);
                        LyGlideUtils.loadRoundCornerImage(mCover.getImgUrl(), itemImageView,
                                R.drawable.ic_huazhu_default_corner_10, 10, SizeUtils.dp2px(100), SizeUtils.dp2px(100));
                    }
                } else {
                    // With no cover, the main image is INVISIBLE rather than GONE, so it keeps its
                    // space in the layout.
                    itemImageView.setVisibility(View.INVISIBLE);
                    helper.setVisible(R.id.gonglue_rl, false);
                }
                final TextView mTitleTv = helper.getView(R.id.travel_item_title_tv);
                // Highlighting needs both a highlight list and a non-empty title. Otherwise the
                // plain title is set.
                if(null != mHighList && !TextUtils.isEmpty(listBean.getTitle())){
                    mTitleTv.setText(SpanUtils.getHighLights(mContext.getResources().getColor(R.color.cFFBA19),
                            listBean.getTitle(), mHighList));
                }else{
                    mTitleTv.setText(listBean.getTitle());
                }
                descTextView = helper.getView(R.id.travel_item_desc_tv);
                // Type 2 uses content and destination, type 1 uses subtitle and country, and any
                // other type uses desc and location.
                if(2 == mTravelType){
                    descTextView.setText(listBean.getContent());
                    helper.setText(R.id.travel_item_loc_tv, listBean.getDestination());
                } else if(1 == mTravelType){
                    descTextView.setText(listBean.getSubTitle());
                    helper.setText(R.id.travel_item_loc_tv, listBean.getCountryName());
                } else {
                    helper.setText(R.id.travel_item_loc_tv, listBean.getLocation());
                    descTextView.setText(listBean.getDesc());
                }
                // Counts above 9999 are capped: 12000 shows "9999+", while 9999 shows "9999".
                if (listBean.getReadNum() > 9999) {
                    helper.setText(R.id.travel_item_look_num_tv, "9999+");
                } else {
                    helper.setText(R.id.travel_item_look_num_tv, String.valueOf(listBean.getReadNum()));
                }
                if (listBean.getLikeNum() > 9999) {
                    helper.setText(R.id.travel_item_like_num_tv, "9999+");
                } else {
                    helper.setText(R.id.travel_item_like_num_tv, String.valueOf(listBean.getLikeNum()));
                }
                // Waits until the title has been laid out to read its line count. A two-line title
                // limits the description to 1 line; otherwise it gets 2. The listener removes
                // itself so it runs once per bind, and returning false cancels this draw so the
                // new max lines apply in the next frame.
                mTitleTv.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        mTitleTv.getViewTreeObserver().removeOnPreDrawListener(this);
                        if(mTitleTv.getLineCount() == 2){
                            descTextView.setMaxLines(1);
                        }else{
                            descTextView.setMaxLines(2);
                        }
                        return false;
                    }
                });
                helper.getView(R.id.travel_item_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TravelSearchResultAdapter.this.mListener != null) {
                            TravelSearchResultAdapter.this.mListener.onClickPos(positon);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }

        }
    }

    /**
     * Reads from mLists, the same list getContentItemCount counts.
     */
    @Override
    protected TravelDetailBean getItem(int position) {
        return mLists.get(position);
    }

    @Override
    protected int getItemViewLayoutId(int position, Object object) {
        // Must match convert: title rows and entry rows need different layouts, and a non-success
        // mType shows the empty layout.
        if (mType == NetResponseCode.TYPE_SUCCESS_DATA) {
            if(mLists.get(position).isTravelTitle()){
                return R.layout.travel_multiple_item_layout;
            }else {
                return R.layout.travel_keyword_item_layout;
            }
        } else {
            return R.layout.search_feedback_item_empty;
        }
    }

    public void setClickListener(IClickListener clickListener) {
        this.mListener = clickListener;
    }

    public void setType(int type) {
        this.mType = type;
    }

    /**
     * Kept by reference and read at each bind.
     */
    public void setHighDatas(ArrayList<String> list) {
        this.mHighList = list;
    }
}
