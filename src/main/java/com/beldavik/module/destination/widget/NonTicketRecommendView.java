/*
 * Shows recommended products in a two-column grid, and tapping an item opens NonTicketActivity for
 * that product's id. initView turns off refresh, load-more, nested scrolling and vertical
 * scrolling, so the grid does not scroll on its own. setData keeps a reference to the list and
 * passes the same list to the adapter, and the click handler looks items up in it by position.
 */
package com.beldavik.module.destination.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.model.play.PlaySearchProductBean;
import com.beldavik.module.destination.activity.NonTicketActivity;
import com.beldavik.module.destination.adapter.NoTicketRecommendAdapter;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import java.util.List;

public class NonTicketRecommendView extends LinearLayout {
    private TextView mTitleView;
    private NoTicketRecommendAdapter mCommentAdapter;

    private Context mContext;
    private List<PlaySearchProductBean> mRecommendList;

    public NonTicketRecommendView(Context context) {
        this(context, null);
    }

    public NonTicketRecommendView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NonTicketRecommendView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.view_non_ticket_recommend, this, true);
        mTitleView = (TextView) findViewById(R.id.title_tv);
        SuperRecyclerView mChildrenRlv = (SuperRecyclerView) findViewById(R.id.child_rlv);
        mChildrenRlv.setNestedScrollingEnabled(false);
        mChildrenRlv.setLoadMoreEnabled(false);
        mChildrenRlv.setRefreshEnabled(false);
        // A GridLayoutManager with two spans whose canScrollVertically returns false, so the list
        // never scrolls by itself.
        LinearLayoutManager recommendListManager = new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recommendListManager.setOrientation(RecyclerView.VERTICAL);
        mChildrenRlv.setLayoutManager(recommendListManager);
        // The cast requires the view to be created with an Activity context; any other Context
        // throws ClassCastException here.
        mCommentAdapter = new NoTicketRecommendAdapter((Activity) mContext);
        mChildrenRlv.setAdapter(mCommentAdapter);

        // The position indexes into mRecommendList, which is the same list given to the adapter in
        // setData, so the two stay aligned.
        mCommentAdapter.setOperateListener(position -> {
            PlaySearchProductBean searchProductBean = mRecommendList.get(position);
            NonTicketActivity.startActivity(mContext, searchProductBean.id);
        });

    }

    public void setData(List<PlaySearchProductBean> beanList) {
        // The reference is stored as given, and the click handler reads from it later.
        mRecommendList = beanList;
        mCommentAdapter.setDatas(beanList);
    }


}
