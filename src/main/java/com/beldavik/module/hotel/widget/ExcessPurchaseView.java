/*
 * Titled section that lists IncrementBean add-on items in a horizontal RecyclerView backed by
 * ExcessRoomOrderAdapter. initView inflates the layout and sets the title, a 10dp top margin and
 * the adapter once. setList then feeds each new list to that same adapter.
 */
package com.beldavik.module.hotel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.model.IncrementBean;
import com.beldavik.module.hotel.adapter.ExcessRoomOrderAdapter;
import com.beldavik.util.SizeUtils;

import java.util.List;

public class ExcessPurchaseView extends LinearLayout {

    private ExcessRoomOrderAdapter mOrderAdapter;
    private Context mContext;

    public ExcessPurchaseView(Context context) {
        this(context, null);
    }

    public ExcessPurchaseView( Context context, @Nullable  AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExcessPurchaseView( Context context, @Nullable  AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.view_excess_purchase_layout,this,true);
        TextView titleTv = findViewById(R.id.title_tv);
        titleTv.setText("超值加购");
        RecyclerView recyclerView = findViewById(R.id.excess_rlv);
        // The cast needs the RecyclerView's parent in the inflated layout to be a LinearLayout;
        // setLayoutParams reapplies the edited params and requests layout.
        LinearLayout.LayoutParams params = (LayoutParams) recyclerView.getLayoutParams();
        params.topMargin = SizeUtils.dp2px(10);
        recyclerView.setLayoutParams(params);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false));
        mOrderAdapter = new ExcessRoomOrderAdapter(mContext);
        recyclerView.setAdapter(mOrderAdapter);
    }

    public void setList(List<IncrementBean> list, int type, int position){
        // type and position go to the adapter before the list, so they are already set when
        // setDatas hands over the new items.
        mOrderAdapter.setNumInfo(type, position);
        mOrderAdapter.setDatas(list);
    }
}
