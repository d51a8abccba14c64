/*
 * A selectable option cell that shows an attribute value with a check icon. Its background, text
 * colour and enabled state reflect one of three states: selected, selectable or unavailable.
 * dispatchTouchEvent asks the parent not to intercept while the finger stays within 3dp of where
 * it went down. It lets the parent intercept again once the finger moves further or the gesture
 * ends.
 */
package com.beldavik.module.destination.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.beldavik.R;
import com.beldavik.model.play.PlayAttributeBean;
import com.beldavik.util.SizeUtils;

public class SelectMealChildView extends LinearLayout {
    private Context mContext;
    private TextView mContentTv;
    private ImageView mSelectIv;
    private FrameLayout mSelectRl;
    public SelectMealChildView(Context context) {
        this(context, null);
    }

    public SelectMealChildView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectMealChildView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.view_select_meal_child, this, true);

        mContentTv = findViewById(R.id.content_tv);
        mSelectIv = findViewById(R.id.select_meal_iv);
        mSelectRl = findViewById(R.id.select_rl);
    }
    /**
     * Finger position at ACTION_DOWN. Each move is measured against this point, not against the
     * previous move.
     */
    private float yLast;
    private float xLast;
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                //手指移动时x当前位置值
                float x = ev.getX();
                //手指移动时y当前位置值
                float y = ev.getY();
                // The offsets are absolute values, so movement in either direction counts toward
                // the 3dp threshold on its own axis.
                float deltaX = Math.abs(x - xLast);
                float deltaY = Math.abs(y - yLast);

                //移动偏量小于3dp时，请求父布局不拦截事件
                if (deltaX < SizeUtils.dp2px(3) && deltaY < SizeUtils.dp2px(3)) {
                    /*
                     * 请求父类不拦截
                     */
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_DOWN:
                //当手指按下的时候xLast跟yLast记住当前的位置
                xLast = ev.getX();
                yLast = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                //恢复父布局拦截事件
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        // The event is always passed on to normal dispatch, so child views and click handling
        // still see it.
        return super.dispatchTouchEvent(ev);
    }

    public void setData(PlayAttributeBean playAttributeBean) {
        mContentTv.setText(playAttributeBean.getAttributeValue());
        showSelectView(playAttributeBean.isSelect(), playAttributeBean.isCanSelect());
    }

    public void showSelectView(boolean isSelect, boolean isCanSelect) {
        // The selected state takes priority over the can-select flag. It returns early so the
        // check icon stays visible.
        if (isSelect) {
            setEnabled(true);
            mSelectRl.setBackgroundResource(R.drawable.shape_fff7de_corner_4);
            mSelectIv.setVisibility(View.VISIBLE);
            mContentTv.setTextColor(mContext.getResources().getColor(R.color.cFF555555));
            return;
        } else if (isCanSelect) {
            setEnabled(true);
            mSelectRl.setBackgroundResource(R.drawable.shape_fff4f4f4_corner_4);
            mContentTv.setTextColor(mContext.getResources().getColor(R.color.cFF555555));
        } else {
            // Disabling the view marks the value as unavailable, and grey text shows this state.
            setEnabled(false);
            mContentTv.setTextColor(mContext.getResources().getColor(R.color.cFFAAAAAA));
            mSelectRl.setBackgroundResource(R.drawable.shape_fff4f4f4_corner_4);
        }
        // Both non-selected states hide the icon with INVISIBLE, which keeps its layout space.
        mSelectIv.setVisibility(INVISIBLE);
    }
}
