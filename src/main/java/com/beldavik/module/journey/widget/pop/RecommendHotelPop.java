/*
 * Shows a list of recommended hotels in a bottom PopupWindow that dims the current top activity
 * while open. The constructor inflates the layout, fills a RecommendHotelAdapter and sizes the
 * window by hotel count. Callers then show it with showPopForm or showPopFormBottom. Dismissing it
 * through the close icon, the back key or any other PopupWindow dismiss restores the dimmed
 * window.
 */
package com.beldavik.module.journey.widget.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.model.StrategyDetailRecommendHotelBean;
import com.beldavik.module.journey.adapter.RecommendHotelAdapter;
import com.beldavik.util.ActivityUtils;
import com.beldavik.util.ScreenUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.superrecycleview.superlibrary.adapter.BaseRecyclerAdapter;

import java.util.List;

/**
 * 推荐酒店 pop
 */
public class RecommendHotelPop extends PopupWindow {
    private Context mContext;
    private LinearLayout mView;
    private RecyclerView mRecyclerView;

    /**
     * Without data the adapter stays empty and the height ratio stays 0, so the window height is
     * set to 0 pixels.
     */
    public RecommendHotelPop(Context context) {
        mContext = context;
        initView(null);
    }

    public RecommendHotelPop(Context context, List<StrategyDetailRecommendHotelBean> mDatas) {
        mContext = context;
        initView(mDatas);
    }

    private void initView(List<StrategyDetailRecommendHotelBean> mDatas) {
        mView = (LinearLayout) LayoutInflater.from(mContext).inflate(
                R.layout.popup_recommend_hotel, null);

        ImageView closeIv = (ImageView) mView.findViewById(R.id.close_iv);
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        BaseRecyclerAdapter mAdapter = new RecommendHotelAdapter();
        // Fraction of screen height: three or more hotels take 0.8, two take 0.6 and one takes
        // 0.4. For example, on a 2000px screen with 2 hotels the height becomes 1200px.
        float heightRatio = 0f;
        if (mDatas != null && mDatas.size() > 0) {
            int size = mDatas.size();
            if (size >= 3) {
                heightRatio = 0.8f;
            } else if (size == 2) {
                heightRatio = 0.6f;
            } else if (size == 1) {
                heightRatio = 0.4f;
            }
            mAdapter.setDataList(mDatas);
        }
        mRecyclerView.setAdapter(mAdapter);

        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The root must be focusable in touch mode to receive the back key; returning true
        // consumes the event after the pop is dismissed.
        mView.setFocusable(true);
        mView.setFocusableInTouchMode(true);
        mView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });

        // Touches outside do not dismiss; with focus taken, the close icon and the back key are
        // the ways out shown here.
        setOutsideTouchable(false);
        setContentView(mView);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(null);
        setClippingEnabled(true);
        setAnimationStyle(R.style.pop_bottom_anim);
        // This overrides the WRAP_CONTENT height set above with the ratio computed from the data
        // count.
        setHeight((int)(ScreenUtils.getScreenHeight() * heightRatio));
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void setBackGround(Drawable d) {
        mView.setBackground(d);
    }

    public void setStyle(int animationStyle) {
        setAnimationStyle(animationStyle);
    }

    public void showPopForm(View parent, int gravity) {
        // A one-element array lets the anonymous dismiss listener reassign the attributes while
        // the local variable stays final.
        final WindowManager.LayoutParams[] attrs = new WindowManager.LayoutParams[1];
        // The window dimmed is the one from ActivityUtils.getTopActivity, not necessarily the one
        // owning parent.
        final Activity topActivity = ActivityUtils.getTopActivity();

        showAtLocation(parent, gravity, 0, 0);

        // The pop is shown first, then the top activity's alpha drops to 0.7; the dismiss listener
        // re-reads the attributes and sets alpha back to 1.0.
        attrs[0] = topActivity.getWindow().getAttributes();
        attrs[0].alpha = 0.7f;
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                attrs[0] = topActivity.getWindow().getAttributes();
                attrs[0].alpha = 1.0f;
                topActivity.getWindow().setAttributes(attrs[0]);
            }
        });
        topActivity.getWindow().setAttributes(attrs[0]);
    }

    public void showPopFormBottom(View parent) {
        // Bottom-centred with zero offsets, matching the bottom slide animation set in initView.
        showPopForm(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }
}
