/*
 * Binds one banner page for a banner view library: it loads the element's image with rounded
 * corners at screen width by 218 dp. A tap logs analytics and, if the element has a link, parses
 * that link's JSON into a push detail bean. The bean is then passed to the jump rules with the
 * banner source and the page position; an empty link only shows a toast.
 */
package com.beldavik.module.home.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.beldavik.R;
import com.beldavik.model.PushClickDetailbean;
import com.beldavik.model.home.HomeBannerBean;
import com.beldavik.module.explore.template.model.JsonUtils;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.LyJumpRuleUtils;
import com.beldavik.util.ScreenUtils;
import com.beldavik.util.SenCheUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.ToastUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zhpan.bannerview.holder.ViewHolder;

public class ImageResourceViewHolder implements ViewHolder<HomeBannerBean.ElementsBean> {

    /**
     * Used as the navigation context when a banner is tapped.
     */
    private Context mContext;

    public ImageResourceViewHolder(Context context) {
        mContext = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_home_guang_banner;
    }

    @Override
    public void onBind(View itemView, HomeBannerBean.ElementsBean data, int position, int size) {
        ImageView imageView = itemView.findViewById(R.id.iv_guang_pic);
        LyGlideUtils.loadRoundCornerImage(data.getImgUrl(), imageView, R.drawable.ic_huazhu_default_corner_12, 12, ScreenUtils.getScreenWidth(), SizeUtils.dp2px(218));
        itemView.findViewById(R.id.ll_hotel_layout).setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // The click is logged before the link check, so taps on banners without a link are
                // counted too.
                SenCheUtils.appClickCustomize("酒店", "-", "逛逛tab", "点击编辑精选运营位");
                String link = data.getLink();
                if (!TextUtils.isEmpty(link)) {
                    PushClickDetailbean pushBean = JsonUtils.fromJson(link, PushClickDetailbean.class);
                    LyJumpRuleUtils.gotoPushDetail(pushBean, mContext, LyJumpRuleUtils.BANNER_JUMP, LyJumpRuleUtils.JUMP_SOURCE_GUANG, position);
                } else {
                    ToastUtils.showShort("尚未配置链接");
                }
                // Records the click for the analytics auto-track SDK; it goes with the
                // @SensorsDataInstrumented annotation on onClick.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
