/*
 * Builds ViewPager pages, one per LightTravelListBean, from view_light_travel_recommend_view. The
 * pager calls instantiateItem to inflate and fill a page and add it to the container, and uses the
 * returned view itself as the page key in isViewFromObject. It calls destroyItem to take the page
 * off again. setList replaces the page data and getCount follows it, and tapping a page opens that
 * bean's detail screen.
 */
package com.beldavik.module.member.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.beldavik.R;
import com.beldavik.model.LabelBean;
import com.beldavik.model.member.LightTravelListBean;
import com.beldavik.module.member.activity.LightTravelDetailActivity;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.SenCheUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.StringUtils;
import com.beldavik.view.AutoNewLineLayout;
import com.beldavik.view.ScaleImageView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class LightTravelRecommendAdapter extends PagerAdapter {

    private Context mContext;
    /**
     * Starts empty and is only refilled in place by setList, never replaced.
     */
    private List<LightTravelListBean> mList  = new ArrayList<>();

    public LightTravelRecommendAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the page view returned by instantiateItem, so removing it undoes the
        // addView done there.
        container.removeView((View) object);

    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated with attachToRoot false so the container's layout params apply without
        // attaching; the view is added explicitly just before it is returned.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_light_travel_recommend_view, container, false);
        LightTravelListBean bean = mList.get(position);
        // Each tap sends a custom click event and a MobclickAgent event before opening the detail
        // screen for this bean's id.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SenCheUtils.appClickCustomize("轻游记频道页_点击游记");
                MobclickAgent.onEvent(mContext,"TravelTumblrDetail.Brow", "轻游记首页主题筛选");
                LightTravelDetailActivity.start(mContext, bean.id, LightTravelDetailActivity.AUTHOR_CENTER_TYPE_NO_SELF);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ScaleImageView imageView = view.findViewById(R.id.groom_bg_riv);
        // The cover is read without a null check, so each bean given to setList needs one; only
        // the top corners are rounded and the height is fixed at 176dp.
        LyGlideUtils.loadTopRoundCornerImage(
                bean.cover.imgUrl, imageView, 10, 0, SizeUtils.dp2px(176));
        TextView title = view.findViewById(R.id.title);
        title.setText(bean.title);
        TextView content = view.findViewById(R.id.content);
        title.setText(bean.title);
        content.setText(bean.content);
        AutoNewLineLayout autoNewLineLayout = view.findViewById(R.id.selected_label_anl);
        int id = mContext.getResources().getColor(R.color.cFFFFFF);
        List<LabelBean> labels = bean.getLabels();
        if (labels.size() > 0) {
            autoNewLineLayout.setVisibility(View.VISIBLE);
        } else {
            autoNewLineLayout.setVisibility(View.GONE);
        }
        autoNewLineLayout.removeAllViews();
        // Unlike the list rows, every label is drawn here, with no two-label cap, no ellipsis and
        // 4dp vertical padding.
        for (LabelBean labelBean : labels) {
            TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.label_journey_edit, null);
            tv.setText(labelBean.getDesc());
            tv.setTextColor(id);
            tv.setBackgroundResource(CommonUtils.getJourneyLabelBgResource(labelBean.getType()));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            tv.setPadding(SizeUtils.dp2px(10), SizeUtils.dp2px(4), SizeUtils.dp2px(10), SizeUtils.dp2px(4));
            autoNewLineLayout.addView(tv);
        }
        LyGlideUtils.loadCircleImage(
                bean.userAvatar, (ImageView) view.findViewById(R.id.user_icon),
                R.drawable.ic_user_default, SizeUtils.dp2px(32));
        TextView userNameTv = (TextView) view.findViewById(R.id.user_name);
        // An empty or null nickname falls back to a fixed default before hideUsername masks it.
        String name = TextUtils.isEmpty(bean.userNickName) ? "花粉" : bean.userNickName;
        userNameTv.setText(StringUtils.hideUsername(name));
        TextView destination = (TextView) view.findViewById(R.id.user_destion);
        // Pages always show the location, never the destination.
        destination.setText(bean.location);
        TextView live_num = (TextView) view.findViewById(R.id.live_num);
        TextView see_num = (TextView) view.findViewById(R.id.see_num);
        int likeNum = bean.likeNum;
        // Counts above 9999 show as 9999+, so 10000 reads 9999+ and 9999 reads 9999; reads use the
        // same cut.
        if (likeNum > 9999) {
            live_num.setText("9999+");
        } else {
            live_num.setText(String.valueOf(likeNum));
        }

        int readNum = bean.readNum;
        if (readNum > 9999) {
            see_num.setText("9999+");
        } else {
            see_num.setText(String.valueOf(readNum));
        }
        container.addView(view);
        return view;
    }

    public void setList(List<LightTravelListBean> datas) {
        // Copies the elements into the adapter's own list, so later changes to the caller's list
        // do not reach the pages; an empty list gives zero pages.
        mList.clear();
        mList.addAll(datas);
        notifyDataSetChanged();
    }
}
