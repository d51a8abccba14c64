/*
 * Shows two tab labels above a three-column grid and reports which tab the user picks. initView
 * inflates the layout, connects a grid that does not scroll to an InlandAndForigenAdapter and
 * makes this view the click listener of both labels. onClick restyles the two labels so that the
 * chosen one is larger and highlighted. It then forwards Land.INLAND or Land.FOREIGN to the
 * listener set through setViewClickListener.
 */
package com.beldavik.module.explore.widget;

import android.content.Context;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.model.CitiesModel;
import com.beldavik.module.explore.adapter.InlandAndForigenAdapter;

import java.util.List;

public class InlandAndForeignView extends LinearLayout implements View.OnClickListener {
    private TextView mInlandTextView, mForeignTextView;
    private InlandAndForigenAdapter inlandAndForigenAdapter;
    private Context mContext;
    private IViewClickListener mListener;

    public InlandAndForeignView(Context context) {
        this(context, null);
    }

    public InlandAndForeignView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InlandAndForeignView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }


    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.inlandandforeign_view, this, true);
        mInlandTextView = view.findViewById(R.id.inland_tv);
        mForeignTextView = view.findViewById(R.id.foreign_tv);
        RecyclerView inlandAndForigenRlv = view.findViewById(R.id.inland_forigen_rlv);
        inlandAndForigenAdapter = new InlandAndForigenAdapter();
        // Items are laid out in three columns from top to bottom, and returning false from
        // canScrollVertically stops the RecyclerView from scrolling vertically by itself.
        inlandAndForigenRlv.setLayoutManager(new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        inlandAndForigenRlv.setAdapter(inlandAndForigenAdapter);
        inlandAndForigenAdapter.onAttachedToRecyclerView(inlandAndForigenRlv);
        mInlandTextView.setOnClickListener(this);
        mForeignTextView.setOnClickListener(this);
    }


    /**
     * These values are passed to IViewClickListener.onClick to tell the two tabs apart.
     */
    public interface Land {
        int INLAND = 0;
        int FOREIGN = 1;
    }

    @Override
    public void onClick(View v) {
        // The value starts as INLAND and becomes FOREIGN for any view other than inland_tv;
        // because only the two labels use this listener, the else branch means foreign_tv.
        int land = Land.INLAND;
        if (v.getId() == R.id.inland_tv) {
            // The selected tab gets 22sp text and the cFFBA19 color, and the other tab gets 15sp
            // and c555555.
            mInlandTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            mForeignTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            mInlandTextView.setTextColor(mContext.getResources().getColor(R.color.cFFBA19));
            mForeignTextView.setTextColor(mContext.getResources().getColor(R.color.c555555));
        } else {
            land = Land.FOREIGN;
            mForeignTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            mInlandTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            mForeignTextView.setTextColor(mContext.getResources().getColor(R.color.cFFBA19));
            mInlandTextView.setTextColor(mContext.getResources().getColor(R.color.c555555));
        }
        // If no listener has been set, or null was passed, a click only restyles the labels.
        if (mListener != null)
            mListener.onClick(land);
    }

    public interface IViewClickListener {
        void onClick(int index);

        void onRecyclerClick(CitiesModel citiesBean);
    }

    public void setViewClickListener(IViewClickListener listener) {
        this.mListener = listener;
    }

    public void setDatas(List<CitiesModel> inlandCityList) {
    }
}
