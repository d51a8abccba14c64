/*
 * Shows one task row with an icon, name, description and action button, whose content can come
 * from XML attributes. The task type read from those attributes is passed to OnOptListener when
 * the button is tapped. updateState switches the button to a disabled completed state.
 */
package com.beldavik.module.member.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beldavik.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class VipTaskChildWidget extends FrameLayout {
    private ImageView mTaskIconIv;
    private TextView mTaskNameTv;
    private TextView mTaskDescTv;
    private TextView mTaskOptTv;

    // 当前任务类型值
    private int mType = -1;
    private OnOptListener mOnOptListener;

    public VipTaskChildWidget(@NonNull Context context) {
        this(context, null);
    }

    public VipTaskChildWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipTaskChildWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    private void initView(@Nullable AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_vip_task_child, this, true);

        mTaskIconIv = findViewById(R.id.task_hotel_iv);
        mTaskNameTv = findViewById(R.id.task_name_tv);
        mTaskDescTv = findViewById(R.id.task_desc_tv);
        mTaskOptTv = findViewById(R.id.task_opt_tv);

        // Views built in code have no attrs, so mType stays -1 and the texts stay as inflated.
        // From XML, a missing type attribute gives 1, and a missing icon gives resource 0, which
        // clears the image.
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.VipTaskChildWidget);

            // Attributes are read by fixed index into the VipTaskChildWidget styleable: 0
            // description, 1 icon, 2 name, 3 button text, 4 type. These indexes must match that
            // styleable's generated order.
            int imgRes = typedArray.getResourceId(1, 0);
            String name = typedArray.getString(2);
            String desc = typedArray.getString(0);
            String optText = typedArray.getString(3);
            mType = typedArray.getInteger(4, 1);

            setTaskData(imgRes, name, desc, optText);

            // recycle releases the TypedArray, so every value has to be read before this call.
            typedArray.recycle();
        }

        // The listener gets mType, read once at inflation, so every tap on the same row reports
        // the same type.
        mTaskOptTv.setOnClickListener(v->{
            if (null != mOnOptListener){
                mOnOptListener.onOptClick(mType);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void setTaskData(@DrawableRes int iconRes, String name, String desc, String optName) {
        mTaskIconIv.setImageResource(iconRes);
        mTaskNameTv.setText(name);
        mTaskDescTv.setText(desc);
        mTaskOptTv.setText(optName);
    }

    /************** 以下为接口设置 *****************/
    public void setOnOptListener(OnOptListener onOptListener) {
        this.mOnOptListener = onOptListener;
    }

    /**
     * Marks the task done: fixed 已完成 text, a swapped drawable and text color, and a disabled
     * button, so further taps no longer reach OnOptListener.
     */
    public void updateState(){
        mTaskOptTv.setText("已完成");
        mTaskOptTv.setBackgroundResource(R.drawable.shape_ff151515_corner_19);
        mTaskOptTv.setTextColor(getContext().getResources().getColor(R.color.cFF555555));
        mTaskOptTv.setEnabled(false);
        mTaskOptTv.setClickable(false);
    }

    public interface OnOptListener {
        public void onOptClick(int taskType);
    }

}
