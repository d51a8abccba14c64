/*
 * Shows a grid of theme search labels from SearchTemplate.SearchLabel items, each with a cover
 * image and a label text. The first item is a wide card spanning two grid columns, and later items
 * are narrow. isOne drives both the binding and the span rule in onAttachedToRecyclerView.
 * ViewHolder finds its views once in findViews and fills them in bindData, where chooseLableBack
 * picks the label background by position. A tap on a cover reports its adapter position to the
 * IOnClickListener, if one is set.
 */
package com.beldavik.module.explore.template.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.module.explore.template.model.SearchTemplate;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.view.ScaleImageView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.superrecycleview.superlibrary.adapter.BaseRecyclerAdapter;
import com.superrecycleview.superlibrary.adapter.CommonHolder;

import org.json.JSONObject;

public class HotelSearchAdapter extends BaseRecyclerAdapter {
    private Context mContext;
    public IOnClickListener mListener;


    public HotelSearchAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public CommonHolder setViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mContext, parent, R.layout.item_hot_hotel);
    }

    /**
     * True only for position 0, the wide lead card. Binding and span sizing both use it, so they
     * always agree.
     */
    private boolean isOne(int posion) {
        return posion == 0;
    }


    class ViewHolder extends CommonHolder {
        TextView labelText;
        ScaleImageView coverImage;

        ViewHolder(Context mContext, ViewGroup parent, int itemLayoutId) {
            super(mContext, parent, itemLayoutId);
        }

        @Override
        public void bindData(Object o) {
            // Reads the item by adapter position from getDataList instead of from the argument.
            // Every entry must be a SearchTemplate.SearchLabel, or the cast fails.
            Object object = getDataList().get(getAdapterPosition());
            final SearchTemplate.SearchLabel label = (SearchTemplate.SearchLabel) object;
            chooseLableBack(labelText, getAdapterPosition());
            labelText.setText(label.label);
            if (isOne(getAdapterPosition())) {  //首项展示大图
                // Only the scale width differs between the branches: 205 for the lead card and 98
                // for the rest, with the same height of 124.
                coverImage.setScaleHeight(124);
                coverImage.setScaleWidth(205);
                coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                LyGlideUtils.loadRoundCornerImage(label.coverImg, coverImage, R.drawable.ic_huazhu_default_corner_top_10, 10, 0, 0);
            } else {
                coverImage.setScaleHeight(124);
                coverImage.setScaleWidth(98);
                coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                LyGlideUtils.loadRoundCornerImage(label.coverImg, coverImage, R.drawable.ic_huazhu_default_corner_top_10, 10, 0, 0);
            }

            coverImage.setOnClickListener(v -> {
                if (mListener != null) {
                    // The position is read when the tap happens, so it reflects any moves since
                    // binding.
                    mListener.onClickView(getAdapterPosition());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }

        @Override
        public void findViews(View itemView) {

            // Tags the item view with a model_name property for SensorsDataAPI. A failure here is
            // printed, and the view lookups below still run.
            try {
                JSONObject properties = new JSONObject();
                properties.put("model_name", "主题酒店大搜集");
                SensorsDataAPI.sharedInstance(mContext).setViewProperties(itemView, properties);
            } catch (Exception e) {
                e.printStackTrace();
            }

            labelText = (TextView) itemView.findViewById(R.id.tv_label);
            coverImage = (ScaleImageView) itemView.findViewById(R.id.grid_iv);
        }
    }

    private void chooseLableBack(TextView labelText, int position) {
        // Positions 0 and 1 use label2, positions 2 and 4 use label1, and position 3 and every
        // position from 5 on use label3.
        switch (position) {
            case 0:
            case 1:
                labelText.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_search_label2));
                break;
            case 2:
            case 4:
                labelText.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_search_label1));
                break;
            default:
                labelText.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_search_label3));
                break;
        }
    }


    public void setClickListener(IOnClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only a GridLayoutManager gets the span rule. With any other manager, every item keeps
        // its default size.
        if (manager instanceof GridLayoutManager) {
            ((GridLayoutManager) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The first item takes two spans and every other item takes one.
                    return isOne(position) ? 2 : 1;
                }
            });
        }
    }

    public interface IOnClickListener {
        void onClickView(int pos);

    }
}
