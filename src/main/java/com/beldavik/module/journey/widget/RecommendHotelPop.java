/*
 * Bottom popup listing recommended hotels in a RecyclerView, with its height scaled by how many
 * hotels it receives. The list is fixed at construction. showPopForm shows the popup over the top
 * activity, dims that activity's window to 0.7 alpha, and restores 1.0 when the popup is
 * dismissed. The close icon and the back key both dismiss it.
 */
package com.beldavik.module.journey.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.beldavik.R;
import com.beldavik.model.StrategyDetailRecommendHotelBean;
import com.beldavik.module.journey.adapter.RecommendHotelAdapter;
import com.beldavik.util.ActivityUtils;
import com.beldavik.util.ScreenUtils;

import java.util.List;

/**
 * Describe:推荐酒店的pop页面
 */

public class RecommendHotelPop extends PopupWindow {
    private Context mContext;
    private LinearLayout mView;
    private RecyclerView recyclerView;

    public RecommendHotelPop(Context context, List<StrategyDetailRecommendHotelBean> list) {
        this.mContext = context;
        initView(list);
    }

    /**
     * Without a list the adapter stays empty and rate stays 0, so the popup height ends up set to
     * 0.
     */
    public RecommendHotelPop (Context context) {
        this.mContext = context;
        initView(null);
    }

    private void initView(List<StrategyDetailRecommendHotelBean> list) {
        mView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.popup_recommend_hotel, null);
        ImageView close_iv = (ImageView) mView.findViewById(R.id.close_iv);
        recyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        RecommendHotelAdapter adapter = new RecommendHotelAdapter();
        // Share of screen height: 3 or more hotels give 0.8, two give 0.6 and one gives 0.4. For
        // example, 2 hotels on a 2000 px screen give 1200 px, and a null or empty list leaves 0.
        float rate = 0f;
        if (list != null && list.size() > 0){
            int size = list.size();
            if (size >= 3){
                rate = 0.8f;
            }else if (size == 2){
                rate = 0.6f;
            }else if (size == 1){
                rate = 0.4f;
            }
            adapter.setDataList(list);
        }
        recyclerView.setAdapter(adapter);
        close_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // mView must be focusable in touch mode to receive the back key event handled below.
        mView.setFocusable(true);
        mView.setFocusableInTouchMode(true);
        mView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
        setOutsideTouchable(false);
        setContentView(mView);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        // 设置PopupWindow可获得焦点
        setFocusable(true);
        // 设置PopupWindow的背景
        setBackgroundDrawable(null);
        // 设置PopupWindow是否裁剪在屏幕内
        setClippingEnabled(true);
        // 设置PopupWindow弹出窗体的动画效果
        setAnimationStyle(R.style.pop_bottom_anim);
        // Replaces the WRAP_CONTENT height set above with the rate-based height; the product of
        // ScreenUtils.getScreenHeight and rate is truncated to an int.
        setHeight((int) (ScreenUtils.getScreenHeight() * rate));
    }

    public void setStyle(int stylerRes) {
        setAnimationStyle(stylerRes);
    }

    public void showPopFormBottom(View contentView) {
        showPopForm(contentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void setBackGround(Drawable background) {
        mView.setBackground(background);
    }

    /**
     * The window that gets dimmed belongs to ActivityUtils.getTopActivity, which this code does
     * not tie to contentView.
     */
    public void showPopForm(View contentView, int gravity) {
        Activity activity = ActivityUtils.getTopActivity();
        //创建并显示popWindow
        this.showAtLocation(contentView, gravity, 0, 0);
        // A one-element array lets the dismiss callback, which can only capture effectively final
        // locals, replace the element with freshly read attributes.
        WindowManager.LayoutParams attributes[] = {activity.getWindow().getAttributes()};
        //修改窗口透明度
        attributes[0].alpha = 0.7f;
        // Each call replaces any earlier dismiss listener; this listener re-reads the window
        // attributes and restores full opacity.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                attributes[0] = activity.getWindow().getAttributes();
                attributes[0].alpha = 1.0f;
                activity.getWindow().setAttributes(attributes[0]);
            }
        });
        // Applying the 0.7 alpha after the popup is shown dims the activity behind it.
        activity.getWindow().setAttributes(attributes[0]);
    }

}
