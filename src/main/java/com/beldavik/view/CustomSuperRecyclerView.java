/*
 * Wraps a SuperRecyclerView, a no-data panel and a no-network panel in one RelativeLayout, all
 * inflated from a single layout at construction. Callers use the getters to reach the list and the
 * panels' text views, where they set data, texts and click handlers. They then call one of the
 * three show methods to switch state. Each of those methods makes exactly one of the three areas
 * visible and hides the other two. Until one is called, visibility is whatever the layout
 * declares.
 */
package com.beldavik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldavik.R;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

public class CustomSuperRecyclerView extends RelativeLayout {

    private SuperRecyclerView mSuperRecyclerView;//刷新控件
    private View mNoDataView;//没有数据界面
    private TextView mNoDataText;//没有数据界面
    private TextView mGotoText;//没有数据界面
    private View mNoNetView;//没有网络界面
    private TextView mRepeatText;//没有网络界面的重试

    public CustomSuperRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public CustomSuperRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomSuperRecyclerView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Every constructor ends here. Inflating with attachToRoot true adds the layout's views under
     * this layout, which is why the findViewById lookups that follow can find them.
     */
    void init(Context context){
        LayoutInflater.from(context).inflate(R.layout.custom_superrecycleview,this,true);
        mSuperRecyclerView = (SuperRecyclerView)findViewById(R.id.super_recycle_view);
        mNoDataView = findViewById(R.id.ll_no_data);
        mNoDataText = (TextView)findViewById(R.id.tv_no_data);
        mGotoText = (TextView)findViewById(R.id.tv_goto);
        mNoNetView = findViewById(R.id.ll_noNet);
        mRepeatText = (TextView)findViewById(R.id.tv_repeat);
    }

    /**
     * 获取真正的刷新列表
     * @return
     */
    public SuperRecyclerView getSuperRecyclerView(){
        return mSuperRecyclerView;
    }

    /**
     * 获得没有数据界面内部的文字控件
     * @return
     */
    public TextView getNoDataTextView(){
        return mNoDataText;
    }

    /**
     * 获得没有数据界面内部的下一步按钮控件
     * @return
     */
    public TextView getGotoTextView(){
        return mGotoText;
    }

    /**
     * 获得没有网络界面内部的重试控件
     * @return
     */
    public TextView getRepeatTextView(){
        return mRepeatText;
    }

    /**
     * 展现有数据界面
     */
    public void showHasDataUI(){
        // Showing the list hides both panels, so moving from the no-network state back to data
        // clears the error panel as well.
        mSuperRecyclerView.setVisibility(VISIBLE);
        mNoDataView.setVisibility(GONE);
        mNoNetView.setVisibility(GONE);
    }

    /**
     * 展现无网络界面
     */
    public void showNetError(){
        mSuperRecyclerView.setVisibility(GONE);
        mNoNetView.setVisibility(VISIBLE);
        mNoDataView.setVisibility(GONE);
    }

    /**
     * 展现无数据界面
     */
    public void showNoDataUI(){
        mNoDataView.setVisibility(VISIBLE);
        mSuperRecyclerView.setVisibility(GONE);
        mNoNetView.setVisibility(GONE);
    }
}
