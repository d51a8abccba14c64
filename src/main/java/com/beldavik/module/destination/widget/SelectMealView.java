/*
 * Shows one attribute group of a SKU as a title above a flow of SelectMealChildView options, and
 * keeps at most one option selected at a time. setData rebuilds the options from the bean's
 * attribute list and takes the starting selection from the beans' select flags. Each option's
 * click handler flips the PlayAttributeBean flags, keeps the SKU bean's selected bean in step, and
 * posts a PlayMealEvent on the default EventBus so other code can react to the change.
 */
package com.beldavik.module.destination.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.beldavik.R;
import com.beldavik.model.event.PlayMealEvent;
import com.beldavik.model.play.PlayAttributeBean;
import com.beldavik.model.play.PlaySkuDataBean;
import com.beldavik.util.SizeUtils;
import com.beldavik.view.FlowLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: 选择套餐自定义VIEW
 *
 */
public class SelectMealView extends LinearLayout {

    public SelectMealView(Context context) {
        this(context, null);
    }

    public SelectMealView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private TextView mBoldTitleTv;
    private FlowLayout mSelectFl;
    private Context mContext;

    /**
     * Index in the current attribute list of the selected option, or -1 when nothing is selected;
     * setData and every click handler read and write it.
     */
    private int mSelect = -1;

    public SelectMealView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();

    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.view_select_meal, this, true);

        mBoldTitleTv = findViewById(R.id.title_tv);
        mSelectFl = findViewById(R.id.select_meal_fl);
        mSelectFl.setVerticalSpacing(SizeUtils.dp2px(10));
    }

    public void setData(PlaySkuDataBean dataBean) {

        // Clearing the old children and the index first lets setData run again without stacking
        // options or keeping an index from the previous list.
        mSelectFl.removeAllViews();
        mSelect = -1;

        mBoldTitleTv.setText(dataBean.getAttributeName());

        final List<PlayAttributeBean> list = dataBean.getAttributeList();
        if (list == null || list.isEmpty()) {
            return;
        }

        for (int i = 0; i < list.size(); i++) {
            final PlayAttributeBean playAttributeBean = list.get(i);
            SelectMealChildView selectMealChildView = new SelectMealChildView(mContext);
            selectMealChildView.setData(playAttributeBean);
            // When several beans arrive flagged, each later index overwrites mSelect, so the last
            // flagged one counts as selected.
            if (playAttributeBean.isSelect()) {
                mSelect = i;
            }
            // A final copy of i is needed because the anonymous listener can only capture
            // effectively final locals.
            final int index = i;
            selectMealChildView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // A tap on the selected option deselects it and clears the SKU's selected
                    // bean. A tap on another option unflags the old one first; for example, with
                    // mSelect 0, tapping index 2 unflags item 0, sets mSelect to 2 and stores item
                    // 2 as the selected bean.
                    if (mSelect == index) {
                        playAttributeBean.setSelect(false);
                        dataBean.setSelectBean(null);
                        mSelect = -1;
                    } else {
                        if (mSelect != -1) {
                            PlayAttributeBean bean = list.get(mSelect);
                            bean.setSelect(false);
                        }
                        mSelect = index;
                        playAttributeBean.setSelect(true);
                        dataBean.setSelectBean(playAttributeBean);
                    }
                    // The event is posted on both branches, so subscribers also hear about a
                    // deselection.
                    EventBus.getDefault().post(new PlayMealEvent());
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);

                }
            });

            mSelectFl.addView(selectMealChildView);

        }

    }
}
