/*
 * Shows a two-column list of award options that is hidden when there is no data. It passes the
 * selection and the current amount through to FillAwardAdapter, which holds the selection state.
 * The grid's layout manager refuses vertical scrolling, so all rows are laid out at full height
 * and scrolling is left to whatever contains the view.
 */
package com.beldavik.module.hotel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.model.RoomOrderResultBean;
import com.beldavik.module.hotel.adapter.FillAwardAdapter;

import java.util.List;

public class FillAwardView extends LinearLayout {
    private Context mContext;

    private FillAwardAdapter mFillAwardAdapter;

    public FillAwardView(Context context) {
        this(context,null);
    }

    public FillAwardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public FillAwardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView(){
        // Attaches the inflated layout to this view, so the RecyclerView can be found on it
        // directly.
        LayoutInflater.from(mContext).inflate(R.layout.fill_award_layout,this,true);

        RecyclerView recyclerView = findViewById(R.id.award_rlv);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL,false){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(mFillAwardAdapter = new FillAwardAdapter());

    }

    public int getSelectAwardId() {
        // Reports whatever the adapter holds as selected.
        return mFillAwardAdapter.getSelectAwardId();
    }

    public void setCurrentMoney(long currentMoney){
        mFillAwardAdapter.setCurrentMoney(currentMoney);
    }

    public void setData(List<RoomOrderResultBean.CheckOutAward> mCheckOutAwards) {
        // A null or empty list only hides the view; the adapter keeps its previous items.
        if (mCheckOutAwards != null && !mCheckOutAwards.isEmpty()){
            setVisibility(VISIBLE);
            mFillAwardAdapter.setDataList(mCheckOutAwards);
        }else {
            setVisibility(GONE);
        }
    }
}
