/*
 * Shows a list whose first row is a fixed text row and whose other rows are question tags. Tapping
 * a tag records an analytics click and hands its IMQuestionTagBean to the listener set through
 * setAskQuestionListener. View types depend only on position, and setViewHolder builds the
 * matching holder for each type.
 */
package com.beldavik.im.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.aspect.login.FastClickFilter;
import com.beldavik.model.member.IMQuestionTagBean;
import com.beldavik.util.sensors.SensorsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.superrecycleview.superlibrary.adapter.BaseRecyclerAdapter;
import com.superrecycleview.superlibrary.adapter.CommonHolder;

public class ChatAskAdapter extends BaseRecyclerAdapter {
    private static final int TYPE_RECOMMEND = 2;
    private static final int TYPE_TEXT = 1;
    private IAskQuestionListener mAskQuestionListener;

    public interface IAskQuestionListener {
        void onGuessAskQuestion(IMQuestionTagBean iMQuestionTagBean);
    }

    /**
     * Holder for position 0: it inflates item_chat_ask_text and binds nothing, so whatever item
     * sits at position 0 is not shown from data.
     */
    public class TextHolder extends CommonHolder {

        TextHolder(Context context, ViewGroup viewGroup) {
            super(context, viewGroup, R.layout.item_chat_ask_text);
        }

        @Override
        public void bindData(Object obj) {
        }

        @Override
        public void findViews(View view) {
        }
    }

    public class RecommendHolder extends CommonHolder {
        private TextView mTitleTv;

        RecommendHolder(Context context, ViewGroup viewGroup) {
            super(context, viewGroup, R.layout.item_chat_ask);
        }

        @Override
        public void bindData(Object obj) {
            // Each bind registers a fresh click listener that captures this row's tag, so a
            // recycled holder reports its current tag and not an earlier one.
            IMQuestionTagBean tagBean = (IMQuestionTagBean) obj;
            this.mTitleTv.setText(tagBean.categoryName);
            this.mTitleTv.setOnClickListener(new View.OnClickListener() {
                @Override
                @FastClickFilter
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // The analytics event is sent only when a listener is set, together with the
                    // callback; the view click tracking below runs either way.
                    if (ChatAskAdapter.this.mAskQuestionListener != null) {
                        SensorsUtils.appClick("IM对话页", "IM输入框上方-" + tagBean.categoryName);
                        ChatAskAdapter.this.mAskQuestionListener.onGuessAskQuestion(tagBean);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }

        @Override
        public void findViews(View view) {
            // The tag name goes into the tv_city view of item_chat_ask.
            this.mTitleTv = (TextView) view.findViewById(R.id.tv_city);
        }
    }

    public void setAskQuestionListener(IAskQuestionListener iAskQuestionListener) {
        this.mAskQuestionListener = iAskQuestionListener;
    }

    @Override
    public CommonHolder setViewHolder(ViewGroup viewGroup, int i) {
        // Type values come from getItemViewType, which returns only TYPE_TEXT for position 0 and
        // TYPE_RECOMMEND for every other position.
        if (i == TYPE_TEXT) {
            return new TextHolder(viewGroup.getContext(), viewGroup);
        }
        if (i != TYPE_RECOMMEND) {
            return null;
        }
        return new RecommendHolder(viewGroup.getContext(), viewGroup);
    }

    @Override
    public int getItemViewType(int i) {
        if (i == 0) {
            return TYPE_TEXT;
        }
        return TYPE_RECOMMEND;
    }
}
