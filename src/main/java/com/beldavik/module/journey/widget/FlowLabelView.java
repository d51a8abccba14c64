/*
 * Shows a title and a wrapping row of tappable label chips inside a FlowLayout. setList rebuilds
 * the chips from LabelBean items and hides the whole view when it gets none. setStrList first
 * turns plain strings into highlighted LabelBeans: labels it recognizes get their enum id, and all
 * others get type -1. A tap reports the chip's index in the list last passed to setList, through
 * the IListener set with setClickListener.
 */
package com.beldavik.module.journey.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.beldavik.LyConfig;
import com.beldavik.R;
import com.beldavik.model.LabelBean;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.view.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class FlowLabelView extends LinearLayout {

    private Context mContext;
    private FlowLayout mFlowLabelView;
    private TextView mLabelTitleView;

    public FlowLabelView(Context context) {
        this(context, null);
    }

    public FlowLabelView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLabelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }


    /**
     * Maps strings to highlighted LabelBeans. A string found in CommonUtils.getLabelList() yields
     * one bean per JourneyLabelNum whose name equals it, typed with that entry's id, so such a
     * string with no matching enum entry adds nothing. Any other string becomes a bean typed -1.
     * Null or empty input gives an empty list.
     */
    private List<LabelBean> getLableList(List<String> labelItems) {
        List<LabelBean> list = new ArrayList<>();
        if(labelItems==null || labelItems.isEmpty())return list;
        for (int i = 0; i < labelItems.size(); i++) {
            if(CommonUtils.getLabelList().contains(labelItems.get(i))){
                for(LyConfig.JourneyLabelNum labelNum : LyConfig.JourneyLabelNum.values()){
                    if(labelNum.getLabelName().equals(labelItems.get(i))){
                        LabelBean bean = new LabelBean();
                        bean.setDesc(labelNum.labelName);
                        bean.setHightLight(1);
                        bean.setType(labelNum.labelId);
                        list.add(bean);
                    }
                }
            }else{
                LabelBean bean = new LabelBean();
                bean.setDesc(labelItems.get(i));
                bean.setHightLight(1);
                bean.setType(-1);
                list.add(bean);
            }
        }
        return list;
    }

    private void initView(){
        // Inflated attached to this view, so the title and FlowLayout become its children; chips
        // are spaced 10dp apart both ways.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_flow_label, this, true);
        mLabelTitleView = view.findViewById(R.id.label_title_tv);
        mFlowLabelView = view.findViewById(R.id.flow_label_layout);
        mFlowLabelView.setVerticalSpacing(SizeUtils.dp2px(10f));
        mFlowLabelView.setHorizontalSpacing(SizeUtils.dp2px(10f));
    }

    /**
     * Public and read at tap time, so a listener set or replaced after setList still receives
     * taps.
     */
    public IListener mListener;

    public void setClickListener(IListener listener){
        mListener = listener;
    }

    public void setList(List<LabelBean> list) {
        // Clearing first makes each call replace the chips instead of adding to them, and also
        // empties the layout before it is hidden.
        mFlowLabelView.removeAllViews();
        if(list == null || list.isEmpty()){
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        for(int i=0; i<list.size(); i++){

            LabelBean label = list.get(i);
            TextView tv = new TextView(mContext);
            tv.setText(label.getDesc());
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
            // Only a highlight of exactly 1 gets white text on a background chosen by the label's
            // type; any other value gets grey text on a fixed rounded background.
            if(label.getHightLight() == 1){
                tv.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                tv.setBackgroundResource(CommonUtils.getJourneyLabelBgResource(label.getType()));
            }else{
                tv.setTextColor(mContext.getResources().getColor(R.color.cFF555555));
                tv.setBackgroundResource(R.drawable.bg_f8f8f8_shape_corner_14);
            }

            tv.setTypeface(Typeface.DEFAULT_BOLD);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(SizeUtils.dp2px(10f),SizeUtils.dp2px(3f),SizeUtils.dp2px(10f),SizeUtils.dp2px(3f));
            mFlowLabelView.addView(tv);
            // Copies the loop index into a local the click handler can capture; the reported
            // position is the index in the list given here.
            int position = i;
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(null!=mListener){
                        mListener.onPosition(position);
                    }
                }
            });
        }
    }

    public void setStrList(List<String> list) {
        // Null or empty input returns at once and leaves the current chips and visibility as they
        // were, whereas setList would hide the view.
        if(list==null || list.isEmpty())return;
        List<LabelBean> labelList = getLableList(list);
        setList(labelList);
    }

    public void setTitleText(String title){
        mLabelTitleView.setText(title);
    }

    public void setTitleVisible(int visible){
        // Changes only the title; the chips keep their own visibility.
        mLabelTitleView.setVisibility(visible);
    }

    public interface IListener{
        void onPosition(int position);
    }

}
