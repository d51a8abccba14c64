/*
 * A bottom-sheet dialog that lists the order notes of a PlayTicketBean: the goods name as a
 * header, then one OrderNotesChildView per description entry. The constructor pins the window
 * full-width at the bottom, setData fills the list, and show() limits the height to three quarters
 * of the screen after measuring the content.
 */
package com.beldavik.module.destination.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.beldavik.R;
import com.beldavik.model.play.PlayTicketBean;
import com.beldavik.module.destination.widget.OrderNotesChildView;
import com.beldavik.view.UIsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * 订单备注Dialog
 *
 */
public class OrderNotesDialogView extends Dialog {

    /**
     * Kept from initView, so show() can change the height and apply the attributes again.
     */
    private WindowManager.LayoutParams mParams;
    private Window mWindow;
    private Context mContext;

    private LinearLayout mDetailLayout;
    private LinearLayout mBodyLayout;
    private TextView mDescTv;

    public OrderNotesDialogView(@NonNull Context context) {
        super(context, R.style.TransDialogStyle);
        mContext = context;
        initView();
    }

    private void initView() {

        setContentView(R.layout.dialog_order_notes_layout);
        // The close icon is the way to dismiss; the back key and outside touches do nothing.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        mWindow = getWindow();
        //设置显示动画
        mWindow.setGravity(Gravity.BOTTOM);
        mParams = mWindow.getAttributes();
        mParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mWindow.setAttributes(mParams);
        mWindow.setWindowAnimations(R.style.pop_bottom_anim);

        mBodyLayout = findViewById(R.id.body_layout);
        mDescTv = findViewById(R.id.desc_tv);
        mDetailLayout = findViewById(R.id.detail_layout);

        ImageView ivClose = findViewById(R.id.close_iv);
        ivClose.setOnClickListener(view -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    public void setData(PlayTicketBean ticketBean) {

        if (ticketBean == null) {
            return;
        }

        mDescTv.setText(ticketBean.getGoodName());

        // Old rows are cleared, so repeated setData calls do not add duplicates.
        mBodyLayout.removeAllViews();

        List<PlayTicketBean.DescModel> descList = ticketBean.getDescList();
        // Each DescModel becomes one row with its title, its description and a 15f description
        // font size.
        for (PlayTicketBean.DescModel model : descList) {
            OrderNotesChildView childView = new OrderNotesChildView(mContext);
            childView.setTitle(model.getTitle());
            childView.setDesc(model.getDesc());
            childView.setDescFontSize(15f);
            mBodyLayout.addView(childView);
        }
    }


    @Override
    public void show() {
        super.show();
        // measure(0, 0) gives the natural height without limits; above 3/4 of the screen height
        // the window is capped, otherwise it wraps its content.
        mDetailLayout.measure(0, 0);
        int measuredHeight = mDetailLayout.getMeasuredHeight();
        int maxHeight = (int) (UIsUtils.getScreenHeight() * 3f / 4);
        if (measuredHeight > maxHeight) {
            mParams.height = maxHeight;
        } else {
            mParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        mWindow.setAttributes(mParams);
    }
}
