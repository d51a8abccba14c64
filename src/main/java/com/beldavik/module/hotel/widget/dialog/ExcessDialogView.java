/*
 * Bottom sheet dialog showing one add-on item, with an image banner, title, prices and
 * description, plus a quantity stepper. The popType argument picks one of two modes. The editable
 * setData overload stores chosen quantities by item id in the static arrays of
 * ExcessRoomOrderAdapter or RomanticRecomOrderAdapter, so the dialog and those adapters share
 * selection state. Changes made while the stepper's touch flag is set also post a RoomDataEvent on
 * the EventBus. The overload for an existing order hides the stepper and confirm row. Both
 * overloads open at the stored quantity, and the close and confirm buttons only dismiss.
 */
package com.beldavik.module.hotel.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.beldavik.R;
import com.beldavik.model.IncrementBean;
import com.beldavik.model.OrderDetailModel;
import com.beldavik.model.event.RoomDataEvent;
import com.beldavik.module.explore.template.adapter.BannerImageLoader;
import com.beldavik.module.hotel.adapter.ExcessRoomOrderAdapter;
import com.beldavik.module.hotel.adapter.RomanticRecomOrderAdapter;
import com.beldavik.module.hotel.widget.AddReduceView;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.view.UIsUtils;
import com.beldavik.view.roundview.MyRoundLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ExcessDialogView extends Dialog {

    /**
     * popType 1 reads and writes the excess add-on quantities; any other value, such as 2, uses
     * the romantic recommendation quantities.
     */
    public static final int EXCESS_TYPE = 1;
    public static final int ROMANTIC_TYPE = 2;

    private Context mContext;
    private TextView mTitleTv;
    private TextView mDescTv;
    private TextView mSellPriceTv;
    private TextView mBasePriceTv;
    private TextView mSelectOkTv;
    private TextView mPopTitleTv;
    private TextView mDetailContentTv;
    private AddReduceView mAddReduceView;
    private View mSplitLineView;
    private View mSelectOkLl;
    private LinearLayout mExcessLayout;

    private Banner mBanner;

    public ExcessDialogView(@NonNull Context context) {
        super(context, R.style.TransDialogStyle);
        this.mContext = context;
        initView();
    }

    /**
     * The empty override swallows the back key entirely, whatever the cancelable setting.
     */
    @Override
    public void onBackPressed() {
        // 返回键不可取消
    }

    private void initView() {
        super.setContentView(R.layout.dialog_excess_layout);
        // 返回键不可取消
        setCancelable(false);
        //点击外部可消失
        setCanceledOnTouchOutside(true);

        //获取窗口对象及参数对象
        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        //设置窗口宽高
        dialogWindow.setAttributes(params);
        dialogWindow.setWindowAnimations(R.style.pop_bottom_anim);
        mPopTitleTv = findViewById(R.id.pop_title);
        mExcessLayout = findViewById(R.id.excess_layout);
        mBanner = findViewById(R.id.hotel_bg);
        mTitleTv = findViewById(R.id.title_tv);
        mDescTv = findViewById(R.id.desc_tv);
        mBasePriceTv = findViewById(R.id.base_price_tv);
        mSellPriceTv = findViewById(R.id.sell_price_tv);
        // The original-price field is drawn struck through.
        mSellPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mAddReduceView = findViewById(R.id.add_reduce_view);
        mDetailContentTv = findViewById(R.id.detail_content_tv);
        mSelectOkTv = findViewById(R.id.select_ok_tv);
        mSplitLineView = findViewById(R.id.view_split_line);
        mSelectOkLl = findViewById(R.id.ll_select_ok);
        ImageView iv = findViewById(R.id.close_iv);
        MyRoundLayout roundLayout = findViewById(R.id.round_layout);
        // 48 是左右加起来的间距，176/312是整个高度的比例
        LinearLayout.LayoutParams roundLayoutParam = (LinearLayout.LayoutParams) roundLayout.getLayoutParams();
        roundLayoutParam.topMargin = SizeUtils.dp2px(20);
        roundLayoutParam.width = UIsUtils.getScreenWidth() - SizeUtils.dp2px(48);
        // Example: a 1080 px wide screen at 3 px/dp gives width 1080 − 144 = 936 px and height 936
        // × 176 / 312 = 528 px.
        roundLayoutParam.height = (int) ((UIsUtils.getScreenWidth() - SizeUtils.dp2px(48)) * 176.0f / 312);
        roundLayout.setLayoutParams(roundLayoutParam);
        iv.setOnClickListener(getDismissClickListener());
        mSelectOkTv.setOnClickListener(getDismissClickListener());

        // After each layout pass, the add-on content is capped at 4/5 of the screen height (1600
        // px on a 2000 px screen). This is done by replacing its layout params with FrameLayout
        // params, which assumes the parent is a FrameLayout.
        mExcessLayout.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            int maxHeight = (int) (UIsUtils.getScreenHeight() * 4.0f / 5);
            if (mExcessLayout.getHeight() > maxHeight) {
                v.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        maxHeight));
            }
        });

    }

    @NonNull
    private View.OnClickListener getDismissClickListener() {
        return v -> {
            this.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        };
    }

    /**
     * A quantity of 0 disables the confirm button and greys its text; any other value enables it
     * and turns the text white.
     */
    private void updateSelectView(int num) {
        if (num == 0) {
            mSelectOkTv.setEnabled(false);
            mSelectOkTv.setTextColor(mContext.getResources().getColor(R.color.cFFAAAAAA));
        } else {
            mSelectOkTv.setEnabled(true);
            mSelectOkTv.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
        }
    }

    public void setData(IncrementBean d, int popType, int roomNight, int minLimit) {
        if (d == null) {
            return;
        }
        // The comma-separated image URLs become banner pages, loaded through BannerImageLoader;
        // the banner is restarted on every call.
        List<String> bannerList = Arrays.asList(d.getDetailUrl().split(","));
        mBanner.setImages(bannerList);
        mBanner.setImageLoader(new BannerImageLoader());
        mBanner.setIndicatorGravity(BannerConfig.RIGHT);
        mBanner.start();
        mTitleTv.setText(d.getName());
        mDescTv.setText(d.getTitle());
        mDetailContentTv.setText(d.getDescription());
        // Prices are held in hundredths and shown with at most two decimals, so 1990 becomes 19.9.
        mBasePriceTv.setText(CommonUtils.doubleToString((double) d.getSellPriceRmb() / 100, "#.##"));
        // An original price of 0 hides the struck-through price.
        if (d.getOriginalPriceRmb() == 0) {
            mSellPriceTv.setVisibility(View.GONE);
        } else {
            mSellPriceTv.setVisibility(View.VISIBLE);
            mSellPriceTv.setText(String.format("￥%s", CommonUtils.doubleToString((double) d.getOriginalPriceRmb() / 100, "#.##")));
        }
        mDetailContentTv.setText(d.getDescription());
        AddReduceView.ITextChangeListener listener = new AddReduceView.ITextChangeListener() {

            @Override
            public void onGetNum(int num) {
                // A positive quantity is stored under the item id and zero removes the entry, so
                // the shared arrays hold only items with a quantity.
                if (num > 0) {
                    if (popType == EXCESS_TYPE) {
                        ExcessRoomOrderAdapter.sExcessIntArray.put(d.getId(), num);
                    } else {
                        RomanticRecomOrderAdapter.sRomanticIntArray.put(d.getId(), num);
                    }
                } else {
                    if (popType == EXCESS_TYPE) {
                        ExcessRoomOrderAdapter.sExcessIntArray.delete(d.getId());
                    } else {
                        RomanticRecomOrderAdapter.sRomanticIntArray.delete(d.getId());
                    }
                }
                updateSelectView(num);
                // The event is posted only when the touch flag is set. The flag is cleared after
                // every callback, so a later change posts only if the flag has been set again.
                if (mAddReduceView.isTouchChange) {
                    EventBus.getDefault().post(new RoomDataEvent(false));
                }
                mAddReduceView.isTouchChange = false;
            }

            @Override
            public void onGetMax(int maxNum) {
                if (mAddReduceView.isTouchChange) {
                    ToastUtils.showShort("最多可订" + maxNum + "份");
                }
            }

            @Override
            public void onGetMin(int minNum) {

            }
        };
        // Bounds and listener are installed before setNumEt below applies the stored quantity.
        mAddReduceView.setMin(0);
        mAddReduceView.setTextChangeListener(listener);
        mAddReduceView.getNumEt().setPadding(0, 0, 0, 0);
        int maxLimit;
        // The maximum depends on the limit type: 1 caps at roomNight, 2 at roomNight × minLimit, 3
        // at the item's own amount limit, and anything else at 99. For example, 3 nights with
        // minLimit 2 under type 2 allow 6.
        if (d.getAmountLimitType() == 1) {
            maxLimit = roomNight;
        } else if (d.getAmountLimitType() == 2) {
            maxLimit = roomNight * minLimit;
        } else if (d.getAmountLimitType() == 3) {
            maxLimit = d.getAmountLimit();
        } else {
            maxLimit = 99;
        }
        mAddReduceView.setMax(maxLimit);
        if (popType == EXCESS_TYPE) {
            mPopTitleTv.setText("超值加购");
            // Restores the quantity already stored for this item, so reopening the dialog shows
            // the earlier choice and the matching confirm state.
            int excessNum = ExcessRoomOrderAdapter.sExcessIntArray.get(d.getId());
            updateSelectView(excessNum);
            mAddReduceView.setNumEt(excessNum);
        } else {
            mPopTitleTv.setText("浪漫推荐");
            int excessNum = RomanticRecomOrderAdapter.sRomanticIntArray.get(d.getId());
            updateSelectView(excessNum);
            mAddReduceView.setNumEt(excessNum);
        }
    }

    /**
     * Read-only view of an add-on already in an order. It fills the same fields from the order
     * model, with prices in hundredths, and hides the stepper, split line and confirm row.
     */
    public void setData(OrderDetailModel.HotelVasOrder d, int popType, int roomNight, int minLimit) {
        if (d == null) {
            return;
        }
        List<String> bannerList = Arrays.asList(d.detailUrl.split(","));
        mBanner.setImages(bannerList);
        mBanner.setImageLoader(new BannerImageLoader());
        mBanner.setIndicatorGravity(BannerConfig.RIGHT);
        mBanner.start();
        mTitleTv.setText(d.vasName);
        mDescTv.setText(d.title);
        mDetailContentTv.setText(d.description);
        mBasePriceTv.setText(CommonUtils.doubleToString(d.sellPriceRmb / 100.0, "#.##"));
        if (d.originalPriceRmb == 0) {
            mSellPriceTv.setVisibility(View.GONE);
        } else {
            mSellPriceTv.setVisibility(View.VISIBLE);
            mSellPriceTv.setText(String.format("¥%s", CommonUtils.doubleToString(d.originalPriceRmb / 100.0, "#.##")));
        }
        mDetailContentTv.setText(d.description);
        // This overload installs no stepper listener of its own; the quantity set below still
        // drives the confirm button state.
        mAddReduceView.setVisibility(View.GONE);
        if (popType == EXCESS_TYPE) {
            mPopTitleTv.setText("超值加购");
            int excessNum = ExcessRoomOrderAdapter.sExcessIntArray.get(d.id);
            updateSelectView(excessNum);
            mAddReduceView.setNumEt(excessNum);
        } else {
            mPopTitleTv.setText("浪漫推荐");
            int excessNum = RomanticRecomOrderAdapter.sRomanticIntArray.get(d.id);
            updateSelectView(excessNum);
            mAddReduceView.setNumEt(excessNum);
        }
        mSplitLineView.setVisibility(View.GONE);
        mSelectOkLl.setVisibility(View.GONE);
    }
}
