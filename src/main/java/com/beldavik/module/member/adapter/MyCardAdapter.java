/*
 * Binds each membership card row: name, a status line, a validity period, and background and state
 * icons chosen from the card's usable count and state code. convert picks colors, text and icons
 * in one if-chain, and updateColor applies a single color to the three text views. Tapping the
 * card opens the card detail screen.
 */
package com.beldavik.module.member.adapter;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.beldavik.R;
import com.beldavik.model.member.MyCardBean;
import com.beldavik.module.member.activity.MyCardDetailActivity;
import com.beldavik.util.TimeUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import java.text.SimpleDateFormat;

public class MyCardAdapter extends SuperBaseAdapter<MyCardBean> {


    public MyCardAdapter(Context context) {
        super(context);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MyCardBean item, int position) {

        baseViewHolder.setText(R.id.name_tv, item.cardName);
        // Grey background by default; only the final branch switches to the active one.
        int resId = R.drawable.ic_like_card_grey;
        // -1 hides the state icon
        int stateResId;

        // Checked first, so a card with no nights left shows as used whatever its state code. The
        // name text is then set one shade darker than the color updateColor gave it.
        if (item.usableCount < 1) {
            updateColor(baseViewHolder, R.color.black_level_three);
            baseViewHolder.setTextColor(R.id.name_tv, ContextCompat.getColor(mContext, R.color.black_level_two));
            baseViewHolder.setText(R.id.desc_tv, "您已入住" + item.usedCount + "晚");
            stateResId = R.drawable.ic_card_used;
        } else if (item.state == 3) {
            baseViewHolder.setText(R.id.desc_tv, "请联系客服解锁");
            updateColor(baseViewHolder, R.color.cCCB17A);
            stateResId = R.drawable.ic_card_lock;
        } else if (item.state == 4) {
            updateColor(baseViewHolder, R.color.black_level_three);
            baseViewHolder.setTextColor(R.id.name_tv, ContextCompat.getColor(mContext, R.color.black_level_two));
            baseViewHolder.setText(R.id.desc_tv, "您已入住" + item.usedCount + "晚");
            stateResId = R.drawable.ic_card_expise;
        } else {
            // Only state 1 sets color and nights text here; other states reaching this branch get
            // just the active background and a hidden icon.
            if (item.state == 1) {
                updateColor(baseViewHolder, R.color.cCCB17A);
                baseViewHolder.setText(R.id.desc_tv, "您已入住" + item.usedCount + "晚,还可以入住" + item.usableCount + "晚");
            }
            resId = R.drawable.ic_like_card;
            stateResId = -1;
        }


        // Start and end millis both use the same year.month.day pattern.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
        baseViewHolder.setText(R.id.time_tv, "有效期:"+ TimeUtils.millis2String(item.usableStartDate,simpleDateFormat)+ " 至 " + TimeUtils.millis2String(item.usableEndDate,simpleDateFormat));

        baseViewHolder.setBackgroundResource(R.id.card_bg_rl,resId);
        if (stateResId != -1) {
            baseViewHolder.setBackgroundResource(R.id.state_iv, stateResId);
            baseViewHolder.setVisible(R.id.state_iv, true);
        } else {
            baseViewHolder.setVisible(R.id.state_iv, false);
        }
        // The click opens the detail screen for this card number, then reports the click to the
        // analytics tracker.
        baseViewHolder.setOnClickListener(R.id.card_bg_rl, view -> {
            MyCardDetailActivity.start(mContext, item.cardNo);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    /**
     * Applies one color to the description, validity and name text; callers override name_tv
     * afterwards when it needs a different shade.
     */
    private void updateColor(BaseViewHolder baseViewHolder, int resId) {
        baseViewHolder.setTextColor(R.id.desc_tv, ContextCompat.getColor(mContext, resId));
        baseViewHolder.setTextColor(R.id.time_tv, ContextCompat.getColor(mContext, resId));
        baseViewHolder.setTextColor(R.id.name_tv, ContextCompat.getColor(mContext, resId));
    }

    @Override
    protected int getItemViewLayoutId(int position, MyCardBean item) {
        return R.layout.item_card_layout;
    }


}
