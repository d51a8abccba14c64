/*
 * Renders one filter group: a title, a divider line and a four-column grid of options. setData
 * picks the grid's adapter from the group's select type. A value of 1 means the single-choice
 * adapter and any other value means the multi-choice one. After that, mSelectType routes every
 * later list, selection and clear call to that adapter. setData must run before those calls,
 * because both adapter fields start out null.
 */
package com.beldavik.module.explore.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.beldavik.R;
import com.beldavik.model.PersonDataBean;
import com.beldavik.model.PersonalizedFilterBean;
import com.beldavik.module.explore.adapter.FilterPersonAdapter;
import com.beldavik.module.explore.adapter.FilterSinglePersonAdapter;
import com.beldavik.module.hotel.widget.MyGridView;
import com.beldavik.util.SizeUtils;

import java.util.LinkedHashMap;
import java.util.List;

public class PersonFilterItemView extends LinearLayout {

    private TextView mLineTv;
    private TextView mTypeTv;
    private MyGridView mGridView;
    private Context mContext;
    /**
     * Select type from the last setData call. A value of 1 routes calls to
     * mFilterSinglePersonAdapter, and any other value routes them to mFilterPersonAdapter.
     */
    private int mSelectType;
    /**
     * Group type saved by setShowType and read back through getType.
     */
    private int mType;
    private FilterPersonAdapter mFilterPersonAdapter;
    private FilterSinglePersonAdapter mFilterSinglePersonAdapter;

    public PersonFilterItemView(Context context) {
        this(context, null);
    }

    public PersonFilterItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PersonFilterItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView(){
        LayoutInflater.from(mContext).inflate(R.layout.item_person_filter_layout, this, true);
        mTypeTv = (TextView)findViewById(R.id.type_tv);
        mLineTv = (TextView)findViewById(R.id.line_tv);
        mGridView = (MyGridView)findViewById(R.id.filter_grid_view);
        mGridView.setNumColumns(4);
    }

    /**
     * Returns the selection map held by the active adapter. It throws if setData has not yet
     * created that adapter.
     */
    public LinkedHashMap<String, PersonDataBean> getSelectMap() {
        if(mSelectType == 1){
            return mFilterSinglePersonAdapter.getSelectMap();
        } else {
            return mFilterPersonAdapter.getSelectMap();
        }
    }

    public int getType() {
        return mType;
    }

    public void setClearMap() {
        if(mSelectType == 1){
            mFilterSinglePersonAdapter.setClearMap();
        } else {
            mFilterPersonAdapter.setClearMap();
        }
    }

    public void setData(PersonalizedFilterBean personalizedFilterBean){
        mSelectType = personalizedFilterBean.getSelectType();
        // A new adapter is built on every call, so the grid's earlier adapter, along with whatever
        // it held, is replaced.
        if(mSelectType == 1){
            mFilterSinglePersonAdapter = new FilterSinglePersonAdapter(mContext);
            mGridView.setAdapter(mFilterSinglePersonAdapter);
        } else {
            mFilterPersonAdapter = new FilterPersonAdapter(mContext);
            mGridView.setAdapter(mFilterPersonAdapter);
        }
        mTypeTv.setText(personalizedFilterBean.getName());
        // This runs after the adapter is created, so setShowType can pass the show type on to it.
        setShowType(personalizedFilterBean.getType(), personalizedFilterBean.getShowType());
        setList(personalizedFilterBean.getData());
    }

    public void setLineVisible(int visible){
        mLineTv.setVisibility(visible);
    }

    public void setList(List<PersonDataBean> list){
        if(mSelectType == 1){
            mFilterSinglePersonAdapter.setList(list);
        } else {
            mFilterPersonAdapter.setList(list);
        }
    }

    public void setSelectMap(LinkedHashMap<String, PersonDataBean> selectMap) {
        if(mSelectType == 1){
            mFilterSinglePersonAdapter.setSelectMap(selectMap);
        } else {
            mFilterPersonAdapter.setSelectMap(selectMap);
        }
    }

    public void setShowType(int type, int showType){
        mType = type;
        // The cast requires the grid's parent in the inflated layout to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mGridView.getLayoutParams();
        // A single-choice group takes the compact spacing whatever its showType. For example,
        // select type 1 with showType 2 still gets 12dp rows, 8dp columns and 13dp side margins.
        if(showType == 1 || mSelectType == 1){
            mGridView.setVerticalSpacing(SizeUtils.dp2px(12));  //设置GridView垂直方向间距
            mGridView.setHorizontalSpacing(SizeUtils.dp2px(8));  //设置GridView水平方向间距
            params.leftMargin = SizeUtils.dp2px(13);
            params.rightMargin = SizeUtils.dp2px(13);
        } else {
            mGridView.setVerticalSpacing(SizeUtils.dp2px(16));  //设置GridView垂直方向间距
            params.leftMargin = SizeUtils.dp2px(8);
            params.rightMargin = SizeUtils.dp2px(8);
        }
        // The params must be applied again for the margin changes to take effect.
        mGridView.setLayoutParams(params);
        // Both adapters are checked because repeated setData calls with different select types can
        // leave both fields set. Each adapter that exists receives the show type.
        if(mFilterPersonAdapter != null){
            mFilterPersonAdapter.setShowType(showType);
        }
        if(mFilterSinglePersonAdapter != null){
            mFilterSinglePersonAdapter.setShowType(showType);
        }
    }
}
