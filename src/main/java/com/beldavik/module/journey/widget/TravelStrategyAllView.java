/*
 * Builds a vertical block in code, with a title text above a RecyclerView laid out as a
 * three-column grid and fed by TravelStrategyAllAdapter. Data arrive through setDatas. A tap on a
 * cell becomes the tapped TravelStrategyModel, which goes to the listener set with
 * setViewClickListener, if one is set.
 */
package com.beldavik.module.journey.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.model.TravelStrategyModel;
import com.beldavik.module.journey.adapter.TravelStrategyAllAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * "全部攻略" block: a three-column grid of strategy covers.
 */
public class TravelStrategyAllView extends LinearLayout {

    /**
     * Callback for a tapped cover; it receives the model itself, not its position.
     */
    public interface IViewClickListener {
        void onRecyclerClick(TravelStrategyModel data);
    }

    private final TravelStrategyAllAdapter mAdapter;
    private IViewClickListener mListener;

    public TravelStrategyAllView(Context context) {
        this(context, null);
    }

    public TravelStrategyAllView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 15dp converted to pixels for this screen's density, e.g. 45px at density 3.0; the title
        // uses half of it, 22px, as its bottom padding.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());

        TextView titleTv = new TextView(context);
        titleTv.setText("全部攻略");
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleTv.setTextColor(ContextCompat.getColor(context, R.color.cFF333333));
        titleTv.setPadding(padding, padding, padding, padding / 2);
        addView(titleTv, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        // Nested scrolling is turned off for the grid, and the grid gets a WRAP_CONTENT height
        // below.
        recyclerView.setNestedScrollingEnabled(false);
        mAdapter = new TravelStrategyAllAdapter(context);
        mAdapter.setOnItemClickListener((view, position) -> {
            // The position is checked against the adapter's data before getItem, so a -1 or stale
            // position after the list shrank is dropped. The listener may still be unset, since it
            // is attached after construction.
            if (mListener != null && position >= 0 && position < mAdapter.getmData().size()) {
                mListener.onRecyclerClick(mAdapter.getItem(position));
            }
        });
        recyclerView.setAdapter(mAdapter);
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setDatas(List<TravelStrategyModel> datas) {
        // A null list becomes an empty one, so the adapter always receives a list; a non-null list
        // is passed on as is.
        mAdapter.setDatas(datas == null ? new ArrayList<>() : datas);
    }

    /**
     * Replaces any earlier listener; passing null stops click delivery.
     */
    public void setViewClickListener(IViewClickListener listener) {
        mListener = listener;
    }
}
