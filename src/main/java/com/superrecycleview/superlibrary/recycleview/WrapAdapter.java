package com.superrecycleview.superlibrary.recycleview;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.List;

/**
 * Wraps the list's own adapter: an optional refresh header at position 0 (inside a container
 * view), then the inner adapter's rows, then the load-more footer while load-more is enabled. Changes the inner adapter announces
 * are passed on with its positions shifted past the refresh header.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
class WrapAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Negative so they never equal an inner view type (layout ids or small positive numbers).
     */
    static final int TYPE_REFRESH_HEADER = -0x1001;
    static final int TYPE_LOAD_MORE_FOOTER = -0x1002;

    /**
     * What the wrapper asks of the list that owns it.
     */
    interface Host {
        /**
         * The refresh header, or null when the list has none.
         */
        View getRefreshHeaderView();

        View getFooterView();

        boolean isLoadMoreEnabled();
    }

    private final RecyclerView.Adapter mInner;
    private final Host mHost;

    private final RecyclerView.AdapterDataObserver mInnerObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart + getHeaderCount(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart + getHeaderCount(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // RecyclerView only ever reports single-item moves.
            notifyItemMoved(fromPosition + getHeaderCount(), toPosition + getHeaderCount());
        }
    };

    WrapAdapter(RecyclerView.Adapter inner, Host host) {
        mInner = inner;
        mHost = host;
        mInner.registerAdapterDataObserver(mInnerObserver);
    }

    RecyclerView.Adapter getInnerAdapter() {
        return mInner;
    }

    /**
     * Stops following the inner adapter; called when the list gets another adapter.
     */
    void release() {
        mInner.unregisterAdapterDataObserver(mInnerObserver);
    }

    int getHeaderCount() {
        return mHost.getRefreshHeaderView() != null ? 1 : 0;
    }

    private int getFooterCount() {
        return mHost.isLoadMoreEnabled() ? 1 : 0;
    }

    boolean isRefreshHeader(int position) {
        return position < getHeaderCount();
    }

    boolean isFooter(int position) {
        return getFooterCount() > 0 && position == getItemCount() - 1;
    }

    private static boolean isOwnType(int viewType) {
        return viewType == TYPE_REFRESH_HEADER || viewType == TYPE_LOAD_MORE_FOOTER;
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + mInner.getItemCount() + getFooterCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isRefreshHeader(position)) {
            return TYPE_REFRESH_HEADER;
        }
        if (isFooter(position)) {
            return TYPE_LOAD_MORE_FOOTER;
        }
        return mInner.getItemViewType(position - getHeaderCount());
    }

    @Override
    public long getItemId(int position) {
        if (isRefreshHeader(position) || isFooter(position)) {
            return RecyclerView.NO_ID;
        }
        return mInner.getItemId(position - getHeaderCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (isOwnType(viewType)) {
            // The header or footer goes into a container when bound, so the single view is simply
            // moved into whichever container is shown (also after the list swaps its header).
            FrameLayout container = new FrameLayout(parent.getContext());
            container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new SimpleHolder(container);
        }
        return mInner.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == TYPE_REFRESH_HEADER) {
            moveInto((ViewGroup) holder.itemView, mHost.getRefreshHeaderView());
            return;
        }
        if (holder.getItemViewType() == TYPE_LOAD_MORE_FOOTER) {
            moveInto((ViewGroup) holder.itemView, mHost.getFooterView());
            return;
        }
        mInner.onBindViewHolder(holder, position - getHeaderCount());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (isOwnType(holder.getItemViewType())) {
            onBindViewHolder(holder, position);
            return;
        }
        mInner.onBindViewHolder(holder, position - getHeaderCount(), payloads);
    }

    private static void moveInto(ViewGroup container, View view) {
        if (view.getParent() != container) {
            container.removeAllViews();
            container.addView(detach(view));
        }
    }

    /**
     * Before the inner adapter is attached the grid gets back the lookup it had before this
     * wrapper, so a lookup the inner adapter adds answers for inner positions.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        unwrapSpanSize(recyclerView);
        mInner.onAttachedToRecyclerView(recyclerView);
        adjustSpanSize(recyclerView);
    }

    private static void unwrapSpanSize(RecyclerView recyclerView) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager gridManager = (GridLayoutManager) manager;
            if (gridManager.getSpanSizeLookup() instanceof WrapLookup) {
                gridManager.setSpanSizeLookup(((WrapLookup) gridManager.getSpanSizeLookup()).mInnerLookup);
            }
        }
    }

    /**
     * In a grid the header and footer span the whole row; inner rows keep the span the grid's
     * lookup gave them, asked with inner positions.
     */
    void adjustSpanSize(RecyclerView recyclerView) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (!(manager instanceof GridLayoutManager)) {
            return;
        }
        final GridLayoutManager gridManager = (GridLayoutManager) manager;
        final GridLayoutManager.SpanSizeLookup innerLookup = gridManager.getSpanSizeLookup();
        if (innerLookup instanceof WrapLookup) {
            return;
        }
        gridManager.setSpanSizeLookup(new WrapLookup(gridManager, innerLookup));
    }

    private class WrapLookup extends GridLayoutManager.SpanSizeLookup {
        private final GridLayoutManager mManager;
        private final GridLayoutManager.SpanSizeLookup mInnerLookup;

        WrapLookup(GridLayoutManager manager, GridLayoutManager.SpanSizeLookup innerLookup) {
            mManager = manager;
            mInnerLookup = innerLookup;
        }

        @Override
        public int getSpanSize(int position) {
            if (isRefreshHeader(position) || isFooter(position)) {
                return mManager.getSpanCount();
            }
            return mInnerLookup.getSpanSize(position - getHeaderCount());
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        mInner.onDetachedFromRecyclerView(recyclerView);
        unwrapSpanSize(recyclerView);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (isOwnType(holder.getItemViewType())) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
            return;
        }
        mInner.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (!isOwnType(holder.getItemViewType())) {
            mInner.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (!isOwnType(holder.getItemViewType())) {
            mInner.onViewRecycled(holder);
        }
    }

    @Override
    public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        if (isOwnType(holder.getItemViewType())) {
            return false;
        }
        return mInner.onFailedToRecycleView(holder);
    }

    /**
     * A view can have only one parent, so it is taken out of any old one first.
     */
    private static View detach(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
        return view;
    }

    private static class SimpleHolder extends RecyclerView.ViewHolder {
        SimpleHolder(View itemView) {
            super(itemView);
        }
    }
}
