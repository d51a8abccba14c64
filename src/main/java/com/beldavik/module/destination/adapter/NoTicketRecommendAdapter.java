/*
 * Shows either a two-column grid of recommended products or a single empty-state row. mDatas holds
 * PlaySearchProductBean items or one String marker. getItemViewLayoutId picks the empty layout for
 * a String, and convert either fills that layout or lays out and binds a product card. setDatas
 * replaces the products and addDatas appends to them, while setNoData and clearAllData replace
 * everything. A tap on a card goes by position to the IOperateListener set through
 * setOperateListener.
 */
package com.beldavik.module.destination.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.beldavik.R;
import com.beldavik.model.play.PlaySearchProductBean;
import com.beldavik.module.destination.utils.PlayUtils;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.ScreenUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.view.UIsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 目的地未售票推荐
 */
public class NoTicketRecommendAdapter extends SimpleBaseAdapter {
    private List<Object> mDatas = new ArrayList<>();
    /**
     * Marker string that setNoData puts in mDatas. In convert, only this value fills in the
     * empty-state texts.
     */
    public static String OEDER_lIST_NO_DATA= "OEDER_lIST_NO_DATA";
    private Activity mContext;
    public NoTicketRecommendAdapter.IOperateListener mListener;
    public NoTicketRecommendAdapter(Activity context) {
        super(context);
        mContext = context;
    }

    @SuppressLint("CutPasteId")
    @Override
    protected void convert(BaseViewHolder holder, Object item, int position) {
        // Any String item gets the empty layout, but only the marker value sets the hint. The
        // early return keeps the card logic off the empty view.
        if(item instanceof String){
            String state = (String) item;
            if(OEDER_lIST_NO_DATA.equals(state)){
                holder.setVisible(R.id.move_up,true);
                holder.getView(R.id.net_error_flag).setVisibility(View.INVISIBLE);
                holder.setText(R.id.error_hint,"暂无数据");
            }
            return;
        }
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) holder.getView(R.id.hotel_root).getLayoutParams();
        // Even positions form the left column and get a 13dp left margin. Odd positions form the
        // right column and get a 13dp right margin, so both columns keep a gap at the screen edge.
        if (position % 2 == 0) {
            layoutParams.leftMargin = SizeUtils.dp2px(13);
            layoutParams.rightMargin = SizeUtils.dp2px(0);
        } else {
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = SizeUtils.dp2px(13);
        }

        // The first row (positions 0 and 1) has no top margin. Later rows use -10dp, which pulls
        // each one 10dp up toward the row above.
        if (position == 0 || position == 1) {
            layoutParams.topMargin = 0;
        } else {
            layoutParams.topMargin = -SizeUtils.dp2px(10);
        }
        adJustContainerLayout((RelativeLayout) holder.getView(R.id.rl_top_view1));
        holder.getView(R.id.hotel_root).setLayoutParams(layoutParams);
        Object object = mDatas.get(position);
        if(object instanceof PlaySearchProductBean){
            PlaySearchProductBean bean = (PlaySearchProductBean)object;
            holder.setText(R.id.tv_top_name1, bean.productName);
            // A startingPrice of -1 hides the currency sign and the start-price label and shows
            // the sold-out text. Any other value is divided by 100 and formatted with "#.##", so
            // 12850 shows as 128.5.
            if (bean.startingPrice == -1) {
                holder.setVisible(R.id.tv_rmb, false);
                holder.setText(R.id.tv_top_price1, "售罄");
                holder.setTextColor(R.id.tv_top_price1, ContextCompat.getColor(mContext, R.color.cFFFF8B00));
                holder.setVisible(R.id.tv_price_start, false);
            } else {
                holder.setVisible(R.id.tv_rmb, true);
                holder.setTextColor(R.id.tv_top_price1, ContextCompat.getColor(mContext, R.color.cFFFF8B00));
                holder.setText(R.id.tv_top_price1, CommonUtils.doubleToString(bean.startingPrice / 100.0, "#.##"));
                holder.setVisible(R.id.tv_price_start, true);
            }
            TextView soldNumberTv = holder.getView(R.id.sold_tv);
            if(bean.sellNum<=0){
                soldNumberTv.setVisibility(View.GONE);
            }else{
                soldNumberTv.setVisibility(View.VISIBLE);
                // Counts above 9999 are capped in the label, and a count of 0 or less hides it.
                if(bean.sellNum>9999){
                    soldNumberTv.setText("已售9999+");
                }else{
                    soldNumberTv.setText(String.format("已售%d",bean.sellNum));
                }
            }

            ImageView playCoverIv = holder.getView(R.id.riv_top_image1);
            LyGlideUtils.loadTopRoundCornerImage(bean.cover,playCoverIv,10, ScreenUtils.getScreenWidth()/2, SizeUtils.dp2px(94));
            holder.setText(R.id.tv_top_type1, bean.originCityName+" | "+bean.subCategoryName);
            PlayUtils.loadCategoryTag(bean.mainCategoryId,holder.getView(R.id.tv_top_type1));
        }

        // The listener receives the position captured at bind time. If mListener is null, only the
        // click tracking runs.
        holder.getView(R.id.hotel_root).setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onOperatePos(position);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    @Override
    protected int getContentItemCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    protected int getItemViewLayoutId(int position, Object item) {
        if (item instanceof String){
            return R.layout.view_empty_data;
        }else{
            return R.layout.item_non_ticket_recommend;
        }

    }

    /**
     * Replaces all items with the single code, so the next layout pass shows one empty-state row.
     */
    public void setNoData(String code){
        this.mDatas.clear();
        this.mDatas.add(code);
        notifyDataSetChanged();
    }

    public void setDatas(List<PlaySearchProductBean> list){
        this.mDatas.clear();
        this.mDatas.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends after the current items without clearing them.
     */
    public void addDatas(List<PlaySearchProductBean> list){
        this.mDatas.addAll(list);
        notifyDataSetChanged();
    }

    private void adJustContainerLayout(View container) {
        // Worked example: on a 1080px screen at density 3, 42dp is 126px and (1080 - 126) / 2 =
        // 477 in integer division. Then 477 / 151 * 191 gives a container height of 603px.
        ViewGroup.LayoutParams params = container.getLayoutParams();
        //(屏幕宽度-42dp)/2 得到每块的宽度，按151:191的宽高比返回容器的高度
        params.height = (int) ((1.0F * ((UIsUtils.getScreenWidth() - UIsUtils.dipToPx(42)) / 2) / 151) * 191);
        container.setLayoutParams(params);
    }


    public void setOperateListener(IOperateListener mListener){
        this.mListener = mListener;
    }
    /**
     * 描述：条目点击回调接口
     */
    public interface IOperateListener {
        void onOperatePos(int i);

    }
    public void clearAllData(){
        this.mDatas.clear();
        notifyDataSetChanged();
    }
}
