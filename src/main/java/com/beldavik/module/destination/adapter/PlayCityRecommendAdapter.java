/*
 * Shows a city's recommended products as a list whose first row is a title and whose later rows
 * each hold two product cards side by side. The flat product list in mDatas is folded into rows:
 * row n (n ≥ 1) shows items 2(n−1) and 2(n−1)+1. getContentItemCount, getItem and convert all use
 * this mapping. setDatas, addDatas and clearAllData change the list and refresh, so the row count
 * is recomputed from the new size each time. Tapping a card opens NonTicketActivity for that
 * product's id.
 */
package com.beldavik.module.destination.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.model.play.PlaySearchProductBean;
import com.beldavik.module.destination.activity.NonTicketActivity;
import com.beldavik.module.destination.utils.PlayUtils;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.ScreenUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.view.UIsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 玩乐-城市-推荐adapter
 */
public class PlayCityRecommendAdapter extends SimpleBaseAdapter {
    /**
     * 数据集合
     */
    private List<PlaySearchProductBean> mDatas = new ArrayList<>();
    private Activity mContext;
    private String mRecommendName;

    public PlayCityRecommendAdapter(Activity context, String name) {
        super(context);
        mContext = context;
        mRecommendName = name;
    }

    /**
     * viewType 0 gets the title layout; any other value gets the two-card row layout.
     */
    @Override
    protected int getItemViewLayoutId(int viewType, Object object) {
        if (viewType == 0) {
            return R.layout.item_play_city_recommend_title;
        } else {
            return R.layout.view_play_city_head;
        }
    }

    /**
     * The row count is one title row plus one row per pair, with an extra row for a lone last
     * item. For 4 items: 4/2+1 = 3 rows. For 5 items: 5/2+2 = 4 rows, and the last row holds one
     * card. An empty list still gives 1, so the title always shows.
     */
    @Override
    protected int getContentItemCount() {
        if (mDatas.size()%2==0){
            return mDatas.size()/2+1;
        }else{
            return mDatas.size()/2+2;
        }
    }

    /**
     * Returns the left product of the pair, or null for the title row. Position 3 maps to index
     * (3−1)*2 = 4.
     */
    @Override
    public Object getItem(int position) {
        if (position == 0) {
            return null;
        } else {
            return mDatas.get((position-1)*2);
        }
    }

    /**
     * Position 0 only sets the title text. Every other position fills a two-card row from the pair
     * starting at index (position−1)*2.
     */
    @Override
    protected void convert(final BaseViewHolder viewHolder, Object item, int position) {
        if (position == 0) {
            viewHolder.setText(R.id.tv_recommend_name, mRecommendName);
        } else {
            LinearLayout llRoot = (LinearLayout) viewHolder.getView(R.id.ll_root);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) llRoot.getLayoutParams();
            // The first product row keeps a zero top margin. Later rows get −10dp, so each one is
            // pulled up over the row above it.
            if (position == 1) {
                layoutParams.topMargin = SizeUtils.dp2px(0);
            } else {
                layoutParams.topMargin = SizeUtils.dp2px(-10);
            }
            llRoot.setLayoutParams(layoutParams);
            // This is true when the right index (position−1)*2+1 is past the end of the list. With
            // 5 items at position 3, the right index is 5, which is greater than 4. Only the left
            // card is filled, and the right one is made INVISIBLE so it still takes its space.
            if (mDatas.size()-1<(position - 1) * 2+1){

                loadLeftData(viewHolder,mDatas.get((position - 1) * 2));
                viewHolder.getView(R.id.hotel_root2).setVisibility(View.INVISIBLE);

            }else{

                loadLeftData(viewHolder,mDatas.get((position - 1) * 2));
                loadRightData(viewHolder,mDatas.get((position - 1) * 2+1));
                // Visibility is set back to VISIBLE here because recycled rows may come from an
                // odd tail row where the right card was hidden.
                viewHolder.getView(R.id.hotel_root2).setVisibility(View.VISIBLE);

            }

        }

    }

    /**
     * Sets the card container's height from half of (screen width − 58dp), with a 151:191 aspect
     * ratio. On a 1080px screen at density 3, that gives (1080−174)/2 = 453, and a height of
     * 453*191/151 ≈ 573px.
     */
    private void adJustContainerLayout(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        int width = (UIsUtils.getScreenWidth() - UIsUtils.dipToPx(58)) / 2;
        layoutParams.height = (int) (width * 1.0f / 151.0f * 191.0f);
        view.setLayoutParams(layoutParams);
    }

    /**
     * 图片适配
     */
    private void adJustLayout(View view) {
        // Uses the same half width as the container and a 151:95 ratio. At 453px wide, the image
        // is (int)(453*95/151) = 284px tall.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        int width = (UIsUtils.getScreenWidth() - UIsUtils.dipToPx(58)) / 2;
        layoutParams.width = width;
        layoutParams.height = (int) (layoutParams.width * 1.0f / 151.0f * 95.0f);
        view.setLayoutParams(layoutParams);
    }
    /**
     * Fills the left card (views ending in 1) from one product and wires its click. Every branch
     * sets visibility, text and color explicitly, because the holder may still show another
     * product's state.
     */
    private void loadLeftData(BaseViewHolder viewHolder, PlaySearchProductBean beanleft) {

        viewHolder.setText(R.id.tv_top_name1, beanleft.productName);
        // A startingPrice of exactly −1 shows the sold-out text in place of a price and hides the
        // currency and starting-price labels. Any other value is formatted with
        // CommonUtils.doubleTransFix.
        if (beanleft.startingPrice == -1) {
            viewHolder.setVisible(R.id.tv_rmb1, false);
            viewHolder.setText(R.id.tv_top_price1, "售罄");
            viewHolder.setTextColor(R.id.tv_top_price1, ContextCompat.getColor(mContext, R.color.cFF8080));
            viewHolder.setVisible(R.id.tv_start1, false);
        } else {
            viewHolder.setVisible(R.id.tv_rmb1, true);
            viewHolder.setTextColor(R.id.tv_top_price1, ContextCompat.getColor(mContext, R.color.cFFBA19));
            viewHolder.setText(R.id.tv_top_price1, CommonUtils.doubleTransFix(beanleft.startingPrice));
            viewHolder.setVisible(R.id.tv_start1, true);
        }
        // Sales counts above 9999 are capped at the text 9999+. For example, 12000 shows as
        // 已售9999+, while 9999 shows as 已售9999.
        if (beanleft.sellNum > 9999) {
            viewHolder.setText(R.id.tv_sell_count1, "已售9999+");
        } else {
            viewHolder.setText(R.id.tv_sell_count1, String.format("已售%d", beanleft.sellNum));
        }
        adJustContainerLayout(viewHolder.getView(R.id.rl_top_view1));
        adJustLayout(viewHolder.getView(R.id.riv_top_image1));
        // Loads the cover with rounded top corners, at a size of half the screen width by 95dp.
        // The image view's layout size was set just above.
        LyGlideUtils.loadTopRoundCornerImage(beanleft.cover, (ImageView) viewHolder.getView(R.id.riv_top_image1), 10, ScreenUtils.getScreenWidth() / 2, SizeUtils.dp2px(95));
        viewHolder.setText(R.id.tv_top_type1, beanleft.originCityName + " | " + beanleft.subCategoryName);
        PlayUtils.loadCategoryTag(beanleft.colourType, (TextView) viewHolder.getView(R.id.tv_top_type1));
        // A new listener is set on every bind, so the click always opens the product now shown. It
        // also reports the click to the analytics helper.
        viewHolder.getView(R.id.hotel_root1).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NonTicketActivity.startActivity(mContext, beanleft.id);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Mirrors loadLeftData for the right card (views ending in 2). It is called only when a second
     * item exists for the row.
     */
    private void loadRightData(BaseViewHolder viewHolder, PlaySearchProductBean beanright) {

        viewHolder.setText(R.id.tv_top_name2, beanright.productName);
        if (beanright.startingPrice == -1) {
            viewHolder.setVisible(R.id.tv_rmb2, false);
            viewHolder.setText(R.id.tv_top_price2, "售罄");
            viewHolder.setTextColor(R.id.tv_top_price2, ContextCompat.getColor(mContext, R.color.cFF8080));
            viewHolder.setVisible(R.id.tv_start2, false);
        } else {
            viewHolder.setVisible(R.id.tv_rmb2, true);
            viewHolder.setTextColor(R.id.tv_top_price2, ContextCompat.getColor(mContext, R.color.cFFBA19));
            viewHolder.setText(R.id.tv_top_price2, CommonUtils.doubleTransFix(beanright.startingPrice));
            viewHolder.setVisible(R.id.tv_start2, true);
        }
        if (beanright.sellNum > 9999) {
            viewHolder.setText(R.id.tv_sell_count2, "已售9999+");
        } else {
            viewHolder.setText(R.id.tv_sell_count2, String.format("已售%d", beanright.sellNum));
        }
        adJustContainerLayout(viewHolder.getView(R.id.rl_top_view2));
        adJustLayout(viewHolder.getView(R.id.riv_top_image2));
        LyGlideUtils.loadTopRoundCornerImage(beanright.cover, (ImageView) viewHolder.getView(R.id.riv_top_image2), 10, ScreenUtils.getScreenWidth() / 2, SizeUtils.dp2px(95));
        viewHolder.setText(R.id.tv_top_type2, beanright.originCityName + " | " + beanright.subCategoryName);
        PlayUtils.loadCategoryTag(beanright.colourType, (TextView) viewHolder.getView(R.id.tv_top_type2));
        viewHolder.getView(R.id.hotel_root2).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NonTicketActivity.startActivity(mContext, beanright.id);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 设置列表
     */
    public void setDatas(List<PlaySearchProductBean> mhotelDatas) {

        // Copies the given items into the adapter's own list, replacing the old ones. Later
        // changes to the caller's list do not affect the rows.
        mDatas.clear();
        mDatas.addAll(mhotelDatas);
        notifyDataSetChanged();

    }

    /**
     * 追加列表数据
     */
    public void addDatas(List<PlaySearchProductBean> mhotelDatas) {

        // Appends to the list, and every row is re-paired by index. If 3 items were shown and 2
        // are added, the old single-card row now shows items 2 and 3.
        mDatas.addAll(mhotelDatas);
        notifyDataSetChanged();

    }

    /**
     * 清空所有数据
     */
    public void clearAllData() {
        // After clearing, the row count falls to 1, so only the title row remains.
        mDatas.clear();
        notifyDataSetChanged();
    }
}
