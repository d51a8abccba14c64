/*
 * Builds a list of recommended product cards: setData makes one card per PlaySearchProductBean
 * through generateRecommendItem, adds the cards to the inner container in list order, and ends the
 * list with a footer in its no-more state. Each card shows the bean's cover, title, category tag,
 * city, price, score, sales count and a row of labels. Tapping a card logs two analytics events
 * and opens NonTicketActivity with the product id.
 */
package com.beldavik.pay.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beldavik.R;
import com.beldavik.model.PlayHomeModel;
import com.beldavik.model.play.PlaySearchProductBean;
import com.beldavik.module.destination.activity.NonTicketActivity;
import com.beldavik.module.destination.utils.PlayUtils;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.SenCheUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.SpanUtils;
import com.beldavik.view.FlowLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.superrecycleview.superlibrary.recycleview.LoadingMoreFooter;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class PlayRecommendView extends LinearLayout {
    private LinearLayout mPlayRecommendLl;

    public PlayRecommendView(Context context) {
        this(context, null);
    }

    public PlayRecommendView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayRecommendView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // attachToRoot is true, so the layout's views become children of this view, and
        // play_recommend_ll can then be found below.
        LayoutInflater.from(getContext()).inflate(R.layout.view_play_recommend, this, true);

        mPlayRecommendLl = findViewById(R.id.play_recommend_ll);
    }

    @NonNull
    public View generateRecommendItem(PlaySearchProductBean playBean) {
        // The item is inflated with no parent and is not attached here; setData adds it to the
        // container.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_scenic_day_tour_2, null);
        ImageView cover = view.findViewById(R.id.pic_main_iv);
        TextView title = view.findViewById(R.id.play_item_name_tv);
        TextView tag = view.findViewById(R.id.play_item_tag__tv);
        TextView originCity = view.findViewById(R.id.play_item_location_tv);
        TextView price = view.findViewById(R.id.play_item_price_tv);
        TextView tvSaleNum = view.findViewById(R.id.sale_num_tv);
        TextView tvScore = view.findViewById(R.id.tv_score);
        TextView split = view.findViewById(R.id.tv_split_text);

        String pic = playBean.cover;//图片
        // With no cover URL no image request is made, and the ImageView keeps what the item layout
        // gives it.
        if (pic != null) {
            LyGlideUtils.loadRoundCornerImage(pic, cover, R.drawable.ic_huazhu_default_corner_10, 10, SizeUtils.dp2px(98), SizeUtils.dp2px(100));
        }
        title.setText(playBean.productName);
        tag.setText(playBean.subCategoryName);
        PlayUtils.loadCategoryTag(playBean.mainCategoryId, tag);
        originCity.setText(playBean.originCityName);
        // A startingPrice of -1 means sold out, and the price shows 售罄 in its own colour. If
        // formatting returns an empty string, "0" is used, giving "¥0 起".
        if (playBean.startingPrice != -1) {
            String p = CommonUtils.doubleTransFix(playBean.startingPrice);
            if (TextUtils.isEmpty(p))
                p = "0";
            price.setText(SpanUtils.getPrice("¥" + p + " 起", getResources().getColor(R.color.cFFFFB70E),
                    getResources().getColor(R.color.cFFAAAAAA), 12, 18, true, true));
        } else {
            price.setText("售罄");
            price.setTextColor(getResources().getColor(R.color.cFF8080));
        }

        //销量、评分
        if (playBean.commentScore > 0) {
            tvScore.setText(CommonUtils.doubleToStringRoundUp(playBean.commentScore) + "分");
            tvScore.setVisibility(VISIBLE);
        } else {
            tvScore.setVisibility(GONE);
        }
        // The divider between score and sales shows only when both are shown; a score of 4.5 with
        // sellNum 0 hides the divider and the sales text.
        if (playBean.commentScore <= 0 || playBean.sellNum <= 0) {
            split.setVisibility(GONE);
        } else {
            split.setVisibility(VISIBLE);
        }
        if (playBean.sellNum > 0) {
            // Counts above 9999 use the "plus" string with 9999 as its argument, so 12000 is shown
            // as the capped form.
            if (playBean.sellNum > 9999) {
                tvSaleNum.setText(getResources().getString(R.string.scenic_sell_num_9999_plus, 9999));
            } else {
                tvSaleNum.setText(getResources().getString(R.string.scenic_sell_num_tips, playBean.sellNum));
            }
            tvSaleNum.setVisibility(VISIBLE);
        } else {
            tvSaleNum.setVisibility(GONE);
        }
        //标签
        FlowLayout labelsFl = view.findViewById(R.id.labels_fl);
        List<PlayHomeModel.Tag> tags = playBean.tag;
        // Clears any views already in the label row, then limits it to one line with 5dp spacing,
        // so labels that don't fit on that line are not shown.
        labelsFl.removeAllViews();
        labelsFl.setMaxLine(1);
        labelsFl.setHorizontalSpacing(SizeUtils.dp2px(5));
        if (tags != null && tags.size() > 0) {
            for (PlayHomeModel.Tag bean : tags) {
                // Each tag becomes a 10sp centred TextView with 5dp/2dp padding; loadTypeTag is
                // then given the tag bean and its view after the view is added.
                TextView textView = new TextView(getContext());
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                textView.setPadding(SizeUtils.dp2px(5), SizeUtils.dp2px(2),
                        SizeUtils.dp2px(5), SizeUtils.dp2px(2));
                textView.setText(bean.name);
                labelsFl.addView(textView);
                PlayUtils.loadTypeTag(getContext(), bean, textView);
            }
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Two analytics events are sent before the detail screen is opened with the
                // product id.
                SenCheUtils.appClickCustomize("酒店支付成功页_点击推荐产品");
                MobclickAgent.onEvent(getContext(), "OrderPaySuccess_Recommend.Click");
                NonTicketActivity.startActivity(getContext(), playBean.id);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return view;
    }

    public void setData(List<PlaySearchProductBean> playBeanList) {
        // A null or empty list hides the whole view and adds no cards or footer.
        if (playBeanList == null || playBeanList.size() == 0) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        for (PlaySearchProductBean playBean : playBeanList) {
            View view = generateRecommendItem(playBean);
            mPlayRecommendLl.addView(view);
        }
        // The footer is added after every card, so it always comes last in the container.
        LoadingMoreFooter footer = new LoadingMoreFooter(getContext());
        footer.setState(LoadingMoreFooter.STATE_NOMORE);
        mPlayRecommendLl.addView(footer);
    }
}
