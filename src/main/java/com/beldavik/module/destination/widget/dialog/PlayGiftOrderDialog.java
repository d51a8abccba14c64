/*
 * A bottom-sheet dialog for picking how many of a gift product to order. The caller supplies the
 * image, name, price in hundredths, maximum quantity and an ICheckListener. An AddReduceView
 * stepper reports changes through its callbacks, mCurrentNum tracks the chosen quantity, and the
 * confirm button hands that number to the listener. Confirming does not dismiss the dialog; only
 * the close icon or an outside touch does.
 */
package com.beldavik.module.destination.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.beldavik.R;
import com.beldavik.module.hotel.widget.AddReduceView;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.ToastUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Description: 赠送订单dialog
 */
public class PlayGiftOrderDialog extends Dialog {

    private Context mContext;
    private ImageView mProductImgIv;

    private TextView mProductNameTv;
    private TextView mProductPriceTv;
    private AddReduceView mAddReduceView;

    /**
     * Optional; when it is null, a confirm click is only tracked.
     */
    private ICheckListener mListener;
    /**
     * Stays 0 until setMaxNum is called; initView hands this initial 0 to the stepper's setMax,
     * and setMaxNum later replaces it.
     */
    private int mMaxNum;
    private int mMinNum = 1;

    /**
     * Starts at 1, matching the setNumEt(mMinNum) value shown in the stepper.
     */
    private int mCurrentNum = 1;


    public PlayGiftOrderDialog(@NonNull Context context) {
        super(context, R.style.TransDialogStyle);

        mContext = context;
        initView();
    }

    private void initView() {

        setContentView(R.layout.dialog_play_gift_order);
        setCancelable(false);
        // Touching outside the sheet cancels it, even though setCancelable(false) was called just
        // before.
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        //设置显示动画
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setWindowAnimations(R.style.pop_bottom_anim);

        mProductImgIv = findViewById(R.id.iv_play_gift_order_img);
        mProductNameTv = findViewById(R.id.tv_play_gift_order_title);
        mProductPriceTv = findViewById(R.id.tv_play_gift_order_price);
        View ivClose = findViewById(R.id.iv_play_gift_order_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);

            }
        });

        findViewById(R.id.tv_play_gift_order).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (mListener != null) {
                    // The listener receives the current quantity; the dialog stays open.
                    mListener.onCheck(mCurrentNum);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);

            }
        });

        mAddReduceView = findViewById(R.id.arv_add_reduce_view);
        mAddReduceView.setTextColor(ContextCompat.getColor(mContext, R.color.c555555));
        mAddReduceView.setMin(mMinNum);
        mAddReduceView.setMax(mMaxNum);
        mAddReduceView.setNumEt(mMinNum);
        mAddReduceView.setTextChangeListener(new AddReduceView.ITextChangeListener() {
            @Override
            public void onGetNum(int num) {
                // A positive number is stored only when mAddReduceView.isTouchChange is true, and
                // the flag is cleared after every positive report. Zero or less always sets
                // mCurrentNum to 0.
                if (num > 0) {
                    if (mAddReduceView.isTouchChange) {
                        mCurrentNum = num;
                    }
                    mAddReduceView.isTouchChange = false;
                } else {
                    mCurrentNum = 0;
                }
            }

            @Override
            public void onGetMax(int max) {
                //最大值
                if (mAddReduceView.isTouchChange) {
                    // The max tip appears only for changes made by touch, while the min tip below
                    // is shown on every onGetMin call.
                    ToastUtils.showShort(R.string.play_gift_order_max_tip);
                }

            }

            @Override
            public void onGetMin(int min) {
                //最小值
                ToastUtils.showShort(R.string.play_gift_order_min_tip);
            }
        });
    }

    //最大数
    public void setMaxNum(int max) {
        mMaxNum = max;
        // The field and the stepper's limit are updated together.
        mAddReduceView.setMax(max);
    }

    //商品图片
    public void setProducPic(String url) {
        // Loads the URL into a dp2px(76) square with corner radius 8, using
        // ic_huazhu_default_corner as the placeholder.
        LyGlideUtils.loadRoundCornerImage(url, mProductImgIv, R.drawable.ic_huazhu_default_corner, 8, SizeUtils.dp2px(76), SizeUtils.dp2px(76));
    }

    //商品名字
    public void setProductName(String name) {
        mProductNameTv.setText(name);
    }

    //商品价格
    public void setProducPrice(long price) {
        // The price arrives in hundredths; for example, 12345 becomes 123.45 and is then formatted
        // with the "#.##" pattern.
        double value = price / 100d;
        mProductPriceTv.setText(CommonUtils.doubleToString(value, "#.##"));
    }

    public void setCheckListener(ICheckListener listener) {
        mListener = listener;
    }

    public interface ICheckListener {
        void onCheck(int num);
    }

}
