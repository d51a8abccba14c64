/*
 * Lists diamond-level options as tappable chips, each toggling its own selected flag. A tap flips
 * the flag and notifies the owning OnItemSelectedClickListener so it can recheck its confirm
 * button. It then redraws the list. The getRequst methods and getTitle read the flags back: they
 * return codes or names as comma-separated strings, or the first selected name as a title.
 * clearSelected resets every flag, and isSubmit decides whether the current selection may be
 * confirmed.
 */
package com.beldavik.module.home.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.aspect.login.FastClickFilter;
import com.beldavik.model.DiamondLevelFilterBean;
import com.beldavik.module.home.widget.StarRatingView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class StarFilterAdapter extends SimpleBaseAdapter {
    private Context mContext;
    /**
     * The beans themselves carry the selection state; taps write to their isSelect fields
     * directly.
     */
    private List<DiamondLevelFilterBean> mDatas = new ArrayList<>();
    public OnItemSelectedClickListener mOnItemSelectedClickListener;


    public StarFilterAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, Object model, int position) {
        DiamondLevelFilterBean diamondLevelBean = (DiamondLevelFilterBean) model;
        LinearLayout starBg = (LinearLayout) holder.getView(R.id.star_bg);
        TextView starDescTv = holder.getView(R.id.star_desc_tv);
        StarRatingView view = holder.getView(R.id.view_star);

        if (diamondLevelBean.isSelect) {
            starBg.setBackgroundResource(R.drawable.shape_fff4bf_corner_8);
            starDescTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            starBg.setBackgroundResource(R.drawable.shape_f8f8f8_corner_8);
            starDescTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        starDescTv.setText(diamondLevelBean.getName());
        view.setSize(diamondLevelBean.getCode());


        // The listener captures this row's bean, so a tap toggles the item that was bound when the
        // row was last drawn.
        holder.setOnClickListener(R.id.star_bg, new View.OnClickListener() {
            @FastClickFilter

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Selection is multi-choice: tapping flips only this item, and all other items
                // keep their flags.
                diamondLevelBean.isSelect = !diamondLevelBean.isSelect;
                if (mOnItemSelectedClickListener != null) {
                    // The owner is told before the redraw so it can restyle its own views from the
                    // new flags.
                    mOnItemSelectedClickListener.updataUi();
                }
                notifyDataSetChanged();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    @Override
    protected int getItemViewLayoutId(int viewType, Object model) {
        return R.layout.item_filter_star;
    }

    @Override
    protected int getContentItemCount() {
        return mDatas.size();
    }

    @Override
    protected Object getItem(int index) {
        return mDatas.get(index);
    }


    public void setDatas(List<DiamondLevelFilterBean> datas) {
        // Appends rather than replaces, so each call adds to any items set earlier.
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * 获取请求接口需要的
     */
    public String getRequstDiamondLevel() {
        // Joins the codes of selected items with commas in list order; for example, selected codes
        // 3 and 5 give "3,5".
        StringBuilder diamondLevelBuilder = new StringBuilder();
        for (DiamondLevelFilterBean levelBean : mDatas) {
            if (levelBean.isSelect) {
                diamondLevelBuilder.append(levelBean.getCode()).append(",");
            }
        }
        String diamondLevel = diamondLevelBuilder.toString();
        // With nothing selected the builder is empty, and "" is returned instead of cutting a
        // character from it.
        if (TextUtils.isEmpty(diamondLevel)) {
            return "";
        }
        // Drops the trailing comma left by the last append.
        return diamondLevel.substring(0, diamondLevel.length() - 1);
    }


    /**
     * 点击确定后埋点
     */
    public String getRequstNames() {
        // Same joining as getRequstDiamondLevel but with names; for example, selected names A and
        // B give "A,B".
        StringBuilder diamondLevelBuilder = new StringBuilder();
        for (DiamondLevelFilterBean levelBean : mDatas) {
            if (levelBean.isSelect) {
                diamondLevelBuilder.append(levelBean.getName()).append(",");
            }
        }
        String diamondLevel = diamondLevelBuilder.toString();
        if (TextUtils.isEmpty(diamondLevel)) {
            return "";
        }
        return diamondLevel.substring(0, diamondLevel.length() - 1);
    }


    public String getTitle() {
        // Returns the first selected name in list order, even when several are selected.
        for (DiamondLevelFilterBean levelBean : mDatas) {
            if (levelBean.isSelect) {
                return levelBean.getName();
            }
        }
        return "";
    }

    public interface OnItemSelectedClickListener {
        void updataUi();
    }

    public void setOnItemSelectedClickListener(StarFilterAdapter.OnItemSelectedClickListener onItemSelectedClickListener) {
        mOnItemSelectedClickListener = onItemSelectedClickListener;
    }

    public void clearSelected() {
        for (DiamondLevelFilterBean levelBean : mDatas) {
            levelBean.isSelect = false;
        }
        notifyDataSetChanged();
    }

    public boolean isSubmit() {
        // Starts true and turns false as soon as any item is found selected.
        boolean unSelect = true;
        for (DiamondLevelFilterBean levelBean : mDatas) {
            if (levelBean.isSelect) {
                unSelect = false;
            }
        }

        // An empty selection counts as submittable.
        if (unSelect) {
            return true;
        }

        for (DiamondLevelFilterBean levelBean : mDatas) {
            // With a selection, at least one selected item must also have isHaseData set;
            // otherwise the result is false.
            if (levelBean.isSelect && levelBean.isHaseData) {
                return true;
            }
        }
        return false;
    }
}
