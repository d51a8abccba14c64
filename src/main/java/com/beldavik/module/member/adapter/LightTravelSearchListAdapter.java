/*
 * Binds travel-note search results to list rows. Each row highlights the search keyword in the
 * title, loads a rounded cover image, caps the like and read counts, and opens the detail screen
 * on tap. Call setSearchKey before setDatas or addDatas so that rows bound afterwards are
 * highlighted. setDatas replaces the list and addDatas appends a page; both refresh the whole
 * list.
 */
package com.beldavik.module.member.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.beldavik.R;
import com.beldavik.model.member.LightTravelCover;
import com.beldavik.model.member.LightTravelListBean;
import com.beldavik.module.member.activity.LightTravelDetailActivity;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.SpanUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class LightTravelSearchListAdapter extends SimpleBaseAdapter {

    /**
     * Starts as an empty list, so the item count is 0 before data arrives; after setDatas it is
     * the caller's own list, and addDatas appends into that list.
     */
    private List<LightTravelListBean> mDatas = new ArrayList<>();
    /**
     * Read only when a row is bound, so a new key affects only rows bound after it changes.
     */
    private String mSearchKey;
    private Context mContext;

    public LightTravelSearchListAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected int getItemViewLayoutId(int i, Object o) {
        return R.layout.item_light_travel_search_list;
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item, int position) {
        LightTravelListBean liveListBean = (LightTravelListBean) item;
        // A null or empty title is set to "" explicitly, because recycled rows would otherwise
        // keep the previous row's title.
        if (!TextUtils.isEmpty(liveListBean.title)) {
            holder.setText(R.id.title, SpanUtils.getHighLight(mContext.getResources().getColor(R.color.cFFBA19), mSearchKey,
                    liveListBean.title, true));
        } else {
            holder.setText(R.id.title, "");
        }
        LightTravelCover cover = liveListBean.cover;
        // With no cover, the placeholder is set directly so a recycled row does not keep an older
        // image.
        if (cover != null) {
            LyGlideUtils.loadRoundCornerImage(cover.imgUrl, (ImageView) holder.getView(R.id.cover_img), R.drawable.ic_huazhu_default_corner_10,
                    10,
                    0, SizeUtils.dp2px(104));
        } else {
            ((ImageView) holder.getView(R.id.cover_img)).setImageResource(R.drawable.ic_huazhu_default_corner_10);
        }
        int live = liveListBean.likeNum;
        // Counts above 9999 are capped, so 12000 shows "9999+" while 9999 shows "9999"; read
        // counts follow the same rule below.
        if (live > 9999) {
            holder.setText(R.id.live_num, "9999+");
        } else {
            holder.setText(R.id.live_num, String.valueOf(live));
        }
        int see = liveListBean.readNum;
        if (see > 9999) {
            holder.setText(R.id.see_num, "9999+");
        } else {
            holder.setText(R.id.see_num, String.valueOf(see));
        }
        // A new listener is attached on each bind and captures this row's bean, so a tap on a
        // recycled row opens the item it shows now.
        holder.setOnClickListener(R.id.ll_root, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                LightTravelDetailActivity.start(mContext, liveListBean.id, LightTravelDetailActivity.AUTHOR_CENTER_TYPE_NO_SELF);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        holder.setText(R.id.destination, liveListBean.destination);
        holder.setText(R.id.content, liveListBean.content);

    }

    public void setDatas(List<LightTravelListBean> datas) {
        // When the same list object is passed back, clearing is skipped because it would also
        // empty the incoming data; a different old list is cleared before it is replaced.
        if (mDatas != datas) {
            mDatas.clear();
        }
        mDatas = datas;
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

    public void setSearchKey(String key) {
        mSearchKey = key;
    }

    /**
     * addAll fails on a null list; the new items go onto the end of the current list.
     */
    public void addDatas(List<LightTravelListBean> list) {
        mDatas.addAll(list);
        notifyDataSetChanged();
    }
}
