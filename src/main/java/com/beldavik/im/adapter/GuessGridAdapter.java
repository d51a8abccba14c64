/*
 * Shows CommonQuestionMessage.ProblemLabel entries as category chips and highlights the one at
 * mSelectedPosition. A tap reports the chip's adapter position to OnItemClickListener, but the
 * adapter does not change the selection itself. The caller calls setSelectedPosition, which
 * redraws every chip so the old highlight clears.
 */
package com.beldavik.im.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.im.message.CommonQuestionMessage;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.superrecycleview.superlibrary.adapter.BaseRecyclerAdapter;
import com.superrecycleview.superlibrary.adapter.CommonHolder;

public class GuessGridAdapter extends BaseRecyclerAdapter {
    private Context mContext;
    public OnItemClickListener mListener;
    /**
     * Starts at 0, so the first chip is highlighted before any selection is made.
     */
    private int mSelectedPosition = 0;

    public interface OnItemClickListener {
        void onItemClick(int i);
    }

    public GuessGridAdapter(Context context) {
        this.mContext = context;
    }

    public CommonQuestionMessage.ProblemLabel getItem(int i) {
        return (CommonQuestionMessage.ProblemLabel) getDataList().get(i);
    }

    public int getSelectedPosition() {
        return this.mSelectedPosition;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mListener = onItemClickListener;
    }

    /**
     * Needs the full refresh rather than a single-item update, because both the old and the new
     * chip must change background.
     */
    public void setSelectedPosition(int i) {
        this.mSelectedPosition = i;
        notifyDataSetChanged();
    }

    @Override
    public CommonHolder setViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(this.mContext, viewGroup, R.layout.item_guess_category);
    }

    class ViewHolder extends CommonHolder {
        TextView categoryNameView;

        ViewHolder(Context context, ViewGroup viewGroup, int i) {
            super(context, viewGroup, i);
        }

        @Override
        public void bindData(Object obj) {
            // Reads the label by adapter position rather than from obj, so the text and the
            // highlight test use the same index.
            CommonQuestionMessage.ProblemLabel label = (CommonQuestionMessage.ProblemLabel) GuessGridAdapter.this.getDataList().get(getAdapterPosition());
            this.categoryNameView.setText(label.cn);
            if (GuessGridAdapter.this.mSelectedPosition == getAdapterPosition()) {
                this.categoryNameView.setBackgroundResource(R.drawable.shape_ffffd919_round_17);
            } else {
                this.categoryNameView.setBackgroundResource(R.drawable.shape_ffffff_e6e6e6_round_17);
            }
            // Expects mListener to be set before the user can tap a chip, as it is called without
            // a null check.
            this.categoryNameView.setOnClickListener(view -> {
                GuessGridAdapter.this.mListener.onItemClick(getAdapterPosition());
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
        }

        @Override
        public void findViews(View view) {
            this.categoryNameView = (TextView) view.findViewById(R.id.tv_category_name);
        }
    }
}
