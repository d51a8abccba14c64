/*
 * Shows a titled grid of hot destination cities. The constructor reads the styled attributes into
 * fields first and then inflates the layout and applies them, so initAttrs must run before
 * initView. The grid does not scroll vertically or take part in nested scrolling, so an enclosing
 * container has to scroll it. setDatas hides the whole view when it gets no cities. The adapter
 * reports taps back here, and they go to whatever IClickListener is set at the moment of the tap.
 */
package com.beldavik.module.explore.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.model.SearchDestBean;
import com.beldavik.module.explore.adapter.HotCityAdapter;

import java.util.List;

public class HotCityView extends LinearLayout {

    /** 热门城市标题字体颜色 */
    private int mTitleColor;

    /** 热门城市标题文字 */
    private String mTitleText;

    /** 热门城市标题字体大小 */
    private int mTitleSize;

    /** 热门城市标题位置 */
    private int mTitleGravity;

    /** 热门城市列数 */
    private int mColumn;

    /**
     * Created once in initView; setDatas passes every new list to this same adapter.
     */
    private HotCityAdapter mHotCityAdapter;

    private TextView mHotCityTitleView;

    /**
     * Public, so it can be set directly as well as through setOnItemClickListener; while it is
     * null, item taps are dropped.
     */
    public IClickListener mListener;

    private Context mContext;

    public HotCityView(Context context) {
        this(context, null);
    }

    public HotCityView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotCityView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        // Order matters: initView reads the fields that initAttrs fills.
        initAttrs(attrs, defStyle);
        initView();
    }

    private void initAttrs(@Nullable AttributeSet attrs, int defStyle) {
        // With null attrs (the one-argument constructor), every read below falls back to its
        // default.
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.HotCityView,
                defStyle, 0);
        // The integer keys are positions in the R.styleable.HotCityView array, so they must follow
        // the order of the attributes in that declaration.
        mTitleColor = typedArray.getColor(0,
                mContext.getResources().getColor(R.color.cFF555555));
        // The dimension comes back in pixels and is applied to the title as pixels. The default
        // is 12sp converted to pixels.
        mTitleSize = (int) typedArray.getDimension(2, TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 12.0F, mContext.getResources().getDisplayMetrics()));
        // The default 0 becomes start gravity in setmTitleGravity.
        mTitleGravity = typedArray.getInt(1, 0);
        // This is the span count of the GridLayoutManager, which rejects values below 1. With the
        // default of 3, seven cities make rows of 3, 3 and 1.
        mColumn = typedArray.getInt(4, 3);
        // This can be null, and then the text from the layout stays as it is.
        mTitleText = typedArray.getString(3);
        // Recycled after the last read; the TypedArray must not be used after this.
        typedArray.recycle();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.hotcity_view, this, true);
        mHotCityTitleView = view.findViewById(R.id.hotcity_tv);
        RecyclerView recyclerView = view.findViewById(R.id.hotcity_rlv);
        mHotCityTitleView.setTextColor(mTitleColor);
        mHotCityTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleSize);
        // Goes through the public setter so that the 0/1/2 mapping lives in one place.
        setmTitleGravity(mTitleGravity);
        if (!TextUtils.isEmpty(mTitleText)) {
            mHotCityTitleView.setText(mTitleText);
        }

        // Turning off vertical scrolling makes the grid lay out all of its rows, and the height
        // comes from the enclosing layout.
        GridLayoutManager manager = new GridLayoutManager(mContext, mColumn, GridLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                //禁止RecyclerView垂直滑动
                return false;
            }
        };
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new SpaceItemDectoration());
        mHotCityAdapter = new HotCityAdapter();
        recyclerView.setAdapter(mHotCityAdapter);
        // The callback reads mListener at tap time, so a listener set after construction still
        // receives clicks.
        mHotCityAdapter.setmOnRecyclerItemCallback((content) -> {
            if (mListener != null) {
                mListener.onItemClick(content);
            }
        });
    }
    /**
     * 设置城市数据
     */
    public void setDatas(List<SearchDestBean.HotDestinationsBean> hotDestList){
        // With no cities the view is hidden and the adapter keeps its previous list.
        if (hotDestList == null || hotDestList.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        // The view is shown again here, because an earlier empty call may have hidden it.
        setVisibility(VISIBLE);
        mHotCityAdapter.setDataList(hotDestList);
    }

    public void setOnItemClickListener(IClickListener listener) {
        mListener = listener;
    }

    public void setmTitleGravity(int titleGravity) {
        //0 -> 左边（默认），1-> 居中，2-> 右边
        int gravity;
        if (titleGravity == 1) {
            gravity = Gravity.CENTER;
        } else if (titleGravity == 2) {
            gravity = Gravity.END;
        } else {
            gravity = Gravity.START;
        }
        mHotCityTitleView.setGravity(gravity);
    }

    public interface IClickListener {

        void onItemClick(SearchDestBean.HotDestinationsBean response);

    }

}
