package com.superrecycleview.superlibrary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * SimpleBaseAdapter与SuperBaseAdapter共用的部分：头部布局、内容行、尾部布局。
 * <p>
 * All header views sit in one vertical LinearLayout that takes adapter position 0 while it has at
 * least one child; all footer views sit in another one after the last content row. Content rows
 * use the layout returned by getItemViewLayoutId as their view type, so rows with the same layout
 * share holders.
 */
public abstract class HeaderFooterAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * View types of the header and footer layouts; negative so they never equal a layout id.
     */
    private static final int TYPE_HEADER_LAYOUT = -0x2001;
    private static final int TYPE_FOOTER_LAYOUT = -0x2002;

    protected Context mContext;

    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;

    /**
     * Whole-row click listener, or null; when null the rows get no click listener from here.
     */
    private OnRowClickListener mRowClickListener;

    /**
     * 整行点击
     */
    public interface OnRowClickListener {
        /**
         * @param position 行在RecyclerView中的位置减去头部布局所占的位置
         */
        void onItemClick(View view, int position);
    }

    public HeaderFooterAdapter(Context context) {
        mContext = context;
    }

    /**
     * 内容行数，不含头部和尾部
     */
    protected abstract int getContentItemCount();

    /**
     * @param position 数据下标，不含头部
     */
    protected abstract T getItem(int position);

    /**
     * @param position 数据下标，不含头部
     * @return 该行的布局id
     */
    protected abstract int getItemViewLayoutId(int position, T item);

    /**
     * @param position 数据下标，不含头部
     */
    protected abstract void convert(BaseViewHolder holder, T item, int position);

    void setRowClickListener(OnRowClickListener listener) {
        mRowClickListener = listener;
        notifyDataSetChanged();
    }

    /**
     * 头部布局所占的位置数：有头部View时为1，否则为0
     */
    public int getHeaderViewCount() {
        return mHeaderLayout != null && mHeaderLayout.getChildCount() > 0 ? 1 : 0;
    }

    /**
     * 尾部布局所占的位置数：有尾部View时为1，否则为0
     */
    public int getFooterViewCount() {
        return mFooterLayout != null && mFooterLayout.getChildCount() > 0 ? 1 : 0;
    }

    /**
     * 放所有头部View的布局；还没添加过头部时为null
     */
    public LinearLayout getHeaderLayout() {
        return mHeaderLayout;
    }

    /**
     * 放所有尾部View的布局；还没添加过尾部时为null
     */
    public LinearLayout getFooterLayout() {
        return mFooterLayout;
    }

    /**
     * 在已有头部之后添加头部View
     */
    public void addHeaderView(View header) {
        if (mHeaderLayout == null) {
            mHeaderLayout = newHolderLayout(header.getContext());
        }
        detach(header);
        mHeaderLayout.addView(header);
        notifyDataSetChanged();
    }

    /**
     * 在已有尾部之后添加尾部View
     */
    public void addFooterView(View footer) {
        if (mFooterLayout == null) {
            mFooterLayout = newHolderLayout(footer.getContext());
        }
        detach(footer);
        mFooterLayout.addView(footer);
        notifyDataSetChanged();
    }

    public void removeHeaderView(View header) {
        if (mHeaderLayout != null) {
            mHeaderLayout.removeView(header);
            notifyDataSetChanged();
        }
    }

    public void removeFooterView(View footer) {
        if (mFooterLayout != null) {
            mFooterLayout.removeView(footer);
            notifyDataSetChanged();
        }
    }

    public void removeAllHeaderView() {
        if (mHeaderLayout != null) {
            mHeaderLayout.removeAllViews();
            notifyDataSetChanged();
        }
    }

    public void removeAllFooterView() {
        if (mFooterLayout != null) {
            mFooterLayout.removeAllViews();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return getHeaderViewCount() + getContentItemCount() + getFooterViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        int headerCount = getHeaderViewCount();
        if (position < headerCount) {
            return TYPE_HEADER_LAYOUT;
        }
        int dataPosition = position - headerCount;
        if (dataPosition >= getContentItemCount()) {
            return TYPE_FOOTER_LAYOUT;
        }
        return getItemViewLayoutId(dataPosition, getItem(dataPosition));
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER_LAYOUT || viewType == TYPE_FOOTER_LAYOUT) {
            // The header or footer layout goes into a container when bound, so the single layout
            // is simply moved into whichever container is shown.
            FrameLayout container = new FrameLayout(parent.getContext());
            container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new BaseViewHolder(container);
        }
        View itemView = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new BaseViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == TYPE_HEADER_LAYOUT) {
            moveInto((ViewGroup) holder.itemView, mHeaderLayout);
            return;
        }
        if (viewType == TYPE_FOOTER_LAYOUT) {
            moveInto((ViewGroup) holder.itemView, mFooterLayout);
            return;
        }
        // The row listener is set before convert, so a listener that convert puts on itemView
        // wins.
        if (mRowClickListener != null) {
            final OnRowClickListener listener = mRowClickListener;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v, holder.getLayoutPosition() - getHeaderViewCount());
                }
            });
        }
        int dataPosition = position - getHeaderViewCount();
        convert(holder, getItem(dataPosition), dataPosition);
    }

    /**
     * In a grid the header and footer layouts span the whole row; content rows keep the span that
     * the grid's previous lookup gave them.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager gridManager = (GridLayoutManager) manager;
            GridLayoutManager.SpanSizeLookup previous = gridManager.getSpanSizeLookup();
            // Attached again to the same grid: the earlier lookup is replaced, not wrapped.
            if (previous instanceof HeaderFooterLookup && ((HeaderFooterLookup) previous).mAdapter == this) {
                previous = ((HeaderFooterLookup) previous).mPrevious;
            }
            gridManager.setSpanSizeLookup(new HeaderFooterLookup(this, gridManager, previous));
        }
    }

    private static class HeaderFooterLookup extends GridLayoutManager.SpanSizeLookup {
        private final HeaderFooterAdapter<?> mAdapter;
        private final GridLayoutManager mManager;
        private final GridLayoutManager.SpanSizeLookup mPrevious;

        HeaderFooterLookup(HeaderFooterAdapter<?> adapter, GridLayoutManager manager,
                           GridLayoutManager.SpanSizeLookup previous) {
            mAdapter = adapter;
            mManager = manager;
            mPrevious = previous;
        }

        @Override
        public int getSpanSize(int position) {
            int viewType = mAdapter.getItemViewType(position);
            if (viewType == TYPE_HEADER_LAYOUT || viewType == TYPE_FOOTER_LAYOUT) {
                return mManager.getSpanCount();
            }
            return mPrevious.getSpanSize(position);
        }
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int viewType = holder.getItemViewType();
        if (viewType == TYPE_HEADER_LAYOUT || viewType == TYPE_FOOTER_LAYOUT) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        }
    }

    private static LinearLayout newHolderLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    private static void moveInto(ViewGroup container, View view) {
        if (view.getParent() != container) {
            container.removeAllViews();
            detach(view);
            container.addView(view);
        }
    }

    /**
     * A view can have only one parent, so it is taken out of any old one first.
     */
    private static void detach(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }
}
