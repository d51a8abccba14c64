/*
 * Shows search-history strings as tappable chips in a flow layout, and hides the whole view when
 * the list is null or empty. Each chip reports its list position to the click listener and is
 * tagged with an analytics module-name property. Text colour and background are applied only while
 * chips are built, so setTvColor and setTvBg must be called before setList to take effect.
 */
package com.beldavik.module.explore.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.beldavik.R;
import com.beldavik.util.SizeUtils;
import com.beldavik.view.FlowLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 搜索历史标签流式展示
 *
 */
public class FlowHistoryView extends LinearLayout {
    private FlowLayout mFlowLayout;
    private TextView mCleanView;
    private TextView mTitleView;
    /**
     * This holds a colour resource id, not a colour value; setList resolves it through
     * getResources.
     */
    private int mColor = R.color.black_level_one;
    /**
     * The default chip background; setTvBg can replace it before the next setList call.
     */
    private int mRes = R.drawable.bg_f8f8f8_shape_corner_14;
    private Context mContext;

    public FlowHistoryView(Context context) {
        this(context, null);
    }

    public FlowHistoryView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowHistoryView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.history_view, this, true);
        mFlowLayout = (FlowLayout) contentView.findViewById(R.id.history_flowlayout);
        mFlowLayout.setVerticalSpacing(SizeUtils.dp2px(12));
        mFlowLayout.setHorizontalSpacing(SizeUtils.dp2px(8));
        mTitleView = (TextView) contentView.findViewById(R.id.history_title_tv);
        mCleanView = (TextView) contentView.findViewById(R.id.clean_travel_tv);
    }

    public void setList(ArrayList<String> list) {
        // Old chips are cleared first, so each call replaces the previous list instead of
        // appending to it.
        mFlowLayout.removeAllViews();
        if (list != null && !list.isEmpty()) {
            setVisibility(View.VISIBLE);
            for (int i = 0; i < list.size(); i++) {
                String str = list.get(i);
                TextView childView = new TextView(mContext);
                childView.setText(str);
                childView.setTextColor(mContext.getResources().getColor(mColor));
                childView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                childView.setBackgroundResource(mRes);
                childView.setGravity(Gravity.CENTER);
                childView.setPadding(SizeUtils.dp2px(15), SizeUtils.dp2px(8), SizeUtils.dp2px(15), SizeUtils.dp2px(8));
                mFlowLayout.addView(childView);
                // The lambda needs an effectively final copy of the loop index. A tap on the third
                // chip reports 2.
                int finalI = i;
                childView.setOnClickListener(v -> {
                    if (mListener != null) {
                        mListener.onPosition(finalI);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
                // If attaching the analytics property fails, the stack trace is printed and the
                // chip stays shown and clickable.
                try {
                    JSONObject properties = new JSONObject();
                    // 埋点报错不影响业务
                    properties.put("model_name", "搜索历史");
                    SensorsDataAPI.sharedInstance(mContext).setViewProperties(childView, properties);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        } else {
            setVisibility(View.GONE);
        }

    }

    public void setTvColor(int color) {
        mColor = color;
    }

    public void setTvBg(int res) {
        mRes = res;
    }

    public void setTitleSize(int size) {
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public interface IListener {
        void onPosition(int pos);
    }

    public IListener mListener;

    public void setClickListener(IListener l) {
        mListener = l;
    }

    public TextView getCleanView() {
        return mCleanView;
    }

    /**
     * topMa is in dp. The left, right and bottom margins are reset to 0. The cast requires the
     * flow layout's params to be LinearLayout.LayoutParams.
     */
    public void resetMargin(int topMa){
        ViewGroup.LayoutParams layoutParams = mFlowLayout.getLayoutParams();
        LinearLayout.LayoutParams params = (LayoutParams) layoutParams;
        params.setMargins(0, SizeUtils.dp2px(topMa), 0, 0);
        mFlowLayout.setLayoutParams(params);
    }

}
