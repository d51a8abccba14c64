/*
 * Builds the ViewPager pages for a list of banner elements: instantiateItem inflates one page,
 * fills it through initView, adds it to the container and returns the view itself as the page key.
 * isViewFromObject compares that key by identity, and destroyItem removes the same view. Each page
 * shows an optional caption and a rounded image, and on tap it parses the element's link as JSON
 * and hands the result to the jump helper together with the page position.
 */
package com.beldavik.module.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.beldavik.R;
import com.beldavik.model.PushClickDetailbean;
import com.beldavik.model.home.HomeBannerBean;
import com.beldavik.module.explore.template.model.JsonUtils;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.LyJumpRuleUtils;
import com.beldavik.util.ScreenUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.ToastUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 功能描述：逛逛轮播图适配器.
 */

public class GuangBannerAdapter extends PagerAdapter {

    /**
     * Held by reference and sized on each getCount call, so changes to the caller's list need
     * notifyDataSetChanged.
     */
    private List<HomeBannerBean.ElementsBean> mTemplate;
    private Context mContext;

    public GuangBannerAdapter(Context context, List<HomeBannerBean.ElementsBean> template) {
        this.mTemplate = template;
        this.mContext = context;
    }

    //初始化每一组
    private void initView(View view, int positon) {
        ImageView picView = view.findViewById(R.id.iv_guang_pic);
        TextView showContent = view.findViewById(R.id.tv_show_content);
        // A null or empty name hides the caption instead of leaving an empty line.
        if (!TextUtils.isEmpty(mTemplate.get(positon).getName())) {
            showContent.setVisibility(View.VISIBLE);
            showContent.setText(mTemplate.get(positon).getName());
        } else {
            showContent.setVisibility(View.GONE);
        }
        // The image is requested at full screen width by 218dp with a 12 corner radius, and the
        // default drawable is used as a placeholder.
        LyGlideUtils.loadRoundCornerImage(mTemplate.get(positon).getImgUrl(), picView, R.drawable.ic_huazhu_default_corner_12, 12, ScreenUtils.getScreenWidth(), SizeUtils.dp2px(218));
        //点击事件
        view.findViewById(R.id.ll_hotel_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                //跳转到推送规则详情页
                String link = mTemplate.get(positon).getLink();
                if (!TextUtils.isEmpty(link)) {
                    // The link is read when the tap happens and must be JSON shaped like
                    // PushClickDetailbean; the page position is passed along as the banner index.
                    PushClickDetailbean bean = JsonUtils.fromJson(link, PushClickDetailbean.class);
                    LyJumpRuleUtils.gotoPushDetail(bean, mContext, LyJumpRuleUtils.BANNER_JUMP, LyJumpRuleUtils.JUMP_SOURCE_GUANG, positon);
                } else {
                    // An empty link shows a toast instead of navigating.
                    ToastUtils.showShort("尚未配置链接");
                }
                // The click is tracked in both branches.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getCount() {
        // A null list yields zero pages.
        if (mTemplate == null) {
            return 0;
        }
        return mTemplate.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        // Inflated without attaching, because the view is added to the container explicitly below.
        View nView = LayoutInflater.from(mContext).inflate(R.layout.item_home_guang_banner, container, false);
        //初始化视图
        initView(nView, position);
        container.addView(nView);
        return nView;
    }
}
