/*
 * A filter bar for the must-live hotel list with four tappable sections: stay dates, city, star
 * level and sort order. setFilterData stores a RequestHotelMustLiveBean and fills the labels from
 * it. Each tap opens a calendar dialog, a city picker screen, a star dialog or a sort dialog, and
 * each of these reads that bean. The star and sort dialogs write their choice back into the bean
 * and then call the OnRefreshFilter listener so the owner can reload. A label that differs from
 * its default is drawn orange and bold; otherwise its color follows isTop (dark when true, white
 * when false).
 */
package com.beldavik.module.home.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.beldavik.R;
import com.beldavik.aspect.login.FastClickFilter;
import com.beldavik.model.FilterSortBean;
import com.beldavik.model.RequestHotelMustLiveBean;
import com.beldavik.module.home.activity.LiveSelectCityActivity;
import com.beldavik.module.home.dialog.SortFilterDialog;
import com.beldavik.module.home.dialog.StarFilterDialog;
import com.beldavik.view.pricecalendar.hotel.HotelCalendarDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.MessageFormat;
import java.util.List;

public class HotelMustLiveFilterView extends LinearLayout implements View.OnClickListener {

    /**
     * Shared request state. setFilterData sets it, every tap branch reads it, and the star and
     * sort dialog callbacks write to it, so setFilterData has to run before the first tap.
     */
    private RequestHotelMustLiveBean mRequstBean;
    private TextView mTimeHintTv;
    private TextView mTimeTv;
    private ImageView mTimeArrowIv;
    private TextView mCityTv;
    private ImageView mCityArrowIv;
    private TextView mStarTv;
    private ImageView mStarArrowIv;
    private TextView mRecommendTv;
    private ImageView mRecommendArrowIv;
    /**
     * Chooses the unselected color: false, the default, gives white labels and true gives dark
     * ones. It is set only through setIsTop.
     */
    private boolean isTop;
    private View mLineView;
    private View mTwoLine;
    private Context mContext;
    private OnRefreshFilter mOnRefreshFilter;
    /**
     * One-shot flag that the next setFilterData reads and then clears; while it is set, that call
     * may replace the sort label as described there.
     */
    public boolean isLoadSort;
    public HotelMustLiveFilterView(Context context) {
        this(context, null);
    }

    public HotelMustLiveFilterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotelMustLiveFilterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext=context;
    }

    /**
     * Each branch opens a different picker for the tapped section and reads mRequstBean. An id not
     * listed skips the switch and only reaches the tracking call.
     */
    @FastClickFilter
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_time_in_out:
                HotelCalendarDialog pickTimeDialog = new HotelCalendarDialog(mContext);
                pickTimeDialog.setOnShowListener(dialog -> mTimeArrowIv.setBackgroundResource(R.drawable.ic_date_up));
                pickTimeDialog.setOnDismissListener(dialog -> mTimeArrowIv.setBackgroundResource(R.drawable.ic_date_down));
                String startTime = mRequstBean.checkIn;
                String endTime = mRequstBean.checkOut;
                int isCurrentCity = mRequstBean.timeZone;
                String countryId = mRequstBean.mCountry;
                int countryCode;
                // A missing country id falls back to code 1. Any other value goes through
                // Integer.parseInt, so it must be a decimal number string.
                if (countryId == null) {
                    countryCode = 1;
                } else {
                    countryCode = Integer.parseInt(countryId);
                }
                // setData also shows the dialog; the chosen dates come back on the EventBus.
                pickTimeDialog.setData(startTime, endTime, isCurrentCity, countryCode);
                pickTimeDialog.setPageSource("酒店-必住tab");
                break;
            case R.id.ll_city:
                // The city is chosen on a separate screen that is given the current dates. Its
                // result is not read back here, so the city label changes only through setCityTv
                // or setFilterData.
                LiveSelectCityActivity.start(getContext(), mRequstBean.checkIn,mRequstBean.checkOut);
                break;
            case R.id.ll_star://星级
                StarFilterDialog starFilterDialog = new StarFilterDialog(mContext);
                starFilterDialog.setDiamondData(mRequstBean.diamondLevelBeans, mRequstBean.getDiamondLevel());
                // The arrow flips up while the dialog is shown. On dismiss, updateArrowRes(3,
                // false) recomputes the highlight from the label text.
                starFilterDialog.setOnShowListener(dialog -> updateArrowRes(3,true));
                starFilterDialog.setOnDismissListener(dialog -> updateArrowRes(3,false));
                // Stores the chosen level and its label in the bean, then asks the owner to
                // refresh. The star label itself changes only when setStarTv or setFilterData runs
                // again.
                starFilterDialog.setOnClickListener((filterDiamod, requestMin_diamod) -> {
                    mRequstBean.setDiamondLevel(requestMin_diamod);
                    mRequstBean.filterDiamod = filterDiamod;
                    if (mOnRefreshFilter != null){
                        mOnRefreshFilter.onRefreshFilter();
                    }
                });
                starFilterDialog.show();
                break;
            case R.id.ll_recommend:

                SortFilterDialog filterDialog = new SortFilterDialog(mContext);
                filterDialog.setData(mRequstBean.sort,mRequstBean.getSortType());
                filterDialog.setPageSource("酒店-必住tab");
                filterDialog.setOnShowListener(dialog -> updateArrowRes(4,true));
                filterDialog.setOnDismissListener(dialog -> updateArrowRes(4,false));
                // Unlike the star branch, this updates the sort label at once through setSortTv,
                // which always highlights it. Only then do the type and label go into the bean and
                // the refresh fire.
                filterDialog.setOnClickListener((sortFilter, type) -> {
                    setSortTv(sortFilter);
                    mRequstBean.setSortType(type);
                    mRequstBean.filterSort=sortFilter;
                    if(mOnRefreshFilter!=null){
                        mOnRefreshFilter.onRefreshFilter();
                    }
                });
                filterDialog.show();
                break;
        }
        // Runs after every branch, including a click on an id the switch does not list.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Binds the views from the inflated children. Every setter below dereferences these fields, so
     * none may be called before inflation finishes.
     */
    @Override
    protected void onFinishInflate() {
        findViewById(R.id.rl_time_in_out).setOnClickListener(this);
        mTimeHintTv = findViewById(R.id.tv_time_in_out_hint);
        mTimeTv = findViewById(R.id.tv_time_in_out);
        mTimeArrowIv = findViewById(R.id.iv_time_in_out_down);

        findViewById(R.id.ll_city).setOnClickListener(this);
        mCityTv = findViewById(R.id.tv_city);
        mCityArrowIv = findViewById(R.id.iv_city_arrow);

        findViewById(R.id.ll_star).setOnClickListener(this);
        mStarTv = findViewById(R.id.tv_star);
        mStarArrowIv = findViewById(R.id.iv_star_arrow);

        findViewById(R.id.ll_recommend).setOnClickListener(this);
        mRecommendTv = findViewById(R.id.tv_recommend);
        mRecommendArrowIv = findViewById(R.id.iv_recommend_arrow);
        mLineView = findViewById(R.id.view_time_line);
        mTwoLine = findViewById(R.id.view_time_two_line);
        
        super.onFinishInflate();
    }

    /**
     * Type 3 is the star section and type 4 the sort section; any other value does nothing. For
     * stars, up forces the highlight while the dialog is open, and down keeps it only if the label
     * is not the all-stars text. For sort, only the arrow image changes.
     */
    public void updateArrowRes(int type, boolean up) {
        if(type==3){
            if (up) {
                mStarArrowIv.setImageResource(R.drawable.ic_more_new_up);
            } else {
                mStarArrowIv.setImageResource(R.drawable.ic_more_new_down);
                updateFilterView(mStarTv, mStarArrowIv, !mContext.getString(R.string.all_stars).equals(mStarTv.getText().toString()));
                return;
            }
            updateFilterView(mStarTv, mStarArrowIv, true);
        }else if(type==4){
            if (up) {
                mRecommendArrowIv.setImageResource(R.drawable.ic_more_new_up);
            }else{
                mRecommendArrowIv.setImageResource(R.drawable.ic_more_new_down);
            }
        }
    }

    /**
     * A null or empty name shows the all-cities text. The section is highlighted exactly when the
     * shown text differs from that text, so passing the all-cities string itself also leaves it
     * unhighlighted.
     */
    public void setCityTv(String cityName) {
        if (TextUtils.isEmpty(cityName)) {
            mCityTv.setText(mContext.getString(R.string.all_city));
        } else {
            mCityTv.setText(cityName);
        }
        updateFilterView(mCityTv, mCityArrowIv, !mContext.getString(R.string.all_city).equals(mCityTv.getText().toString()));
    }

    /**
     * Same rule as setCityTv, with the all-stars text as the default.
     */
    public void setStarTv(String star) {
        if (TextUtils.isEmpty(star)) {
            mStarTv.setText(mContext.getString(R.string.all_stars));
        } else {
            mStarTv.setText(star);
        }
        updateFilterView(mStarTv, mStarArrowIv, !mContext.getString(R.string.all_stars).equals(mStarTv.getText().toString()));
    }

    /**
     * An empty value falls back to the recommended-order text, but the sort section is always
     * highlighted, even for that default.
     */
    private void setSortTv(String sort) {
        if (TextUtils.isEmpty(sort)) {
            mRecommendTv.setText(mContext.getString(R.string.recommend_order));
        } else {
            mRecommendTv.setText(sort);
        }
        updateFilterView(mRecommendTv, mRecommendArrowIv, true);
    }

    /**
     * Keeps the same bean object the caller passed, so later writes from the dialog callbacks are
     * visible to the caller. Then all four labels are refilled from it.
     */
    public void setFilterData(RequestHotelMustLiveBean requestBean) {
        mRequstBean = requestBean;
        // Each date drops its first five characters and turns dashes into dots, so both strings
        // must be at least five characters long. For a four-digit-year string written with dashes,
        // only month.day remains, and the two dates are stacked on two lines.
        Object[] timeInOutArgs = new Object[]{requestBean.checkIn.substring(5).replace("-", "."),
                mRequstBean.checkOut.substring(5).replace("-", ".")};
        mTimeTv.setText(MessageFormat.format("{0}\n{1}", timeInOutArgs));
       
        // A param of 0 is shown as all cities, whatever cityName holds.
        if(mRequstBean.getParam()==0){
        	setCityTv("");
        }else{
        	setCityTv(requestBean.cityName);

        }
        setSortTv(mRequstBean.filterSort);
        setStarTv(mRequstBean.filterDiamod);

        // When the flag is set and the bean's param equals currentCity, the sort label becomes the
        // name of the option with code 2, but only if the selected sort type is also 2; a later
        // match in the list overwrites an earlier one. The flag is cleared in both cases.
        if(isLoadSort){
            if (requestBean.getParam() == requestBean.currentCity) {
                List<FilterSortBean> sorts=requestBean.sort;
                for (FilterSortBean filterSortBean:sorts){
                	if(2==filterSortBean.getCode()&&requestBean.getSortType()==2){
                        setSortTv(filterSortBean.getName());
                    }
                }
            }
            isLoadSort=false;
        }

    }

    /**
     * Selected means orange text, fake bold and an orange tint on the arrow. Not selected removes
     * the bold and gives text and arrow the dark color when isTop is true, or white when it is
     * false.
     */
    private void updateFilterView(TextView tv, ImageView arrowIv, boolean selected) {
        if (selected) {
            tv.setTextColor(mContext.getResources().getColor(R.color.cFFFF8B00));
            tv.getPaint().setFakeBoldText(true);
            arrowIv.setColorFilter(mContext.getResources().getColor(R.color.cFFFF8B00));
        } else {
            int color=ContextCompat.getColor(mContext, R.color.black_level_one);
            if(!isTop) color=ContextCompat.getColor(mContext, R.color.white);
            tv.setTextColor(color);
            tv.getPaint().setFakeBoldText(false);
            arrowIv.setColorFilter(color);
        }
    }

    /**
     * Resets the label text colors to the unselected color without touching bold or arrow tint.
     * Any orange highlight on the city, star or sort label is therefore lost if this runs after
     * setFilterData.
     */
    private void setTopOrNormal() {
        int timeHintTextColor=ContextCompat.getColor(mContext, R.color.black_level_one);
        if(!isTop)  timeHintTextColor=ContextCompat.getColor(mContext, R.color.white);
        mTimeHintTv.setTextColor(timeHintTextColor);
        mCityTv.setTextColor(timeHintTextColor);
        mStarTv.setTextColor(timeHintTextColor);
        mRecommendTv.setTextColor(timeHintTextColor);
        
    }
    
    /**
     * true gives a white background. false shows both divider lines and uses the rounded drawable
     * background; only this branch changes the lines' visibility.
     */
    public void setIsTop(boolean isTop) {
        this.isTop = isTop;
        if (isTop) {
            setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        } else {
            mLineView.setVisibility(VISIBLE);
            mTwoLine.setVisibility(View.VISIBLE);
            setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_27282a_corner_top_16));
        }
        setTopOrNormal();
    }

    public void setOnRefreshFilter(OnRefreshFilter onRefreshFilter) {
        mOnRefreshFilter = onRefreshFilter;
    }

    /**
     * Called after the star or sort dialog has written a new choice into the shared bean.
     */
    public interface OnRefreshFilter{
        void onRefreshFilter();
    }
}
