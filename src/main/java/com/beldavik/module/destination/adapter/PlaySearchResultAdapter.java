/*
 * Drives a search result list in one of three modes set through setType: a single no-data
 * placeholder, a single network-error placeholder, or the loaded products. In data mode the row
 * count depends on mData measured against mTotal. A null item from getItem marks the end-of-list
 * footer, and both getItemViewLayoutId and convert use that null to choose the footer. Callers
 * fill mData through setDatas or addItems, which refresh the list, and they receive item clicks as
 * product ids through IitemClickListener.
 */
package com.beldavik.module.destination.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.model.play.PlaySearchProductBean;
import com.beldavik.module.destination.widget.PlayItemView;
import com.beldavik.util.SizeUtils;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class PlaySearchResultAdapter extends SimpleBaseAdapter {
    private static final int LAYOUT_TYPE_PROD_NO_DATA = 1001;
    private static final int LAYOUT_TYPE_PROD_ERROR = 1002;
    private static final int LAYOUT_TYPE_DATA = 1003;

    /**
     * Holds all loaded pages; getmData hands out this same list object.
     */
    private List<PlaySearchProductBean> mData = new ArrayList<>();
    /**
     * Starts in data mode. setType does not refresh the list, so a data call or a notify must
     * follow a mode change.
     */
    private int mType = LAYOUT_TYPE_DATA;
    /**
     * Total result count supplied by the caller. With the default 0, any non-empty list counts as
     * fully loaded and gets the footer.
     */
    private int mTotal = 0;

    private String mDate;
    private String mSearchContent;
    private Context mContext;

    public PlaySearchResultAdapter(Context context) {
        super(context);
        this.mContext=context;
    }


    public List<PlaySearchProductBean> getmData() {
        return mData;
    }

    public void addItems(List<PlaySearchProductBean> datas) {
        // Null or empty pages are ignored, and no refresh happens for them.
        if (datas == null || datas.size() <= 0) {
            return;
        }
        if (mData != null) {
            mData.addAll(datas);
        } else {
            mData = datas;
        }
        notifyDataSetChanged();
    }

    public void setDatas(List<PlaySearchProductBean> datas) {
        if (mData != null) {
            if (datas != null) {
                // Copies into a temporary list before clearing, so passing in the list returned by
                // getmData does not wipe the items it is about to add back.
                ArrayList<PlaySearchProductBean> tem = new ArrayList<>();
                tem.addAll(datas);
                mData.clear();
                mData.addAll(tem);
            } else {
                mData.clear();
            }
        } else {
            mData = datas;
        }
        notifyDataSetChanged();
    }

    @Override
    protected int getItemViewLayoutId(int viewType, Object item) {
        switch (mType) {
            case LAYOUT_TYPE_PROD_ERROR:
            case LAYOUT_TYPE_PROD_NO_DATA:
                return R.layout.search_datashow_layout;
            default:
                if (item != null) {
                    return R.layout.item_play_rlv;
                } else {
                    return R.layout.search_result_phone;
                }
        }
    }

    @Override
    protected int getContentItemCount() {
        switch (mType) {
            case LAYOUT_TYPE_PROD_ERROR:
            case LAYOUT_TYPE_PROD_NO_DATA:
                return 1;
            default:
                if (mData.size() == 0) {
                    return 0;
                }
                // Example: with mTotal 25, 20 loaded items give 20 rows; 25 loaded items give 26
                // rows, the last being the footer.
                if (mData.size() < mTotal) {
                    return mData.size();
                }
                // all loaded: one extra footer item
                return mData.size() + 1;
        }
    }

    @Override
    protected Object getItem(int position) {
        switch (mType) {
            case LAYOUT_TYPE_PROD_ERROR:
            case LAYOUT_TYPE_PROD_NO_DATA:
                return null;
            default:
                // Any position past the last product, such as the footer, returns null.
                if (mData.size() > 0 && position >= 0 && position <= mData.size() - 1) {
                    return mData.get(position);
                } else {
                    return null;
                }
        }
    }

    private void updateLayout(LinearLayout relativeLayout) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) relativeLayout.getLayoutParams();
        // Adds 130dp below the placeholder. The cast requires result_layout to sit inside a
        // LinearLayout.
        params.bottomMargin = SizeUtils.dp2px(130);
        relativeLayout.setLayoutParams(params);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item, int position) {
        switch (mType) {
            case LAYOUT_TYPE_PROD_NO_DATA:
                LinearLayout noDataLayout = (LinearLayout) holder.getView(R.id.result_layout);
                updateLayout(noDataLayout);
                holder.getView(R.id.search_result_iv).setBackgroundResource(R.drawable.img_search_no_data);
                holder.setText(R.id.search_result_tv, "暂无搜索的相关信息");
                break;
            case LAYOUT_TYPE_PROD_ERROR:
                LinearLayout noNetLayout = (LinearLayout) holder.getView(R.id.result_layout);
                updateLayout(noNetLayout);
                holder.getView(R.id.search_result_iv).setBackgroundResource(R.drawable.img_net_error);
                holder.setText(R.id.search_result_tv, "暂无网络连接");
                break;
            default:
                if (item != null) {
                    PlayItemView view = holder.getView(R.id.plat_item_view);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                    // The top margin is set in both branches because holders are reused: the first
                    // row gets 20dp and every other row 4dp.
                    if (position == 0) {
                        layoutParams.topMargin = SizeUtils.dp2px(20);
                    } else {
                        layoutParams.topMargin = SizeUtils.dp2px(4);
                    }
                    view.setLayoutParams(layoutParams);
                    view.setSearchContent(mSearchContent);
                    view.setData(mData.get(position));
                    view.setPlayListener(v -> {
                        // The listener is read at click time, so it may be registered after the
                        // data arrives.
                        if (mListener != null) {
                            mListener.onItemClick(v.id);
                        }
                    });
                } else {
                    // The footer text is set, but the view is then hidden.
                    TextView textView = holder.getView(R.id.search_contact_phone_tv);
                    textView.setText("-没有更多了-");
                    textView.setVisibility(View.GONE);
                }
                break;
        }
    }


    public IitemClickListener mListener;

    public void setOnItemListener(IitemClickListener listener) {
        mListener = listener;
    }

    public interface IitemClickListener {
        void onItemClick(long id);
    }

    public void setTotal(int total) {
        mTotal = total;
    }

    public void setType(int type) {
        mType = type;
    }

    public void setCheckDate(String date) {
        mDate = date;
    }

    public void setSearchContent(String searchContent) {
        mSearchContent = searchContent;
    }
}
