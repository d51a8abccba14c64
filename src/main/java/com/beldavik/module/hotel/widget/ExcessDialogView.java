/*
 * Bottom-anchored dialog that shows one add-on item, either a value add-on or a romantic
 * recommendation, with an image banner, name, prices, description and a quantity counter. The
 * constructor inflates the layout and sizes the window, and one of the two setData overloads then
 * fills the views. Chosen quantities are not held by the dialog. They live in static per-id maps
 * on ExcessRoomOrderAdapter and RomanticRecomOrderAdapter, picked by the type argument, so the
 * dialog and those adapters read and write the same counts.
 */
package com.beldavik.module.hotel.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import androidx.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.model.IncrementBean;
import com.beldavik.model.OrderDetailModel;
import com.beldavik.model.event.RoomDataEvent;
import com.beldavik.module.explore.template.adapter.BannerImageLoader;
import com.beldavik.module.hotel.adapter.ExcessRoomOrderAdapter;
import com.beldavik.module.hotel.adapter.RomanticRecomOrderAdapter;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.ToastUtils;
import com.beldavik.view.UIsUtils;
import com.beldavik.view.roundview.MyRoundLayout;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 玩乐超值加购点击弹窗
 * 可用于超值加购、浪漫推荐
 */
public class ExcessDialogView extends Dialog {

    /**
     * Compared in setData, where any type other than s_EXCESS_TYPE is handled as the romantic
     * type.
     */
    public static int s_EXCESS_TYPE = 1; // 超值加购
    public static int s_ROMANTIC_TYPE = 2; // 浪漫推荐

    private TextView mTitleTv;
    private TextView mDescTv;
    private TextView mBasePriceTv;
    private TextView mSellPriceTv;
    private LinearLayout excessLayout;
    /**
     * Kept to resolve colour resources in updateSelectView.
     */
    private Context mContext;
    private AddReduceView mAddReduceView;
    private TextView mDetailContentTv;
    private TextView mSelectOkTv;
    private TextView titleView;
    //去掉选择按钮后
    private View view_split_line;
    /**
     * Row holding the confirm button; only the order-detail setData overload hides it, together
     * with view_split_line.
     */
    private View ll_select_ok;

    /**
     * Image carousel; each setData gives it one page per comma-separated entry of the item's
     * detail URL.
     */
    private Banner mBanner;

    /**
     * Applies the TransDialogStyle theme, then does all view lookup and window sizing in initView
     * before any setData call.
     */
    public ExcessDialogView(@NonNull Context context) {
        super(context, R.style.TransDialogStyle);
        mContext = context;
        initView();

    }

    private void initView() {
        setContentView(R.layout.excess_dialog_layout);
        // Back presses and outside touches are ignored, so the close icon and the confirm button
        // are the only ways to dismiss.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        // Bottom gravity, MATCH_PARENT width and WRAP_CONTENT height make the window a full-width
        // bottom sheet whose height follows its content.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.pop_bottom_anim);

        titleView = findViewById(R.id.pop_title);
        excessLayout = findViewById(R.id.excess_layout);
        mBanner = findViewById(R.id.hotel_bg);
        mTitleTv = findViewById(R.id.title_tv);
        mDescTv = findViewById(R.id.desc_tv);
        mBasePriceTv = findViewById(R.id.base_price_tv);
        mSellPriceTv = findViewById(R.id.sell_price_tv);
        // The original price is drawn struck through.
        mSellPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mAddReduceView = findViewById(R.id.add_reduce_view);
        mDetailContentTv = findViewById(R.id.detail_content_tv);
        mSelectOkTv = findViewById(R.id.select_ok_tv);
        view_split_line = findViewById(R.id.view_split_line);
        ll_select_ok = findViewById(R.id.ll_select_ok);
        ImageView close_iv = findViewById(R.id.close_iv);
        MyRoundLayout roundLayout = findViewById(R.id.round_layout);
        // The cast requires round_layout's parent to be a LinearLayout. The width is screen width
        // minus 48dp and the height keeps a 312:176 ratio. For example, a 1080px screen at density
        // 3 gives width 1080 - 144 = 936 and height 936 × 176 / 312 = 528.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) roundLayout.getLayoutParams();
        layoutParams.topMargin = SizeUtils.dp2px(20);
        layoutParams.width = UIsUtils.getScreenWidth() - SizeUtils.dp2px(48);
        layoutParams.height = (int) ((UIsUtils.getScreenWidth() - SizeUtils.dp2px(48)) * 176f / 312f);
        roundLayout.setLayoutParams(layoutParams);
        // Both buttons only dismiss. By then the counter listener has already written the chosen
        // quantity to the shared map.
        close_iv.setOnClickListener(getL()); //关闭弹窗
        mSelectOkTv.setOnClickListener(getL()); // 确认

        // 动态调整其大小，最高不超过屏幕高度的 4/5
        excessLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The cap is four fifths of screen height, so a 2000px screen gives 1600. Taller
                // content gets fixed FrameLayout params at that height. On the next layout pass
                // the height equals the cap, so the condition is false and no further params are
                // set.
                int maxf = (int) (UIsUtils.getScreenHeight() * 4f / 5f);
                if (excessLayout.getHeight() > maxf) {
                    v.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,maxf));
                }
            }
        });
    }

    @NonNull
    private View.OnClickListener getL() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
    }

    /**
     * Zero disables the confirm button and greys its text. Any other count enables it with white
     * text.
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

    /**
     * 设置数据
     * @param type 加购：{@link #s_EXCESS_TYPE}  浪漫推荐：{@link #s_ROMANTIC_TYPE}
     * @param orderNight  订房天数
     * @param roomCount 房间数量
     */
    public void setData(final IncrementBean item, final int type, final int orderNight, final int roomCount) {
        // A null item leaves the dialog untouched.
        if (item == null) {
            return;
        }
        // getDetailUrl must not be null. A URL with no commas yields a single banner page.
        List<String> images = Arrays.asList(item.getDetailUrl().split(","));
        mBanner.setImages(images);
        // The placeholder drawable is 312x176, matching the container ratio set in initView.
        mBanner.setImageLoader(new BannerImageLoader(0, R.drawable.ic_huazhu_def_312x176));
        mBanner.setIndicatorGravity(BannerConfig.RIGHT); // 指示器靠右
        mBanner.start();
        mTitleTv.setText(item.getName());
        mDescTv.setText(item.getTitle());
        mDetailContentTv.setText(item.getDescription());
        // The stored amount is divided by 100 and then formatted with at most two decimals.
        mBasePriceTv.setText(CommonUtils.doubleToString(item.getSellPriceRmb() / 100, "#.##"));
        // A zero original price hides the struck-through price. Any other value shows it with a
        // yuan sign.
        if (item.getOriginalPriceRmb() == 0) {
            mSellPriceTv.setVisibility(View.GONE);
        } else {
            mSellPriceTv.setVisibility(View.VISIBLE);
            mSellPriceTv.setText(String.format("￥%s", CommonUtils.doubleToString(item.getOriginalPriceRmb() / 100, "#.##")));
        }

        mDetailContentTv.setText(item.getDescription());
        // The counter can go down to zero, which means the item is not selected.
        mAddReduceView.setMin(0);
        mAddReduceView.setTextChangeListener(new AddReduceView.ITextChangeListener() {
            @Override
            public void onGetNum(int num) {
                // A positive quantity is stored under the item id in the map for the dialog's
                // type. Zero removes the entry, so the map only holds selected items.
                if (num > 0) {
                    if (type == s_EXCESS_TYPE) {
                        ExcessRoomOrderAdapter.sExcessIntArray.put(item.getId(), num);
                    } else {
                        RomanticRecomOrderAdapter.sRomanticIntArray.put(item.getId(), num);
                    }
                } else {
                    if (type == s_EXCESS_TYPE) {
                        ExcessRoomOrderAdapter.sExcessIntArray.delete(item.getId());
                    } else {
                        RomanticRecomOrderAdapter.sRomanticIntArray.delete(item.getId());
                    }
                }
                updateSelectView(num);
                // Only changes flagged as touch-driven post RoomDataEvent(false). The flag is
                // cleared after every callback, so each later change must set it again.
                if (mAddReduceView.isTouchChange) {
                    EventBus.getDefault().post(new RoomDataEvent(false));
                }
                mAddReduceView.isTouchChange = false;
            }

            @Override
            public void onGetMax(int max) {
                // The limit toast appears only for touch-driven attempts.
                if (mAddReduceView.isTouchChange) {
                    ToastUtils.showShort("最多可订" + max + "份");
                }
            }

            @Override
            public void onGetMin(int min) {
            }
        });
        mAddReduceView.getNumEt().setPadding(0, 0, 0, 0);
//        1: 按订房天数, 2: 天数 × 房间数, 3: 固定总量, 其他: 99
        if (item.getAmountLimitType() == 1) {
            mAddReduceView.setMax(orderNight);
        } else if (item.getAmountLimitType() == 2) {
            int max = orderNight * roomCount;
            mAddReduceView.setMax(max);
        } else if (item.getAmountLimitType() == 3) {
            mAddReduceView.setMax(item.getAmountLimit());
        } else {
            mAddReduceView.setMax(99);
        }
        // Restores the count saved for this item id in the type's shared map, so reopening the
        // dialog shows the earlier choice and the matching button state.
        if (type == s_EXCESS_TYPE) {
            titleView.setText("超值加购");
            int value = ExcessRoomOrderAdapter.sExcessIntArray.get(item.getId());
            updateSelectView(value);
            mAddReduceView.setNumEt(value);
        } else {
            titleView.setText("浪漫推荐");
            int value = RomanticRecomOrderAdapter.sRomanticIntArray.get(item.getId());
            updateSelectView(value);
            mAddReduceView.setNumEt(value);
        }

    }


    /**
     * Read-only variant for an add-on already on an order. The counter, split line and confirm row
     * are hidden, but the saved count is still read to set the button state and the hidden
     * counter.
     */
    public void setData(final OrderDetailModel.HotelVasOrder item, final int type, final int orderNight, final int roomCount) {
        if (item == null) {
            return;
        }
        // detailUrl must not be null; it is split into pages the same way as in the other
        // overload.
        List<String> images = Arrays.asList(item.detailUrl.split(","));
        mBanner.setImages(images);
        // This uses the no-argument loader constructor, unlike the placeholder-configured loader
        // in the other overload.
        mBanner.setImageLoader(new BannerImageLoader());
        mBanner.setIndicatorGravity(BannerConfig.RIGHT); // 指示器靠右
        mBanner.start();
        mTitleTv.setText(item.vasName);
        mDescTv.setText(item.title);
        mDetailContentTv.setText(item.description);
        // Dividing by 100.0 forces decimal division, e.g. 1999 becomes 19.99.
        mBasePriceTv.setText(CommonUtils.doubleToString(item.sellPriceRmb / 100.0, "#.##"));
        if (item.originalPriceRmb == 0.0) {
            mSellPriceTv.setVisibility(View.GONE);
        } else {
            mSellPriceTv.setVisibility(View.VISIBLE);
            mSellPriceTv.setText(String.format("￥%s", CommonUtils.doubleToString(item.originalPriceRmb / 100.0, "#.##")));
        }

        mDetailContentTv.setText(item.description);

        mAddReduceView.setVisibility(View.GONE);


        // As in the other overload, any type other than s_EXCESS_TYPE selects the romantic title
        // and map.
        if (type == s_EXCESS_TYPE)
        {
            titleView.setText("超值加购");
            int value = ExcessRoomOrderAdapter.sExcessIntArray.get(item.id);
            updateSelectView(value);
            mAddReduceView.setNumEt(value);
        } else {
            titleView.setText("浪漫推荐");
            int value = RomanticRecomOrderAdapter.sRomanticIntArray.get(item.id);
            updateSelectView(value);
            mAddReduceView.setNumEt(value);
        }
        view_split_line.setVisibility(View.GONE); //隐藏 横线
        ll_select_ok.setVisibility(View.GONE); //隐藏 确认按钮

    }
}
