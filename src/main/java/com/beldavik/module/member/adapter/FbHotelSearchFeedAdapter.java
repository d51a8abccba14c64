/*
 * Renders hotel search suggestions in one of three modes chosen by mType: matching hotels with the
 * search key highlighted, an error panel with a reload button, or an empty-result layout.
 * getItemViewLayoutId and convert both branch on the same mode, so every row in a pass shares one
 * layout. setType, setSearchKey and setErrorMsg only store values, so the caller must refresh the
 * list for a change to show. Row taps and reload requests both go to the one OnItemListener.
 */
package com.beldavik.module.member.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.model.member.FbHotelSearchBean;
import com.beldavik.util.NetworkUtils;
import com.beldavik.util.SpanUtils;
import com.beldavik.util.ToastUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

public class FbHotelSearchFeedAdapter extends SuperBaseAdapter<FbHotelSearchBean> {

    /**
     * Mode codes for mType; any value other than SUCCESS_COED or ERROR_COED selects the empty
     * layout, and convert then binds nothing.
     */
    public static final int SUCCESS_COED = 1001;
    public static final int EMPTY_COED = 1002;
    public static final int ERROR_COED = 1003;

    /**
     * Defaults to success mode, so a new adapter shows result rows.
     */
    private int mType = SUCCESS_COED;

    private String mSearchKey;
    private String mErrorMsg;
    private Context mContext;

    public OnItemListener mListener;

    public FbHotelSearchFeedAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, FbHotelSearchBean data, int position) {
        if (mType == SUCCESS_COED) {
            TextView feedbackTv = (TextView) holder.getView(R.id.search_feedback_tv);
            TextView locTv = (TextView) holder.getView(R.id.search_feedback_loc_tv);
            // Highlights mSearchKey inside the hotel name in colour cFFBA19, so the key must be
            // set before the list binds.
            feedbackTv.setText(SpanUtils.getHighLight(mContext.getResources().getColor(R.color.cFFBA19), mSearchKey,
                    data.name, false));
            locTv.setText(data.cityName);
            // The tap target is the grandparent of the city TextView, which this cast requires to
            // be a RelativeLayout in search_feedback_item.
            RelativeLayout parent = (RelativeLayout) locTv.getParent().getParent();
            parent.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onItemClick(data);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        } else if (mType == ERROR_COED) {
            LinearLayout errorLl = (LinearLayout) holder.getView(R.id.error_ll);
            // Made visible again on every bind because a reload tap hides it.
            errorLl.setVisibility(View.VISIBLE);
            TextView reloadTv = (TextView) holder.getView(R.id.net_error_reload_tv);
            ImageView errorIv = (ImageView) holder.getView(R.id.net_error_iv);
            TextView errorTipTv = (TextView) holder.getView(R.id.net_error_tip_tv);
            //网络没断开，服务器报错
            if ("服务器开小差啦，客官您稍等再试哈~".equals(mErrorMsg)) {
                // Only an exact match with the quoted text takes this branch; any other message,
                // including null, gets img_server_error.
                errorIv.setImageResource(R.drawable.img_net_error);
            } else {
                errorIv.setImageResource(R.drawable.img_server_error);
            }
            errorTipTv.setText(mErrorMsg);
            reloadTv.setOnClickListener(v -> {
                // When offline, a toast is shown and the handler returns early, so the error panel
                // stays visible and onReload is not called.
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.showShort("您的网络断开啦，快去系统设置调整下吧~");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The panel is hidden only when a listener exists to start the reload; without one
                // the tap is only tracked.
                if (mListener != null) {
                    errorLl.setVisibility(View.GONE);
                    mListener.onReload();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }

    @Override
    protected int getItemViewLayoutId(int position, FbHotelSearchBean item) {
        // The layout follows the adapter mode, not the item, so the same bean type backs result,
        // error and empty rows.
        int layoutId;
        if (mType == SUCCESS_COED) {
            layoutId = R.layout.search_feedback_item;
        } else if (mType == ERROR_COED) {
            layoutId = R.layout.search_feedback_fail;
        } else {
            layoutId = R.layout.search_feedback_item_empty;
        }
        return layoutId;
    }

    public int getType() {
        return mType;
    }

    /**
     * Stores the mode only; nothing is redrawn until the caller notifies the adapter.
     */
    public void setType(int type) {
        this.mType = type;
    }

    public void setSearchKey(String searchKey) {
        this.mSearchKey = searchKey;
    }

    public void setErrorMsg(String errorMsg) {
        this.mErrorMsg = errorMsg;
    }

    public interface OnItemListener {
        void onItemClick(FbHotelSearchBean data);

        void onReload();
    }

    public void setOnItemClickListener(OnItemListener listener) {
        mListener = listener;
    }
}
