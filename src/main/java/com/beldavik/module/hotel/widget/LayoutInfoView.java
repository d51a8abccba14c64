/*
 * Renders a model's room-type details as a titled card: a title line, a grid fed through a
 * HouseTypeInfoAdapter, and a body of icon-and-name labels laid out in weighted rows. The
 * constructors inflate the layout once and attach the adapter to the grid. setData can then be
 * called repeatedly, since it clears the label body before rebuilding it. Labels are the model's
 * base labels followed by its bed labels, and setData picks one of three row arrangements from
 * their count. It uses addChildLl for rows, getLabelView to fill a row and addLine for dividers
 * between rows.
 */
package com.beldavik.module.hotel.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.model.LayoutInfoModel;
import com.beldavik.module.hotel.adapter.HouseTypeInfoAdapter;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.view.LineGridView;

import java.util.ArrayList;

public class LayoutInfoView extends LinearLayout {
    private Context mContext;
    private TextView mTitleLayoutTv;
    private LinearLayout mBodyLayoutLl;
    private LineGridView mGridLayout;
    private HouseTypeInfoAdapter mHouseTypeInfoAdapter;

    public LayoutInfoView(Context context) {
        this(context, null);
    }

    public LayoutInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public LayoutInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.layout_infoitem_layout, this, true);
        mTitleLayoutTv = (TextView) findViewById(R.id.hotel_layout_title);
        mBodyLayoutLl = (LinearLayout) findViewById(R.id.info_body_layout);
        mGridLayout = (LineGridView) findViewById(R.id.info_gridview);
        mHouseTypeInfoAdapter = new HouseTypeInfoAdapter(mContext);
        mGridLayout.setAdapter(mHouseTypeInfoAdapter);
    }

    /**
     * A null model hides the whole view and builds nothing.
     */
    public void setData(LayoutInfoModel layoutInfoModel) {
        if (layoutInfoModel == null) {
            setVisibility(GONE);
            return;
        }
        // Clearing first keeps repeated calls from stacking rows and dividers from earlier data.
        mBodyLayoutLl.removeAllViews();
        if (!TextUtils.isEmpty(layoutInfoModel.getRoomfloor())) {
            mTitleLayoutTv.setText(String.format("房型信息(%s)", layoutInfoModel.getRoomfloor()));
        } else {
            mTitleLayoutTv.setText("房型信息");
        }
        mHouseTypeInfoAdapter.setList(layoutInfoModel.getNewBaseInfo());
        // Base labels come first, so they fill the leading rows; both getters must return non-null
        // lists, since addAll rejects null.
        ArrayList<LayoutInfoModel.LabelsBean> labels = new ArrayList<>();
        labels.addAll(layoutInfoModel.getBaseLabels());
        labels.addAll(layoutInfoModel.getBedLabels());

        // With 0 to 3 labels they go straight into the body, with no row wrapper and no side
        // margins. The weight sum equals the count, so 3 labels each take a third, and 0 labels
        // leave the body empty.
        if (labels.size() <= 3) {//不超过3个时都显示在一行中
            mBodyLayoutLl.setOrientation(HORIZONTAL);
            mBodyLayoutLl.setWeightSum(labels.size());
            getLabelView(mBodyLayoutLl, labels, 0, labels.size());
        } else if (labels.size() == 4) {// 等于4
            mBodyLayoutLl.setOrientation(VERTICAL);
            LinearLayout childLl = addChildLl(2);
            getLabelView(childLl, labels, 0, 2);
            addLine();
            childLl = addChildLl(2);
            getLabelView(childLl, labels, 2, 4);
        } else {//大于4时,第一行放2个，剩下的每行放3个
            mBodyLayoutLl.setOrientation(VERTICAL);
            LinearLayout childLl = addChildLl(2);
            getLabelView(childLl, labels, 0, 2);
            // 剩余行数向上取整，最后一行可不满3个
            int time = (labels.size() - 2) / 3 + ((labels.size() - 2) % 3 == 0 ? 0 : 1);
            // Worked example with 7 labels: 5 remain after the first row, so time is 5/3 + 1 = 2.
            // The loop builds rows for indices 2 to 4 and 5 to 6, each preceded by a divider.
            for (int i = 0; i < time; i++) {
                addLine();
                childLl = addChildLl(3);
                int start = i * 3 + 2;
                int end = (i * 3) + 5;
                // Clamping stops the last row from reading past the list. A short last row still
                // has weight sum 3, so its labels keep a one-third width and leave empty space at
                // the end.
                if (end > labels.size()) {
                    end = labels.size();
                }
                getLabelView(childLl, labels, start, end);
            }
        }

    }

    /**
     * 分割线
     */
    private void addLine() {
        // A plain TextView serves as the divider. It is added before its params are read because
        // it has none until addView gives it the body's default LinearLayout params, which are
        // then edited in place.
        View view1 = new TextView(mContext);
        mBodyLayoutLl.addView(view1);
        LinearLayout.LayoutParams layoutParams = (LayoutParams) view1.getLayoutParams();
        layoutParams.height = SizeUtils.dp2px(1);
        layoutParams.leftMargin = SizeUtils.dp2px(15);
        layoutParams.rightMargin = SizeUtils.dp2px(15);
        layoutParams.bottomMargin = SizeUtils.dp2px(2);
        view1.setBackgroundColor(mContext.getResources().getColor(R.color.cF8F8F8));
    }

    /**
     * @param layout
     * @param labels 要显示的标签
     */
    private void getLabelView(LinearLayout layout, ArrayList<LayoutInfoModel.LabelsBean> labels, int start, int end) {
        // Fills labels from start up to but not including end into the given layout, one inflated
        // item per label.
        for (int i = start; i < end; i++) {
            LayoutInfoModel.LabelsBean labelsBean = labels.get(i);
            // Inflated without a parent, so addView must run before getLayoutParams, which would
            // otherwise have no LinearLayout params to cast.
            View view = LayoutInflater.from(mContext).inflate(R.layout.layoutinfo_item_layout, null);
            layout.addView(view);
            LinearLayout.LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
            // Zero width with weight 1 gives each item an equal share of the row's weight sum.
            layoutParams.width = 0;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.weight = 1;
            view.setLayoutParams(layoutParams);
            ImageView imageView = view.findViewById(R.id.item_iv);
            TextView tv = view.findViewById(R.id.item_tv);
            // The icon URL, the target ImageView and a drawable resource are handed to
            // LyGlideUtils; the name goes to the text view.
            LyGlideUtils.loadUrl(labelsBean.getUrl(), imageView, R.drawable.ic_huazhu_default_corner);
            tv.setText(labelsBean.getName());
        }
    }

    /**
     * Appends an empty horizontal row to the body with 15dp side margins and the given weight sum,
     * and returns it for getLabelView to fill.
     */
    private LinearLayout addChildLl(int weightSum) {
        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        mBodyLayoutLl.addView(linearLayout);
        LinearLayout.LayoutParams layoutParams = (LayoutParams) linearLayout.getLayoutParams();
        layoutParams.leftMargin = SizeUtils.dp2px(15);
        layoutParams.rightMargin = SizeUtils.dp2px(15);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setWeightSum(weightSum);
        return linearLayout;
    }
}
