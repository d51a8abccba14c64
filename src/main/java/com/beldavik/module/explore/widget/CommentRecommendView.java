/*
 * Panel built on the same search_recommend_layout that lists HouseCommentModel.DataBean entries
 * through FilterCommentRecommendAdapter and tracks one selected bean. setData stores the list and
 * passes it to the adapter together with the current selection. An item click looks up the bean at
 * the clicked position, tells the adapter to update its selection, then reports that bean through
 * updateSelectBean. A tap on the shadow view calls disMiss. Unlike CommentLayoutView, it does no
 * height capping and no empty-list check.
 */
package com.beldavik.module.explore.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.model.HouseCommentModel;
import com.beldavik.module.explore.adapter.FilterCommentRecommendAdapter;

import java.util.ArrayList;

public class CommentRecommendView extends LinearLayout {

    private Context mContext;
    private FilterCommentRecommendAdapter mFilterRecommendAdapter;
    /**
     * setData must assign this before any item can be clicked, because the click handler indexes
     * into it.
     */
    private ArrayList<HouseCommentModel.DataBean> mFilterSortList;
    private ISelectListener mListener;

    public CommentRecommendView(Context context) {
        this(context, null);
    }

    public CommentRecommendView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentRecommendView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    private void initView() {
        View mView = LayoutInflater.from(mContext).inflate(R.layout.search_recommend_layout, this, true);
        // Held as a local because nothing after setup needs the list.
        RecyclerView mRlv = mView.findViewById(R.id.recommend_rlv);
        //右边灰色阴影点击
        View shadowView = mView.findViewById(R.id.right_shadow_view);
        shadowView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.disMiss();
            }
        });
        mFilterRecommendAdapter = new FilterCommentRecommendAdapter(mContext);
        mRlv.setLayoutManager(new LinearLayoutManager(mContext));
        mRlv.setAdapter(mFilterRecommendAdapter);
        // The whole body sits inside the listener check, so without a listener a click does not
        // change the adapter's selection either.
        mFilterRecommendAdapter.setOnItemClickListener((v, position) -> {
            if (mListener != null) {
                // The adapter is updated first, then the listener; both get the element at the
                // same index, which matches the clicked row as long as setData gave the adapter
                // this same list.
                mFilterRecommendAdapter.updateView(mFilterSortList.get(position));
                mListener.updateSelectBean(mFilterSortList.get(position));
            }
        });
    }

    /**
     * selectBean is passed only to the adapter; this view does not keep it.
     */
    public void setData(ArrayList<HouseCommentModel.DataBean> filterSortList, HouseCommentModel.DataBean selectBean) {
        this.mFilterSortList = filterSortList;
        mFilterRecommendAdapter.setData(filterSortList, selectBean);
    }

    public void setSelectListener(ISelectListener listener) {
        this.mListener = listener;
    }

    public interface ISelectListener {

        void disMiss();

        void updateSelectBean(HouseCommentModel.DataBean dataBean);
    }
}
