/*
 * Feeds a hotel search result list. It keeps the loaded SearchResultModel rows, picks a layout for
 * each position, and hands each hotel row to a SearchResultManager to bind. The mode set by
 * setType decides the whole list: the no-data and no-network modes show exactly one status row,
 * and otherwise there is one row per model plus one trailing row with no model once everything up
 * to the total is loaded. setType, setTotal and setCheckDate do not redraw, so they take effect on
 * the next notifyDataSetChanged, which addItems and setDatas trigger.
 */
package com.beldavik.module.explore.adapter;

import android.content.Context;
import android.widget.LinearLayout;

import com.beldavik.R;
import com.beldavik.constant.NetResponseCode;
import com.beldavik.model.SearchResultModel;
import com.beldavik.util.SizeUtils;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 酒店列表适配器
 */
public class SearchResultAdapter extends SimpleBaseAdapter
{
    private Context mContext;
    /**
     * Check date passed to every bound hotel row; the manager uses it only in the booked-out text.
     */
    private String mDate;
    private List<SearchResultModel> mData = new ArrayList<>();

    /**
     * Created once from the adapter's context; setEventType and setShowChooseDate only forward
     * their values to it.
     */
    private final SearchResultManager mManager;
    // 1001: 无搜索结果, 1002: 无网络, 其他: 正常列表
    private int mType = NetResponseCode.TYPE_SUCCESS_DATA;
    /**
     * Row count that the loaded size is compared against; it stays 0 until setTotal is called, so
     * any non-empty list then gets the trailing row.
     */
    private int mTotal;

    public SearchResultAdapter(Context context)
    {
        super(context);
        mContext = context;
        mManager = new SearchResultManager(mContext);
    }

    /**
     * Lifts the status content 130 dp (30 + 100) from the bottom by rewriting the existing params,
     * so the view's parent must be a LinearLayout for the cast to hold.
     */
    private void updateLayout(LinearLayout mSearchResultLayout)
    {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mSearchResultLayout.getLayoutParams();
        layoutParams.bottomMargin = SizeUtils.dp2px(30 + 100);
        mSearchResultLayout.setLayoutParams(layoutParams);
    }

    /**
     * Appends a page. An empty or null page changes nothing and does not redraw.
     */
    public void addItems(List<SearchResultModel> note)
    {
        if (note != null && note.size() > 0)
        {
            if (mData != null)
            {
                mData.addAll(note);
            } else
            {
                mData = note;
            }
            notifyDataSetChanged();
        }
    }

    @Override
    protected void convert(BaseViewHolder convertView, Object item, int posiion)
    {
        if (mType == NetResponseCode.TYPE_NO_DATA)
        {
            updateLayout((LinearLayout) convertView.getView(R.id.result_layout));
            // Both status rows share one layout and differ only in image and text.
            convertView.getView(R.id.search_result_iv).setBackgroundResource(R.drawable.img_search_no_data);
            convertView.setText(R.id.search_result_tv, "暂无搜索的相关信息");
        } else if (mType == NetResponseCode.TYPE_ERROR_DATA)
        {
            updateLayout((LinearLayout) convertView.getView(R.id.result_layout));
            convertView.getView(R.id.search_result_iv).setBackgroundResource(R.drawable.img_net_error);
            convertView.setText(R.id.search_result_tv, "暂无网络连接");
        } else
        {
            // The trailing row has no model, so it is left exactly as its layout inflates.
            if (null != item)
            {
                mManager.dealResultView(convertView, (SearchResultModel) item, posiion, mDate);
            }
        }
    }

    @Override
    protected int getContentItemCount()
    {
        // Example: with a total of 50 and 20 loaded this gives 20 rows; with 50 loaded it gives
        // 51, and getItem returns null for the last one.
        if (mType == NetResponseCode.TYPE_NO_DATA || mType == NetResponseCode.TYPE_ERROR_DATA)
        {
            return 1;
        } else
        {
            if (mData.size() == 0)
            {
                return 0;
            } else if (mData.size() < mTotal)
            {
                return mData.size();
            } else
            {
                return mData.size() + 1;
            }
        }
    }

    @Override
    protected Object getItem(int posiion)
    {
        // Returns null in the status modes and for the trailing position; getItemViewLayoutId
        // turns that null into the matching layout.
        if (mType != NetResponseCode.TYPE_NO_DATA && mType != NetResponseCode.TYPE_ERROR_DATA && mData.size() > 0)
        {
            if (posiion >= 0 && posiion <= mData.size() - 1)
            {
                return mData.get(posiion);
            } else
            {
                return null;
            }
        }
        return null;
    }

    @Override
    protected int getItemViewLayoutId(int postion, Object item)
    {
        // A status mode uses one layout for its single row; in list mode a null item can only be
        // the trailing row.
        if (mType == NetResponseCode.TYPE_NO_DATA || mType == NetResponseCode.TYPE_ERROR_DATA)
        {
            return R.layout.search_datashow_layout;
        } else if (item != null)
        {
            if (((SearchResultModel) item).isBanner())
            {
                return R.layout.search_result_banner;
            } else
            {
                return R.layout.hotel_info_item_new;
            }
        } else
        {
            return R.layout.search_result_phone;
        }
    }

    public List<SearchResultModel> getmData()
    {
        return mData;
    }

    public void setCheckDate(String date)
    {
        this.mDate = date;
    }

    /**
     * The input is copied before clearing, so passing back the list from getmData is not emptied
     * before it is re-added. A null input just clears the rows.
     */
    public void setDatas(List<SearchResultModel> searchResultModels)
    {
        if (mData != null)
        {
            if (searchResultModels != null)
            {
                List<SearchResultModel> tempArray = new ArrayList<>(searchResultModels);
                mData.clear();
                mData.addAll(tempArray);
            } else
            {
                mData.clear();
            }
        } else
        {
            mData = searchResultModels;
        }
        notifyDataSetChanged();
    }

    /**
     * 设置点击事件类型
     */
    public void setEventType(String eventType)
    {
        mManager.setEventType(eventType);
    }

    /**
     * 设置是否显示日期
     */
    public void setShowChooseDate(boolean showChooseDate)
    {
        if (mManager != null)
        {
            mManager.setShowChooseDate(showChooseDate);
        }
    }

    public void setTotal(int total)
    {
        mTotal = total;
    }

    public void setType(int type)
    {
        mType = type;
    }


}
