/*
 * Builds pages for a view pager of featured travel posts, inflating a fresh view for each position
 * instead of using fragments. instantiateItem fills the view from the bean at that position, wires
 * its like, tap and label views, adds it to the container and returns the view itself as the page
 * key. That is why isViewFromObject compares identity and destroyItem just removes the view. The
 * list is replaced as a whole through setList, which also notifies the pager.
 */
package com.beldavik.module.journey.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.beldavik.R;
import com.beldavik.model.TravelGroomBean;
import com.beldavik.model.event.LabelClickLogin;
import com.beldavik.module.journey.activity.TravelDetailActivity;
import com.beldavik.module.journey.listener.ILikeClickListener;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.TimeUtils;
import com.beldavik.view.FlowLayout;
import com.beldavik.view.ImageLiveView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TravelGroomAdapter extends PagerAdapter {
    /**
     * Starts empty, so getCount is 0 before setList is called; setList may also store null, which
     * getCount treats as empty.
     */
    private List<TravelGroomBean.TopRecommendBean> mList = new ArrayList<>();
    private Context mContext;
    ILikeClickListener likeClickListener;

    public TravelGroomAdapter(Context context, ILikeClickListener clickListener) {
        this.mContext = context;
        likeClickListener = clickListener;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    public void setList(List<TravelGroomBean.TopRecommendBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated with attachToRoot false and added to the container explicitly at the end of the
        // method, after all views are filled.
        View view = LayoutInflater.from(mContext).inflate(R.layout.travel_plum_flower_layout, container, false);
        TravelGroomBean.TopRecommendBean bean = mList.get(position);
        ImageView groomBgRiv = view.findViewById(R.id.groom_bg_riv);
        // Without a cover, the image view keeps whatever the layout gives it.
        if (bean.getCover() != null) {
            LyGlideUtils.loadRoundCornerImage(
                    bean.getCover().getImgUrl(),
                    groomBgRiv,
                    R.drawable.ic_huazhu_default_corner_10,
                    10,
                    SizeUtils.dp2px(312),
                    SizeUtils.dp2px(417));
        }
        TextView dateTv = view.findViewById(R.id.travel_groom_date);
        // The date line comes from three calls on the same converted creation time: the first
        // dash-separated part of the year-month string, an English month name made from its second
        // part, and the week of the month. All three are then formatted into one line.
        String monthYear = TimeUtils.millis2StringYM(TimeUtils.getLyWeekTime(bean.getCreateTime())).split("-")[0];
        String month = TimeUtils.getEngMonth(TimeUtils.millis2StringYM(TimeUtils.getLyWeekTime(bean.getCreateTime())).split("-")[1]);
        int week = TimeUtils.getWeekOfMonth(TimeUtils.getLyWeekTime(bean.getCreateTime()));
        dateTv.setText(String.format("%s %s.第%d周", monthYear, month, week));
        ImageLiveView imageLiveView = view.findViewById(R.id.groom_like);
        // Only a like status of 1 starts the like view in the liked state; any other value starts
        // it unliked, both at size 15.
        if (bean.getLikeStatus() == 1) {
            imageLiveView.setLiveStateInitSize(true, 15);
        } else {
            imageLiveView.setLiveStateInitSize(false, 15);
        }
        imageLiveView.setOnLiveClickListener(new ImageLiveView.OnLiveClickListener() {
            @Override
            public void onLiveClick() {
                if (likeClickListener != null) {
                    // The bean id goes into both id arguments, with the fixed value 3 between
                    // them.
                    likeClickListener.clickLike(bean.getId(), 3, bean.getId());
                }
                // The status is set locally right after the callback, so a page rebuilt later
                // starts as liked without a reload.
                bean.setLikeStatus(1);
            }

            @Override
            public void onLoginNext() {
                // When the like view asks for a login, a LabelClickLogin event is posted on the
                // default EventBus for whichever subscriber handles it.
                EventBus.getDefault().post(new LabelClickLogin());
            }
        });
        TextView groomTitle = view.findViewById(R.id.groom_title);
        groomTitle.setText(bean.getTitle());
        TextView groomDesc = view.findViewById(R.id.groom_desc);
        if (TextUtils.isEmpty(bean.getDesc())) {
            groomDesc.setVisibility(View.GONE);
        } else {
            groomDesc.setVisibility(View.VISIBLE);
            groomDesc.setText(bean.getDesc());
        }
        TextView groomLocation = view.findViewById(R.id.groom_location);
        groomLocation.setText(bean.getLocation());
        TextView picNumTv = view.findViewById(R.id.photo_num);
        picNumTv.setText(String.valueOf(bean.getImgSize()));
        ImageView groomHead = view.findViewById(R.id.groom_head);
        LyGlideUtils.loadCircleImage(bean.getUserAvatar(),
                groomHead,
                R.drawable.ic_user_default,
                SizeUtils.dp2px(20));
        TextView userNameTv = view.findViewById(R.id.user_name_tv);
        String defaultName = mContext.getResources().getString(R.string.pollen);
        // A null or empty nickname falls back to a name read from string resources.
        userNameTv.setText(!TextUtils.isEmpty(bean.getUserNickName()) ? bean.getUserNickName() : defaultName);
        TextView readTv = view.findViewById(R.id.groom_read_num);
        readTv.setText(String.valueOf(bean.getReadNum()));
        TextView likeTv = view.findViewById(R.id.groom_like_num);
        likeTv.setText(String.valueOf(bean.getLikeNum()));
        //事件注册
        view.setOnClickListener(v -> {
            MobclickAgent.onEvent(mContext, "TravelPicture_Recommended_SelectImages_TravelPicture.Click");
            MobclickAgent.onEvent(mContext, "TravelPictureDetail.Brow", "旅途精选美图");
            TravelDetailActivity.startActivityToTravelDetail(mContext, bean.getId());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        FlowLayout flowLayout = view.findViewById(R.id.groom_flowlayout);
        flowLayout.setHorizontalSpacing(SizeUtils.dp2px(5));
        flowLayout.setVerticalSpacing(SizeUtils.dp2px(5));
        String labelStr = bean.getLabel();
        // Labels are comma separated, and each becomes a white 10sp chip with 10dp by 4dp padding.
        // The flow layout comes from a freshly inflated view, so there are no old chips to clear.
        if (!TextUtils.isEmpty(labelStr)) {
            String[] tagStr = labelStr.split(",");
            for (String text : tagStr) {
                TextView tv = new TextView(mContext);
                tv.setText(text);
                tv.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                tv.setGravity(Gravity.CENTER);
                tv.setBackgroundResource(R.drawable.shape_80000000_corner_10);
                tv.setPadding(SizeUtils.dp2px(10), SizeUtils.dp2px(4), SizeUtils.dp2px(10), SizeUtils.dp2px(4));
                flowLayout.addView(tv);
            }
        }
        container.addView(view);
        return view;
    }
}
