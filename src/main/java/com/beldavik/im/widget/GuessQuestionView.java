/*
 * Shows a card with a four-column grid of labels and, beneath it, the question list of the
 * selected label. Three setData entry points fill both adapters. The IChatFill one takes the
 * labels from the message and picks the label whose cd equals the message's def. Tapping a label
 * writes its cd back into def, selects it and swaps the question list. Tapping a question records
 * analytics and notifies the optional listener, then posts a QuestionMessage on EventBus.
 */
package com.beldavik.im.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.im.IChatFill;
import com.beldavik.im.adapter.GuessGridAdapter;
import com.beldavik.im.adapter.GuessQuestionAdapter;
import com.beldavik.im.bean.BaseMsgBean;
import com.beldavik.im.bus.QuestionMessage;
import com.beldavik.im.message.CommonQuestionMessage;
import com.beldavik.util.sensors.SensorsUtils;
import com.superrecycleview.superlibrary.utils.SuperDivider;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * IM  猜你想问
 */

public class GuessQuestionView extends RelativeLayout implements IChatFill {

    private RecyclerView mQuestionListView;

    private RecyclerView mGridView;


    private GuessGridAdapter mLabelAdapter; //标签列表Adapter

    private GuessQuestionAdapter mQuestionListAdapter; // 问题列表Adapter

    /**
     * 猜你想问消息体
     */
    private CommonQuestionMessage mMessage;

    /**
     * 标签列表
     */
    private List<CommonQuestionMessage.ProblemLabel> mGuessLabelList;

    private List<CommonQuestionMessage.Problem> mQuestionList;

    private Context mContext;
    private View mRootView;
    /**
     * The initial selection used by setData(labels, listener). It is private and nothing in this
     * class changes it, so it stays 0.
     */
    private int mSelectPosition = 0;
    private GuessQuestionViewClickListener mGuessQuestionViewClickListener;

    public GuessQuestionView(Context context) {
        super(context);
        mContext = context;

        initView(context);
    }

    public GuessQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public GuessQuestionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    /**
     * 获取View实例
     */
    private void initView(Context context) {
        this.mContext = context;
        mRootView = LayoutInflater.from(context).inflate(R.layout.view_im_guess_ask, this, true);

        mQuestionListView = (RecyclerView) mRootView.findViewById(R.id.rv_list_view);

        mGridView = (RecyclerView) mRootView.findViewById(R.id.rv_grid_view);
        // Four labels per row; a fifth label starts a second row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
        mGridView.setLayoutManager(gridLayoutManager);
        mLabelAdapter = new GuessGridAdapter(mContext);
        mGridView.setAdapter(mLabelAdapter);


        mLabelAdapter.setOnItemClickListener(position -> {
            if (mMessage != null) {
                // Storing the tapped label's cd in def means a later setData(BaseMsgBean) with the
                // same message reselects this label instead of the old default.
                mMessage.def = mLabelAdapter.getItem(position).cd;
            }
            mLabelAdapter.setSelectedPosition(position);
            SensorsUtils.appClick("IM对话页", "酒店问题卡片-" + mLabelAdapter.getItem(position).cn + "tab");
            // This local shadows the mQuestionList field, so the field keeps whatever the last
            // setData stored. Indexing mGuessLabelList with the adapter position assumes it is the
            // same list given to mLabelAdapter.
            List<CommonQuestionMessage.Problem> mQuestionList = mGuessLabelList.get(position).pb;
            // An empty or missing problem list clears the questions shown for the previous label.
            if (mQuestionList == null || mQuestionList.size() == 0) {
                mQuestionListAdapter.setDataList(new ArrayList<>());
                return;
            }

            mQuestionListAdapter.setDataList(mQuestionList);
        });

        mQuestionListAdapter = new GuessQuestionAdapter(mContext);
        mQuestionListAdapter.setOnGuessQuestionViewListener(new GuessQuestionAdapter.OnGuessViewClickListener() {
            @Override
            public void onItemClickAll() {
                // onItemClickAll switches the question adapter to status 1 and onItemPick back to
                // 0. What each status shows is decided inside GuessQuestionAdapter.
                mQuestionListAdapter.setStatus(1);

            }

            @Override
            public void onItemClickListener(CommonQuestionMessage.Problem data) {
                // The analytics label names the currently selected label via its cn, read from the
                // label adapter at tap time.
                SensorsUtils.appClick("IM对话页", mLabelAdapter.getItem(mLabelAdapter.getSelectedPosition()).cn + "tab-问题列表");
                // Question taps go to mGuessQuestionViewClickListener, if set, and out through EventBus.
                if (mGuessQuestionViewClickListener != null) {
                    mGuessQuestionViewClickListener.onQuestionItemClick(data);
                }
                EventBus.getDefault().post(new QuestionMessage(data));
            }

            @Override
            public void onItemPick() {
                mQuestionListAdapter.setStatus(0);
            }
        });

        mQuestionListView.setLayoutManager(new LinearLayoutManager(mContext));
        mQuestionListView.setAdapter(mQuestionListAdapter);
        mQuestionListView.addItemDecoration(SuperDivider.newShapeDivider()
                .setColor(R.color.cF8F8F8).setStartSkipCount(1).setEndSkipCount(0));

    }


    /**
     * labels must be non-null and position within range, or get throws. It fills both adapters but
     * does not mark a selected label; callers do that separately.
     */
    public void setData(List<CommonQuestionMessage.ProblemLabel> labels, int position) {
        this.mGuessLabelList = labels;
        this.mQuestionList = labels.get(position).pb;
        mLabelAdapter.setDataList(mGuessLabelList);
        mQuestionListAdapter.setDataList(mQuestionList);
    }

    /**
     * Stores the labels and listener; a non-empty label list is shown with the first label
     * selected.
     */
    public void setData(List<CommonQuestionMessage.ProblemLabel> labels, GuessQuestionViewClickListener listener) {
        this.mGuessLabelList = labels;
        this.mGuessQuestionViewClickListener = listener;
        if (labels != null && !labels.isEmpty()) {
            // With mSelectPosition at 0, this shows the first label's questions and highlights
            // that label.
            setData(labels, mSelectPosition);
            mLabelAdapter.setSelectedPosition(mSelectPosition);
        }
    }

    /**
     * 问题点击监听
     */

    public interface GuessQuestionViewClickListener {
        void onQuestionItemClick(CommonQuestionMessage.Problem problem);
    }

    public void setViewClickListener(GuessQuestionViewClickListener listener) {
        this.mGuessQuestionViewClickListener = listener;
    }


    /**
     * The cast throws for a bean of another type. A null bean stores null in mMessage and returns,
     * so later label taps skip the def write-back.
     */
    @Override
    public void setData(BaseMsgBean message) {
        CommonQuestionMessage question = (CommonQuestionMessage) message;
        this.mMessage = question;
        if (mMessage == null) {
            return;
        }
        // Falls back to the first label when no label's cd matches def, so ls must be non-empty
        // for get below.
        int position = 0;

        mGuessLabelList = mMessage.ls;
        // The loop does not break, so with several matching labels the last match wins. For
        // example, cd values [a, b, c] with def b give position 1.
        for (CommonQuestionMessage.ProblemLabel problemLabel : mGuessLabelList) {
            if (problemLabel.cd.equals(mMessage.def)) {
                position = mGuessLabelList.indexOf(problemLabel);
            }
        }


        mQuestionList = mGuessLabelList.get(position).pb;
        mLabelAdapter.setDataList(mGuessLabelList);
        mQuestionListAdapter.setDataList(mQuestionList);
        mLabelAdapter.setSelectedPosition(position);
    }
}
