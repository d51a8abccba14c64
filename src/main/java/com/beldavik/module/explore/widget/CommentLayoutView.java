/*
 * Panel listing HouseCommentModel.DataBean entries in a vertical RecyclerView backed by
 * FilterCommentLayoutAdapter, with a shadow view beside it. The constructor inflates
 * search_recommend_layout into itself and wires both touch paths to the optional
 * ISelectLayoutListener. Tapping the shadow calls disMiss, and the adapter's operate callback
 * forwards the chosen bean to updateSelectBean. setData sizes the list to its content, up to half
 * the screen height, before handing the data to the adapter. Until a listener is set, both
 * callbacks are dropped.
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
import com.beldavik.module.explore.adapter.FilterCommentLayoutAdapter;
import com.beldavik.util.SizeUtils;
import com.beldavik.view.UIsUtils;

import java.util.ArrayList;

public class CommentLayoutView extends LinearLayout {

    private Context mContext;
    private RecyclerView mRlv;
    private FilterCommentLayoutAdapter mFilterLayoutAdapter;
    /**
     * Set only by setData, and only when the input is non-empty.
     */
    private ArrayList<HouseCommentModel.DataBean> mFilterSortList;
    /**
     * Optional; every use is null-checked, so events arriving before setSelectListener are
     * ignored.
     */
    private ISelectLayoutListener mListener;

    public CommentLayoutView(Context context) {
        this(context, null);
    }

    public CommentLayoutView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentLayoutView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    /**
     * Treats each row as 52dp and caps the list at half the screen height so longer lists scroll.
     * For example, with a 2000px screen at 3x density a row is 156px: 7 rows give 1092px, which is
     * over 1000, so the height becomes 1000, while 6 rows give 936px and stay WRAP_CONTENT.
     */
    private void adjustSize(int size) {
        // The cast requires the list's parent in the layout to be a LinearLayout, or it throws
        // ClassCastException.
        LayoutParams layoutParams = (LayoutParams) mRlv.getLayoutParams();
        if ((SizeUtils.dp2px(52) * size) > (UIsUtils.getScreenHeight() * 0.5)) {
            layoutParams.height = (int) (UIsUtils.getScreenHeight() * 0.5);
        } else {
            layoutParams.height = LayoutParams.WRAP_CONTENT;
        }
        // Reassigning the params requests a new layout, so the height change takes effect.
        mRlv.setLayoutParams(layoutParams);
    }

    private void initView() {
        // With attachToRoot true, the content is added to this view and inflate returns this view,
        // so the lookups below search its children.
        View mView = LayoutInflater.from(mContext).inflate(R.layout.search_recommend_layout, this, true);
        mRlv = mView.findViewById(R.id.recommend_rlv);
        // CommentRecommendView inflates the same layout without this call, so only this panel gets
        // the bottom-corner background.
        mRlv.setBackgroundResource(R.drawable.shape_ffffff_bottom_corner_12);
        //右边灰色阴影点击
        View shadowView = mView.findViewById(R.id.right_shadow_view);
        shadowView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.disMiss();
            }
        });
        mFilterLayoutAdapter = new FilterCommentLayoutAdapter(mContext);
        mRlv.setLayoutManager(new LinearLayoutManager(mContext));
        mRlv.setAdapter(mFilterLayoutAdapter);
        // The adapter returns the bean itself rather than a position, and it is forwarded
        // unchanged.
        mFilterLayoutAdapter.setOperateListener(t -> {
            if (mListener != null) {
                mListener.updateSelectBean(t);
            }
        });
    }

    public void setData(ArrayList<HouseCommentModel.DataBean> filterSortList) {
        // Null or empty input returns before anything changes, so the previous list and height
        // stay on screen.
        if (filterSortList == null || filterSortList.isEmpty()) {
            return;
        }
        //根据数量调整大小
        adjustSize(filterSortList.size());
        this.mFilterSortList = filterSortList;
        mFilterLayoutAdapter.setData(filterSortList);
    }

    public void setSelectListener(ISelectLayoutListener listener) {
        this.mListener = listener;
    }

    /**
     * Host callbacks: disMiss for the shadow tap, and updateSelectBean with the bean chosen in the
     * adapter.
     */
    public interface ISelectLayoutListener {

        void disMiss();

        void updateSelectBean(HouseCommentModel.DataBean dataBean);
    }
}
