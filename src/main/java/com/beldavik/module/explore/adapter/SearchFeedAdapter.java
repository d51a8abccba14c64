/*
 * Binds rows of a search suggestion list whose look depends on the adapter-wide mType, not on each
 * item: the success type shows a result row, the error type a reload panel, and any other type an
 * empty layout with nothing bound. getItemViewLayoutId and convert both read mType, and convert
 * also reads mError, so setType and setError take effect on the next bind. Row taps and reload
 * requests go to the single OnItemListener set with setOnItemClickListener.
 */
package com.beldavik.module.explore.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.constant.NetResponseCode;
import com.beldavik.http.ResponseThrowable;
import com.beldavik.model.SearchFeedModel;
import com.beldavik.util.NetworkUtils;
import com.beldavik.util.SpanUtils;
import com.beldavik.util.ToastUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

public class SearchFeedAdapter extends SuperBaseAdapter<SearchFeedModel> {
    private Context mContext;
    /**
     * Defaults to the success layout until setType changes it; one value applies to every row at
     * once.
     */
    private int mType = NetResponseCode.TYPE_SUCCESS_DATA;
    public OnItemListener mListener;

    public SearchFeedAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    public void setOnItemClickListener(OnItemListener listener){
        this.mListener = listener;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        this.mType = type;
    }

    /**
     * Read only while mType is the error type, to pick the error image and tip.
     */
    private Throwable mError;

    public void setError(Throwable error) {
        this.mError = error;
    }

    @Override
    protected void convert(BaseViewHolder holder, SearchFeedModel item, int position) {
        if(mType == NetResponseCode.TYPE_SUCCESS_DATA){
            RelativeLayout parentRl = holder.getView(R.id.parent_rl);
            ImageView mIvIcon = holder.getView(R.id.iv_icon_mark);
            TextView mTvName = holder.getView(R.id.tv_name);
            TextView mTvTvSubName = holder.getView(R.id.tv_sub_name);
            TextView mTvRightName = holder.getView(R.id.tv_right_name);

            // The item's type string picks the marker icon; codes other than "2", "3", "12" and
            // "11", including null, fall back to ic_hotel.
            if ("2".equals(item.getType())) {
                mIvIcon.setBackgroundResource(R.drawable.ic_search_type_icon);
            } else if ("3".equals(item.getType())) {
                mIvIcon.setBackgroundResource(R.drawable.ic_scenic_mark);
            } else if("12".equals(item.getType())){
                mIvIcon.setBackgroundResource(R.drawable.ic_gover_mark);
            } else if("11".equals(item.getType())){
                mIvIcon.setBackgroundResource(R.drawable.ic_shopping_mark);
            } else {
                mIvIcon.setBackgroundResource(R.drawable.ic_hotel);
            }

            //关键词高亮
            SpannableString spannableStringName = SpanUtils.getHighLight(mContext.getResources().getColor(R.color.cFFFF8B00), item.getWordKey(), item.getName(), false);
            // The sub name gets the same color and word key as the name, so both lines highlight
            // the same query.
            SpannableString spannableStringSubName =SpanUtils.getHighLight(mContext.getResources().getColor(R.color.cFFFF8B00), item.getWordKey(), item.getSubName(), false);

            mTvName.setText(spannableStringName);
            mTvTvSubName.setText(spannableStringSubName);
            mTvRightName.setText(item.getRightName());

            // The lambda keeps this bind's item and position; a tap with no listener set is still
            // reported to analytics.
            parentRl.setOnClickListener(v -> {
                if(mListener != null){
                    mListener.onItemClick(item, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        } else if (mType == NetResponseCode.TYPE_ERROR_DATA){
            LinearLayout errorLl = holder.getView(R.id.error_ll);
            errorLl.setVisibility(View.VISIBLE);
            TextView mReloadTv = holder.getView(R.id.net_error_reload_tv);
            ImageView mErrorIv = holder.getView(R.id.net_error_iv);
            TextView mErrorTipTv = holder.getView(R.id.net_error_tip_tv);
            // A ResponseThrowable carries its own image resource and tip text; any other error, or
            // null, gets the generic server-error image and message.
            if (mError instanceof ResponseThrowable) {
                mErrorIv.setImageResource(((ResponseThrowable) mError).resId);
                mErrorTipTv.setText(((ResponseThrowable) mError).resTip);
            } else {
                mErrorIv.setImageResource(R.drawable.img_server_error);
                mErrorTipTv.setText("网络环境有点差呀，重试下吧~");
            }
            mReloadTv.setOnClickListener(v -> {
                // With no connection only a toast is shown and the error panel stays; when
                // connected, the panel is hidden and onReload called only if a listener exists,
                // otherwise nothing changes.
                if(!NetworkUtils.isConnected()){
                    ToastUtils.showShort("您的网络断开啦，快去系统设置调整下吧~");
                } else{
                    if(mListener != null){
                        errorLl.setVisibility(View.GONE);
                        mListener.onReload();
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }

    @Override
    protected int getItemViewLayoutId(int position, SearchFeedModel item) {
        // The layout depends on adapter state alone, not on the item or position, so all rows
        // share one layout at a time.
        if(mType == NetResponseCode.TYPE_SUCCESS_DATA){
            return R.layout.search_feedback_loc_item;
        } else if(mType == NetResponseCode.TYPE_ERROR_DATA){
            return R.layout.search_feedback_fail;
        } else {
            return R.layout.search_feedback_item_empty;
        }
    }

    /**
     * onReload fires from the error panel's reload button when the network is connected;
     * onItemClick receives the tapped suggestion and its bind-time position.
     */
    public interface OnItemListener{
        void onReload();
        void onItemClick(SearchFeedModel item, int position);
    }

}
