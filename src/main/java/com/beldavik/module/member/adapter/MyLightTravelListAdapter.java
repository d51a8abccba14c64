/*
 * Lists the user's own light-travel posts, or a single marker string that renders an empty-state
 * row. Each post row shows a title, cover, publish time, state badge, and like and read counts,
 * and wires taps to the detail and edit screens. setDatas and addDatas fill the shared list,
 * getLastDataIncId takes the paging cursor from its last row, and deleteItemFromId removes rows by
 * post id.
 */
package com.beldavik.module.member.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.beldavik.R;
import com.beldavik.model.member.LightTravelListBean;
import com.beldavik.module.member.activity.EditLightTravelActivity;
import com.beldavik.module.member.activity.LightTravelDetailActivity;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.ScreenUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.TimeUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MyLightTravelListAdapter extends SimpleBaseAdapter {

    /**
     * Marker stored alone in mDatas by setNoData; convert matches it to fill the empty-state image
     * and hint.
     */
    public static final String MY_LIGHTTRAVEL_NO_DATA = "my_lighttravel_no_data";


    /**
     * Holds LightTravelListBean rows or a marker String; getItemViewLayoutId treats every
     * non-string row as a post.
     */
    private List<Object> mDatas = new ArrayList<>();
    private Context mContext;

    public MyLightTravelListAdapter(Context context) {
        super(context);
        this.mContext = context;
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
    protected int getItemViewLayoutId(int position, Object item) {
        if (item instanceof String) {
            return R.layout.view_empty_data;
        } else {
            return R.layout.item_my_light_travel_list;
        }
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object item, int position) {
        if (item instanceof String) {
            String itemStr = (String) item;
            if (MY_LIGHTTRAVEL_NO_DATA.equals(itemStr)) {
                ((ImageView) baseViewHolder.getView(R.id.net_error_flag)).setImageResource(R.drawable.img_data_null);
                baseViewHolder.setText(R.id.error_hint, "暂无发布信息");
            }

        } else {

            LightTravelListBean bean = (LightTravelListBean) item;
            // An empty or null title falls back to a fixed prompt text.
            baseViewHolder.setText(R.id.title, TextUtils.isEmpty(bean.title) ? "您还未编辑轻游记标题" : bean.title);
            // The cover loads with a default placeholder image and a target size of screen width
            // by 176dp.
            LyGlideUtils.loadRoundCornerImage(bean.cover.imgUrl, (ImageView) baseViewHolder.getView(R.id.cover_img), R.drawable.ic_huazhu_default_corner_10, 10, ScreenUtils.getScreenWidth(), SizeUtils.dp2px(176));

            // A post with no publish time, or one still in state 1, shows dashes in place of a
            // date.
            if (bean.publishTime == 0 || bean.state == 1) {//未发表
                baseViewHolder.setText(R.id.release_time, "发表于 -- --");
            } else {
                baseViewHolder.setText(R.id.release_time, "发表于 " + TimeUtils.millis2StringYMR(bean.publishTime));

            }


            baseViewHolder.setText(R.id.live_num, String.valueOf(bean.likeNum));
            baseViewHolder.setText(R.id.see_num, String.valueOf(bean.readNum));
            // Listeners are set on every bind, so a reused row opens the post it now shows rather
            // than the one bound before.
            baseViewHolder.setOnClickListener(R.id.ll_root, new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    LightTravelDetailActivity.start(mContext, bean.id, LightTravelDetailActivity.AUTHOR_CENTER_TYPE_SELF);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            baseViewHolder.setOnClickListener(R.id.edit, new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    EditLightTravelActivity.start(mContext, bean.id);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            //状态（1:编辑中,2:审核中,3:审核不通过）
            if (bean.state == 1) {
                baseViewHolder.setVisible(R.id.state_bg, true);
                baseViewHolder.setBackgroundResource(R.id.state_bg, R.drawable.shape_ffcf00_ff9000_lefttop2rightbottom_10);
                baseViewHolder.setText(R.id.state_title, "编辑中");
            } else if (bean.state == 2) {
                baseViewHolder.setVisible(R.id.state_bg, true);
                baseViewHolder.setBackgroundResource(R.id.state_bg, R.drawable.shape_29edb2_2fb2fa_lefttop2rightbottom_10);
                baseViewHolder.setText(R.id.state_title, "审核中");
            } else if (bean.state == 3) {
                baseViewHolder.setVisible(R.id.state_bg, true);
                baseViewHolder.setBackgroundResource(R.id.state_bg, R.drawable.shape_ff8c4e_ff504a_lefttop2rightbottom_10);
                baseViewHolder.setText(R.id.state_title, "审核不通过");
            } else {
                baseViewHolder.setVisible(R.id.state_bg, false);
            }
            // Like and read counts show only for state 4; every other state hides them, including
            // states that get no badge.
            if (bean.state == 4) {
                baseViewHolder.setVisible(R.id.live_num, true);
                baseViewHolder.setVisible(R.id.see_num, true);
            } else {
                baseViewHolder.setVisible(R.id.live_num, false);
                baseViewHolder.setVisible(R.id.see_num, false);

            }
        }

    }

    /**
     * Replaces all rows with one marker; pass MY_LIGHTTRAVEL_NO_DATA for convert to fill it.
     */
    public void setNoData(String noDataType) {
        mDatas.clear();
        mDatas.add(noDataType);
        notifyDataSetChanged();
    }

    /**
     * setDatas replaces the list and addDatas appends a page; both rebind every row.
     */
    public void setDatas(List<LightTravelListBean> item) {
        mDatas.clear();
        mDatas.addAll(item);
        notifyDataSetChanged();
    }

    public void addDatas(List<LightTravelListBean> item) {
        mDatas.addAll(item);
        notifyDataSetChanged();
    }


    /**
     * The incId of the last row serves as the cursor for the next page; an empty list gives 0.
     */
    public long getLastDataIncId() {
        if (mDatas.size() > 0) {
            Object item = mDatas.get(mDatas.size() - 1);
            return ((LightTravelListBean) item).incId;
        } else {
            return 0;
        }
    }

    /**
     * Removes every post whose id equals the given id, using the iterator so removal during the
     * loop is allowed, then rebinds even when nothing matched.
     */
    public void deleteItemFromId(String id) {
        Iterator<Object> mMessageIterator = mDatas.iterator();

        while (mMessageIterator.hasNext()) {
            Object messageBase = mMessageIterator.next();
            if (messageBase instanceof LightTravelListBean) {
                LightTravelListBean deleteBean = (LightTravelListBean) messageBase;
                if (deleteBean.id.equals(id)) {
                    mMessageIterator.remove();
                }
            }
        }
        notifyDataSetChanged();
    }

}
