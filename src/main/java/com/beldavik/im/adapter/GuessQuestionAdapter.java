/*
 * Shows a collapsible list of guessed questions with an optional footer row. With fewer than five
 * problems, every problem shows and there is no footer. Otherwise mStatus 0 shows four problems
 * plus an expand footer, and any other mStatus shows all problems plus a collapse footer. Taps go
 * to OnGuessViewClickListener: a problem row passes its Problem, and the footers call
 * onItemClickAll or onItemPick. setStatus switches between the two modes and redraws the list.
 */
package com.beldavik.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.im.message.CommonQuestionMessage;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.superrecycleview.superlibrary.adapter.BaseRecyclerAdapter;
import com.superrecycleview.superlibrary.adapter.CommonHolder;

public class GuessQuestionAdapter extends BaseRecyclerAdapter<CommonQuestionMessage.Problem> {
    private static final int FOOT_VIEW = 1;
    private static final int NORMAL_VIEW = 0;
    private Context mContext;
    public OnGuessViewClickListener mGuessViewClickListener;
    /**
     * 0 means collapsed; any other value means expanded.
     */
    private int mStatus = 0;

    /**
     * One holder class serves both row kinds; they differ only in what onBindViewHolder writes
     * into the views found by initView.
     */
    class MyViewHolder extends CommonHolder<CommonQuestionMessage.Problem> {
        ImageView arrowView;
        TextView questionNameView;
        RelativeLayout rlItemLayout;

        MyViewHolder(View view) {
            super(view);
            initView();
        }

        private void initView() {
            this.questionNameView = (TextView) this.itemView.findViewById(R.id.tv_question_name);
            this.arrowView = (ImageView) this.itemView.findViewById(R.id.iv_arrow);
            this.rlItemLayout = (RelativeLayout) this.itemView.findViewById(R.id.rl_item_layout);
        }

        @Override
        public void findViews(View view) {
        }

        /**
         * Turns the holder into the expand footer, whose tap calls onItemClickAll.
         */
        public void changeStatus() {
            this.questionNameView.setText("查看更多问题");
            this.questionNameView.setTextSize(13.0f);
            this.questionNameView.setTextColor(GuessQuestionAdapter.this.mContext.getResources().getColor(R.color.cFF8B00));
            this.arrowView.setBackgroundResource(R.drawable.ic_im_guess_arrow_down);
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (GuessQuestionAdapter.this.mGuessViewClickListener != null) {
                        GuessQuestionAdapter.this.mGuessViewClickListener.onItemClickAll();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }

        /**
         * Turns the holder into the collapse footer, whose tap calls onItemPick.
         */
        public void resumeStatus() {
            this.questionNameView.setText("收起");
            this.questionNameView.setTextSize(13.0f);
            this.questionNameView.setTextColor(GuessQuestionAdapter.this.mContext.getResources().getColor(R.color.cFF8B00));
            this.arrowView.setBackgroundResource(R.drawable.ic_im_guess_arrow_up);
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (GuessQuestionAdapter.this.mGuessViewClickListener != null) {
                        GuessQuestionAdapter.this.mGuessViewClickListener.onItemPick();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }

        @Override
        public void bindData(CommonQuestionMessage.Problem problem) {
        }
    }

    public interface OnGuessViewClickListener {
        void onItemClickAll();

        void onItemClickListener(CommonQuestionMessage.Problem problem);

        void onItemPick();
    }

    public GuessQuestionAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Examples: 3 problems give 3 rows; 8 problems give 5 rows when collapsed (4 problems and the
     * footer) and 9 when expanded (all 8 and the footer).
     */
    @Override
    public int getItemCount() {
        if (getDataList().size() < 5) {
            return getDataList().size();
        }
        if (this.mStatus == 0) {
            return 5;
        }
        return getDataList().size() + 1;
    }

    @Override
    public int getItemViewType(int i) {
        // The last row is the footer only when there are at least five problems, which are exactly
        // the cases where getItemCount reserves or adds a footer slot.
        return (i != getItemCount() - 1 || getDataList().size() <= 4) ? NORMAL_VIEW : FOOT_VIEW;
    }

    public int getStatus() {
        return this.mStatus;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        MyViewHolder myViewHolder = (MyViewHolder) viewHolder;
        // Footer binding returns before reading getDataList(), which matters because the expanded
        // footer's position equals the list size and has no Problem.
        if (getItemViewType(i) != NORMAL_VIEW) {
            if (this.mStatus == 0) {
                myViewHolder.changeStatus();
                return;
            } else {
                myViewHolder.resumeStatus();
                return;
            }
        }
        // Problem rows always sit below the footer, so i is within the list here.
        final CommonQuestionMessage.Problem problem = getDataList().get(i);
        myViewHolder.questionNameView.setText(problem.t);
        myViewHolder.arrowView.setBackgroundResource(R.drawable.ic_schedule_category_icon);
        myViewHolder.rlItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (GuessQuestionAdapter.this.mGuessViewClickListener != null) {
                    GuessQuestionAdapter.this.mGuessViewClickListener.onItemClickListener(problem);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Overrides holder creation so both view types inflate item_guess_question into a
     * MyViewHolder, bypassing setViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MyViewHolder(LayoutInflater.from(this.mContext).inflate(R.layout.item_guess_question, viewGroup, false));
    }

    @Override
    public CommonHolder<CommonQuestionMessage.Problem> setViewHolder(ViewGroup viewGroup, int i) {
        return null;
    }

    public void setOnGuessQuestionViewListener(OnGuessViewClickListener onGuessViewClickListener) {
        this.mGuessViewClickListener = onGuessViewClickListener;
    }

    /**
     * The full refresh recomputes the row count and moves the footer to its new last position.
     */
    public void setStatus(int i) {
        this.mStatus = i;
        notifyDataSetChanged();
    }
}
