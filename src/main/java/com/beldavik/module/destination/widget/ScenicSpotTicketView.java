/*
 * Shows ticket groups as tabs in a ViewPager, with the selected group's tickets listed as rows
 * underneath. For each group position, mExpandMaps records whether the user expanded it. A
 * collapsed group with more than SHOW_NUM tickets shows only the first SHOW_NUM rows plus a "more"
 * row. New data, a tab tap and a tap on "more" all rebuild the rows from scratch through
 * setTicketData. Each row's buy area opens the ticket screen for that ticket's id.
 */
package com.beldavik.module.destination.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.beldavik.R;
import com.beldavik.model.PlayCommodityModel;
import com.beldavik.module.destination.activity.NonTicketActivity;
import com.beldavik.module.destination.adapter.ScenicTicketTypeAdapter;
import com.beldavik.util.CommonUtils;
import com.beldavik.view.UIsUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 门票
 */
public class ScenicSpotTicketView extends LinearLayout {

    private LinearLayout                        mMainContentLl;
    private ScenicTicketTypeAdapter             mScenicTicketTypeAdapter;
    private ViewPager                           mTicketTypeVp;
    /**
     * Holds the groups from the last setData. The tab listener and the more row index into them
     * with mCurrentPosition.
     */
    private List<PlayCommodityModel.TicketGroupVOS> mDatas;
    private int                                 mCurrentPosition     = 0;
    /**
     * Expanded flag for each group position. A missing or false entry means collapsed.
     */
    private Map<Integer, Boolean>               mExpandMaps          = new HashMap<>();
    private Context mContext;
    private final static int SHOW_NUM = 3;//默认只显示的3个门票

    public ScenicSpotTicketView(Context context) {
        this(context, null);
    }

    public ScenicSpotTicketView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScenicSpotTicketView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {

        LayoutInflater.from(mContext).inflate(R.layout.view_scenic_ticket, this, true);

        mTicketTypeVp = findViewById(R.id.ticket_type_vp);

        mMainContentLl = findViewById(R.id.main_content_ll);

    }


    public void setData(List<PlayCommodityModel.TicketGroupVOS> ticketGroupVOS) {

        // A null or empty list hides the view and leaves the earlier groups and flags as they
        // were.
        if (ticketGroupVOS == null || ticketGroupVOS.size() == 0) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);

        mDatas = ticketGroupVOS;

        mScenicTicketTypeAdapter = new ScenicTicketTypeAdapter(mDatas);

        // Switching tabs keeps an existing flag and adds false only for a group seen for the first
        // time, so a group stays expanded when the user comes back to it.
        mScenicTicketTypeAdapter.setmOnTicketTypeClickListener(position -> {
            mCurrentPosition = position;
            if (mExpandMaps.get(mCurrentPosition) == null) {
                mExpandMaps.put(mCurrentPosition, false);

            }
            setTicketData(mDatas.get(position));
        });

        mTicketTypeVp.setAdapter(mScenicTicketTypeAdapter);

            // New data resets the selection and all flags, so the first group always renders
            // collapsed.
            mCurrentPosition = 0;
            mExpandMaps.clear();
            setTicketData(mDatas.get(0));
            mExpandMaps.put(0, false);

    }

    private void setTicketData(PlayCommodityModel.TicketGroupVOS ticketGroupVOS) {
        // With 5 tickets, an expanded group shows all 5 rows, while a collapsed one shows 3 rows
        // plus the more row. A group of 3 or fewer tickets always shows in full.
        if (mExpandMaps.get(mCurrentPosition) != null && mExpandMaps.get(mCurrentPosition)) {
            setTicketData(ticketGroupVOS, ticketGroupVOS.getTicketVOS().size(), false);
        } else {

            if (ticketGroupVOS.getTicketVOS().size() > SHOW_NUM) {
                setTicketData(ticketGroupVOS, SHOW_NUM, true);
            } else {
                setTicketData(ticketGroupVOS, ticketGroupVOS.getTicketVOS().size(), false);
            }
        }
    }

    private void setTicketData(PlayCommodityModel.TicketGroupVOS ticketGroupVOS, int size, boolean hasMore) {
        mMainContentLl.removeAllViews();
        for (int i = 0; i < size; i++) {
            View view = getTicketView(ticketGroupVOS.getTicketVOS().get(i));
            mMainContentLl.addView(view);
            // A divider follows each row except the last one, unless the more row comes after it.
            // 3 rows with hasMore give 3 dividers, and 3 rows without it give 2.
            if (i != size - 1 || hasMore) {
                mMainContentLl.addView(addDividerView());

            }
        }

        if (hasMore) {
            addShowMoreView();
        }
    }

    private View addDividerView() {
        View dividerView = new TextView(getContext());
        dividerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, UIsUtils.dipToPx(1)));
        dividerView.setBackgroundColor(getResources().getColor(R.color.cfafafa));
        return dividerView;
    }

    private View getTicketView(PlayCommodityModel.TicketVOS ticketVOS) {

        // The item is inflated with a null parent, so layout_ attributes on its root are not
        // applied and the container gives it default params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_scenic_ticket_module, null);

        TextView ticketNameTv = view.findViewById(R.id.ticket_name_tv);

        TextView ticketPriceTv = view.findViewById(R.id.ticket_price_tv);

        LinearLayout buyRl = view.findViewById(R.id.buy_rl);

        ticketNameTv.setText(ticketVOS.getName());
        ticketPriceTv.setText(CommonUtils.doubleTransFix(ticketVOS.getSellPrice()));

        buyRl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isFastClick()) {
                    return;
                }
                // Each accepted tap logs a statistics event before it opens the ticket screen.
                CommonUtils.onStatisticsEvent(mContext.getApplicationContext(), "DestinationDtail_Sale.Click");
                NonTicketActivity.startActivity(getContext(), ticketVOS.getId());

            }
        });

        return view;

    }

    /**
     * The count in the text is total minus SHOW_NUM, e.g. 7 tickets give 4.
     */
    private void addShowMoreView() {
        View moreView = LayoutInflater.from(mContext).inflate(R.layout.item_ticket_more, null);
        TextView moreTv = moreView.findViewById(R.id.more_ticket_tv);
        moreTv.setText(mContext.getResources().getString(R.string.str_ticket_more_des
                , mDatas.get(mCurrentPosition).getTicketVOS().size()-SHOW_NUM));
        moreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the current group is marked expanded. It is then redrawn with all its
                // tickets, and the more row is not added again.
                mExpandMaps.put(mCurrentPosition, true);
                setTicketData(mDatas.get(mCurrentPosition));
            }
        });
        mMainContentLl.addView(moreView);
    }


}
