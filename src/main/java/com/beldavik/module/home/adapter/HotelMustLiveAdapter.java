/*
 * Feeds a recycler list of hotel results that can instead hold one marker string standing for an
 * empty or error state. Results arrive through showData or addData, while setNoData and setError
 * replace the whole list with a single string. getItemViewLayoutId and convert then branch on
 * whether each item is a string or a SearchResultModel. The error row's reload button calls the
 * listener registered through setReloadListener.
 */
package com.beldavik.module.home.adapter;

import android.content.Context;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.model.SearchResultModel;
import com.beldavik.module.home.widget.HotelMustLiveItemView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class HotelMustLiveAdapter extends SimpleBaseAdapter {
    private Context mContext;
    /**
     * Holds SearchResultModel entries or, after setNoData or setError, exactly one String marker;
     * getDatas hands this mixed list to callers as it is.
     */
    private List<Object> mDatas = new ArrayList<>();
    private IReloadListener mListener;
    private String mErrorMsg;

    public HotelMustLiveAdapter(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Appends to whatever is already held, so calling it after setError leaves the marker string
     * in front of the new results; null input is ignored.
     */
    public void addData(List<SearchResultModel> list) {
        if (list == null) {
            return;
        }
        mDatas.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder holder, Object model, int position) {
        // Only the "LIST_ERROR_DATA" marker gets bound here; any other string gets the empty
        // layout, which is given no data.
        if (model instanceof String) {
            if ("LIST_ERROR_DATA".equals(model)) {
                TextView hintView = holder.getView(R.id.error_hint);
                holder.getView(R.id.net_error_reload_tv).setOnClickListener(v -> {
                    if (mListener != null) {
                        mListener.onReload();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
                hintView.setText(mErrorMsg);
            }
        } else {
            HotelMustLiveItemView itemView = holder.getView(R.id.root_layout);
            itemView.setData((SearchResultModel) model);
        }

    }

    @Override
    protected int getItemViewLayoutId(int viewType, Object model) {
        // Uses the same string test as convert, so a string row always gets a layout that convert
        // either binds as the error view or leaves alone.
        if (model instanceof String) {
            if ("LIST_ERROR_DATA".equals(model)) {
                return R.layout.view_must_live_error_data;
            } else {
                return R.layout.view_must_live_empty_data;
            }
        }
        return R.layout.item_hotel_must_live;
    }

    @Override
    protected int getContentItemCount() {
        return mDatas.size();
    }

    @Override
    protected Object getItem(int index) {
        return mDatas.get(index);
    }

    public boolean isHaveData() {
        if (mDatas.isEmpty()) {
            return false;
        }
        // A marker string in first position means the list is in an empty or error state, so this
        // returns false.
        return !(mDatas.get(0) instanceof String);
    }

    public List<Object> getDatas() {
        return mDatas;
    }

    public void setNoData(String type) {
        mDatas.clear();
        mDatas.add(type);
        notifyDataSetChanged();
    }

    public void setError(String type, String msg) {
        mDatas.clear();
        mDatas.add(type);
        // The message is read when the error row is bound, so it has to be stored before
        // notifyDataSetChanged triggers the rebind.
        mErrorMsg = msg;
        notifyDataSetChanged();
    }

    public void setReloadListener(IReloadListener listener) {
        this.mListener = listener;
    }

    public void showData(List<SearchResultModel> data) {
        mDatas.clear();
        mDatas.addAll(data);
        notifyDataSetChanged();
    }

    public interface IReloadListener {
        void onReload();
    }

    public boolean isFullScreen() {
        // True once two or more entries are held; a lone marker or a single result gives false.
        return this.mDatas.size() >= 2;
    }
}
