/*
 * Bottom-sheet dialog showing a souvenir's price breakdown: name, unit price, quantity and total.
 * The views are bound in the constructor and filled only by showData, which also shows the dialog.
 */
package com.beldavik.module.member.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.beldavik.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class SouvenirPriceDetailDialog extends Dialog {
    private Context mContext;

    private TextView mName;
    private TextView mAllPrice;
    private TextView mNum;
    private TextView mOnePrice;

    public SouvenirPriceDetailDialog(@NonNull Context context) {
        super(context, R.style.TransDialogStyle);
        this.mContext=context;
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_souvenir_price_detail);
        setCancelable(false);
        // Tapping outside the sheet or on the close icon dismisses it.
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.pop_bottom_anim);

        findViewById(R.id.close_iv).setOnClickListener(view -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        mName=findViewById(R.id.tv_produce_name);
        mAllPrice=findViewById(R.id.tv_all_price);
        mNum=findViewById(R.id.tv_num);
        mOnePrice=findViewById(R.id.tv_one_price);
    }

    /**
     * The unit price comes before quantity and total, so showData(name, "10", "3", "30") puts 10
     * in the unit-price view, 3 in the count and 30 in the total; no arithmetic is done, so the
     * caller must pass a matching total.
     */
    public void showData(String name,String price,String num,String allPrice){
        mName.setText(name);
        mAllPrice.setText(allPrice);
        mNum.setText(num);
        mOnePrice.setText(price);
        show();
    }
}
