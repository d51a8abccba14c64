/*
 * Builds the check-in policy card: a titled container whose body is rebuilt on each setData call
 * from up to three sections. These are the booking attention items, the pet items with optional
 * pet policy text, and the type-1 policy from the bean's policy list. Each section after the first
 * follows a thin divider, so the body alternates section, line, section. The attention and pet
 * sections share one inflated item layout with an icon, title, grid of service items and
 * description; the policy section is an IntroducePolicyView.
 */
package com.beldavik.module.hotel.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.model.HotelDetailBean;
import com.beldavik.module.explore.adapter.HotelDetailGridAdapter;
import com.beldavik.util.SizeUtils;

import java.util.Iterator;
import java.util.List;

/**
 * 备注    入住政策和宠物
 */
public class IntroduceCheckModuleWidget extends LinearLayout {

    private TextView mTitleView;
    private Context mContext;
    private LinearLayout mBodyLayout, mServiceLayout;

    public IntroduceCheckModuleWidget(Context context) {
        this(context, null);
    }

    public IntroduceCheckModuleWidget(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public IntroduceCheckModuleWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.introduce_service_layout, this, true);
        mBodyLayout = (LinearLayout) findViewById(R.id.body_layout);
        mServiceLayout = (LinearLayout) findViewById(R.id.ll_service_layout);
        mTitleView = (TextView) findViewById(R.id.title_tv);
        mTitleView.setText("入住政策");
    }

    public void setData(HotelDetailBean data) {
        // Clearing first makes repeated setData calls replace the sections instead of stacking
        // them. It also makes the child counts below reflect only the views added by this call.
        mBodyLayout.removeAllViews();

        List<HotelDetailBean.ServiceItem> attentionItems = data.hotelVO.hotelInfo.bookingAttentionItems;
        if (null != attentionItems && !attentionItems.isEmpty()) {
            addChildView(R.drawable.ic_hotel_book_attention, "接待要求", data.hotelVO.hotelInfo.bookingAttentionItems, "");
        }

        List<HotelDetailBean.ServiceItem> petItems = data.hotelVO.hotelInfo.petServiceItems;
        if (null != petItems && !petItems.isEmpty()) {
            // A divider goes in only when an earlier section was added, so the card never starts
            // with a line.
            if (mBodyLayout.getChildCount() > 0) {
                addLine();
            }
            HotelDetailBean.HotelInfo info = data.hotelVO.hotelInfo;
            addChildView(R.drawable.ic_hotel_introduce_pet, "宠物政策", info.petServiceItems, info.petPolicy);
        }

        //入住政策
        if (isHasPolicy(data, 1)) {
            if (mBodyLayout.getChildCount() > 0) {
                addLine();
            }
            // isFirst is true only when neither earlier section was added. With attention items
            // present the count is 1, addLine makes it 2, and the policy view is told it is not
            // first.
            addCheckPolicy(data, mBodyLayout.getChildCount() == 0);
        }
    }

    public void hideTitleView() {
        mTitleView.setVisibility(View.GONE);
        // Removing the padding together with the title lets the sections sit flush when the card
        // has no heading.
        mServiceLayout.setPadding(0, 0, 0, 0);
    }

    private void addChildView(int icon, String title, List<HotelDetailBean.ServiceItem> data, String desc) {
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.introduce_service_item_layout, null);
        mBodyLayout.addView(convertView);
        ImageView introduceIv = (ImageView) convertView.findViewById(R.id.item_iv);
        TextView introduceTitle = (TextView) convertView.findViewById(R.id.item_tv);
        TextView descTv = (TextView) convertView.findViewById(R.id.tv_pet_desc);
        introduceIv.setBackgroundResource(icon);
        introduceTitle.setText(title);
        MyGridView introduceGridView = (MyGridView) convertView.findViewById(R.id.grid_view);
        introduceGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        HotelDetailGridAdapter adapter = new HotelDetailGridAdapter(mContext, data);
        adapter.setContentType(1);
        introduceGridView.setAdapter(adapter);
        // An empty desc hides the text view. The attention section always passes an empty string,
        // so only the pet section can show a description.
        if (TextUtils.isEmpty(desc)) {
            descTv.setVisibility(View.GONE);
        } else {
            descTv.setVisibility(View.VISIBLE);
            descTv.setText(desc);
        }
    }

    private void addLine() {
        TextView lineTv = new TextView(mContext);
        mBodyLayout.addView(lineTv);
        // addView has already attached LinearLayout params to the line, so the cast holds. Editing
        // them in place sizes it as a 1dp strip, inset 20dp at each side, with 15dp above and
        // below.
        LinearLayout.LayoutParams params = (LayoutParams) lineTv.getLayoutParams();
        params.height = SizeUtils.dp2px(1);
        params.leftMargin = params.rightMargin = SizeUtils.dp2px(20);
        params.topMargin = params.bottomMargin = SizeUtils.dp2px(15);
        lineTv.setBackgroundColor(mContext.getResources().getColor(R.color.cFFF4F4F4));
    }

    // Only the first policy of the given type decides the result
    private boolean isHasPolicy(HotelDetailBean data, int type) {
        boolean has = false;

        // A null or empty list, or no entry of the given type, leaves the result false. For
        // example, types [2, 1 with empty desc, 1 with text] give false for type 1.
        if (null != data.policies && data.policies.size() > 0) {
            for (Iterator<HotelDetailBean.PolicyContent> iterator = data.policies.iterator(); iterator.hasNext();) {
                HotelDetailBean.PolicyContent next = iterator.next();

                if (type == next.type) {
                    has = !TextUtils.isEmpty(next.desc);
                    break;
                }
            }
        }

        return has;
    }

    private void addCheckPolicy(HotelDetailBean data, boolean isFirst) {
        IntroducePolicyView policyView = new IntroducePolicyView(getContext());
        policyView.setData(data, isFirst);
        mBodyLayout.addView(policyView);
    }
}
