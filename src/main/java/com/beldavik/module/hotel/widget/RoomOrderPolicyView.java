/*
 * Titled section that lists policy lines, each shown as a PolicyView row inside mBodyLayoutLl.
 * setData takes one string with the lines separated by "&". It hides the whole section when the
 * string is null or empty, and otherwise rebuilds the rows from scratch. The title and the divider
 * line are set separately through their own setters.
 */
package com.beldavik.module.hotel.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.beldavik.R;

public class RoomOrderPolicyView extends LinearLayout{

    private Context mContext;
    private TextView mTitleViewTv;
    private TextView	mLineViewTv;
    public LinearLayout mBodyLayoutLl;

    public RoomOrderPolicyView(Context context) {
        this(context,null);
    }

    public RoomOrderPolicyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public RoomOrderPolicyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    private void initView(){
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View root = inflater.inflate(R.layout.housetype_occupancy_policy, this, true);
        mTitleViewTv = (TextView) root.findViewById(R.id.title_tv);
        mLineViewTv = (TextView) root.findViewById(R.id.line);
        mBodyLayoutLl = (LinearLayout) root.findViewById(R.id.body_layout);
    }

    public void setData(String content) {
        if (TextUtils.isEmpty(content)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Clearing the old rows first stops repeated calls from piling up duplicate lines.
        mBodyLayoutLl.removeAllViews();
        // "A&B" gives two rows. String.split drops trailing empty pieces, so "A&" gives one row,
        // while "&B" gives an empty first row.
        String[] python = content.split("&");
        for (String contentString : python) {
            PolicyView policyView = new PolicyView(mContext);
            policyView.setContent(contentString);
            // The marker and the content both use the same resolved colour, so each row reads as
            // one tone.
            policyView.setPointColor(mContext.getResources().getColor(R.color.black_level_three));
            policyView.setContentColor(mContext.getResources().getColor(R.color.black_level_three));
            mBodyLayoutLl.addView(policyView);
        }
    }

    public void setLineVisible(int visibility) {
        mLineViewTv.setVisibility(visibility);
    }

    public void setTitle(String content) {
        mTitleViewTv.setText(content);
    }

}
