/*
 * Shows a titled group of star-level chips built from a DiamondLevelInfoBean and reports which are
 * chosen. setData rebuilds one SearchChildStarView per DiamondLevelBean and tags each child with
 * its bean. setSelected matches those tags against a given list, getSelected collects what each
 * child reports as selected, and removeData visually deselects all. Every child of the flow layout
 * must be a SearchChildStarView, since all three casts assume it.
 */
package com.beldavik.module.explore.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.beldavik.R;
import com.beldavik.model.DiamondLevelBean;
import com.beldavik.model.DiamondLevelInfoBean;
import com.beldavik.util.SizeUtils;
import com.beldavik.view.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchStarView extends LinearLayout {

    private Context mContext;
    private TextView mTitleTv;
    private FlowLayout mStarFl;

    public SearchStarView(Context context) {
        this(context, null);
    }

    public SearchStarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchStarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    /**
     * Inflates into this view, then sets 16dp side padding, vertical orientation and 8dp chip
     * gaps.
     */
    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.search_star_layout, this, true);
        setPadding(SizeUtils.dp2px(16), 0, SizeUtils.dp2px(16), 0);
        setOrientation(VERTICAL);
        mTitleTv = (TextView) findViewById(R.id.star_title_tv);
        mStarFl = (FlowLayout) findViewById(R.id.star_fl);
        mStarFl.setHorizontalSpacing(SizeUtils.dp2px(8));
        mStarFl.setVerticalSpacing(SizeUtils.dp2px(8));
    }

    /**
     * Returns a new list in chip order, empty when nothing is selected; children reporting null
     * are skipped.
     */
    public ArrayList<DiamondLevelBean> getSelected() {
        ArrayList<DiamondLevelBean> diamondLvs = new ArrayList<>();
        for (int i = 0; i < mStarFl.getChildCount(); i++) {
            SearchChildStarView child = (SearchChildStarView) mStarFl.getChildAt(i);
            if( child.getSelected() != null) {
                diamondLvs.add(child.getSelected());
            }
        }
        return diamondLvs;
    }

    /**
     * Only resets each chip's background through updateBg(false).
     */
    public void removeData(){
        for (int i = 0; i < mStarFl.getChildCount(); i++) {
            SearchChildStarView child = (SearchChildStarView) mStarFl.getChildAt(i);
            child.updateBg(false);
        }
    }
    /**
     * A null bean hides the whole view. Otherwise old chips are dropped before new ones are added,
     * so a null level list leaves only the title.
     */
    public void setData(DiamondLevelInfoBean diamondLevelInfoBeanList) {
        if (diamondLevelInfoBeanList == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        mTitleTv.setText(diamondLevelInfoBeanList.getName());
        mStarFl.removeAllViews();

        List<DiamondLevelBean> diamondLevelBeanList = diamondLevelInfoBeanList.getDiamondLevel();
        if (diamondLevelBeanList != null) {
            for (int i = 0; i < diamondLevelBeanList.size(); i++) {
                DiamondLevelBean brandBean = diamondLevelBeanList.get(i);
                SearchChildStarView searchChildStarView = new SearchChildStarView(mContext);
                searchChildStarView.setData(brandBean);
                // The tag is the value setSelected compares against.
                searchChildStarView.setTag(brandBean);
                mStarFl.addView(searchChildStarView);
            }
        }
    }

    /**
     * Matching uses List.contains, so it depends on DiamondLevelBean equality; an empty list
     * deselects every chip.
     */
    public void setSelected(ArrayList<DiamondLevelBean> sdievList) {
        for (int i = 0; i < mStarFl.getChildCount(); i++) {
            SearchChildStarView child = (SearchChildStarView) mStarFl.getChildAt(i);
            child.updateBg(sdievList.contains((DiamondLevelBean)child.getTag()));
        }
    }
}
