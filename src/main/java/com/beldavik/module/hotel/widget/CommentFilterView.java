/*
 * Filter bar above a comment list with a sort control, a room-type control and a pictures-only
 * toggle. setData resets every choice into a fresh SelectDataBean and builds the two option views
 * that share a single SearchResultPop. showLayout opens or toggles that popup for position 0
 * (sort) or 1 (room type). Each change writes into the same SelectDataBean and posts it on the
 * default EventBus, so subscribers see the combined selection. Taps on the sort and room-type
 * controls only forward their position to IScrollListener, and setData must have run with non-null
 * criteria before the picture toggle or popup callbacks are used.
 */
package com.beldavik.module.hotel.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.beldavik.R;
import com.beldavik.model.HouseCommentModel;
import com.beldavik.model.event.SelectDataBean;
import com.beldavik.module.explore.widget.CommentLayoutView;
import com.beldavik.module.explore.widget.CommentRecommendView;
import com.beldavik.module.explore.widget.pop.SearchResultPop;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.sensors.SensorsUtils;
import com.beldavik.view.UIsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class CommentFilterView extends LinearLayout implements View.OnClickListener{

    private Context mContext;
    private LinearLayout mLayoutLl;
    /**
     * Shared selection object posted on every change; setData replaces it, which drops earlier
     * picks.
     */
    private SelectDataBean mSelectDataBean;
    private TextView mLayoutTv;
    private LinearLayout mRecommendLl;
    private TextView mRecommendTv;
    private ImageView mRecommendIv;
    private ImageView mLayoutIv;
    private TextView mPicTv;
    private CommentRecommendView mCommentRecommendView;
    private CommentLayoutView mCommentLayoutView;
    /**
     * Created lazily by the first showFilterPop and reused for both positions; its mSelectPos is
     * read here as the position currently shown and is set to -1 on dismissal.
     */
    private SearchResultPop mPopupWindow;
    private HouseCommentModel.SearchCriteriaBean mSearchCriteria;
    private IScrollListener mListener;
    /**
     * Zero until setHotelId is called; sent as a string with each tracking event.
     */
    private long mHotelId;

    public CommentFilterView( Context context) {
        this(context, null);
    }

    public CommentFilterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentFilterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.view_comment_filter_layout,this,true);
        mRecommendLl = findViewById(R.id.recommend_ll);
        mRecommendTv = findViewById(R.id.recommend_order_tv);
        mRecommendIv = findViewById(R.id.recommend_arrow_iv);
        mLayoutLl = findViewById(R.id.layout_ll);
        mLayoutTv = findViewById(R.id.layout_tv);
        mLayoutIv = findViewById(R.id.layout_iv);
        // The room-type label may take a third of the screen width minus 52dp, less 36dp: a 1080px
        // screen at density 3 gives (1080 - 156) / 3 - 108 = 200px.
        int padding = SizeUtils.dp2px(52);
        int width = UIsUtils.getScreenWidth() - padding;
        int maxWidth = (int) (width * 1.0/3 - SizeUtils.dp2px(36));
        mLayoutTv.setMaxWidth(maxWidth);
        mPicTv = findViewById(R.id.pic_tv);
        mRecommendLl.setOnClickListener(this);
        mLayoutLl.setOnClickListener(this);
        mPicTv.setOnClickListener(this);
    }

    public void showLayout(int pos){
        // Other positions are ignored; both option views stay null until setData builds them.
        if(pos == 0){
            showFilterPop(pos, mCommentRecommendView);
        }else if(pos == 1){
            showFilterPop(pos, mCommentLayoutView);
        }
    }

    /**
     * 关闭筛选弹窗
     */
    public void dismiss(){
        if(mPopupWindow != null && mPopupWindow.isShowing()){
            mPopupWindow.dismiss();
        }
    }

    private void showFilterPop(int pos, View conView) {
        // Requesting the position already shown closes the popup, so repeated calls for one
        // position toggle it.
        if(mPopupWindow != null && mPopupWindow.mSelectPos == pos){
            mPopupWindow.dismiss();
            return;
        }
        if(mPopupWindow == null){
            mPopupWindow = new SearchResultPop(this);
            // Registered once, on creation: it resets the arrow of the open position and clears
            // mSelectPos so the next request for that position opens the popup instead of closing
            // it.
            mPopupWindow.setOnDismissListener(() -> {
                updateArrowRes(mPopupWindow.mSelectPos, false);
                mPopupWindow.mSelectPos = -1;
            });
        }
        // Resets the previous position's arrow before switching; when mSelectPos is -1, getArrowIv
        // falls back to the room-type arrow and -1 is not 1, so only that arrow is set down and no
        // chip styling changes.
        updateArrowRes(mPopupWindow.mSelectPos, false);
        mPopupWindow.setChildView(pos, conView);
        updateArrowRes(pos, true);
        // When switching positions while the popup is visible, only its content is swapped and the
        // window is not shown again.
        if(!mPopupWindow.isShowing()){
            mPopupWindow.showPop();
        }
    }

    /**
     * 设置箭头
     * @param pos
     * @param isSelect
     */
    private void updateArrowRes(int pos, boolean isSelect) {
        if(isSelect){
            getArrowIv(pos).setBackgroundResource(R.drawable.ic_more_up);
            if(pos == 1){
                mLayoutLl.setBackgroundResource(R.drawable.shape_fffff4bf_17);
                mLayoutTv.setTypeface(Typeface.DEFAULT_BOLD);
            }
        }else{
            getArrowIv(pos).setBackgroundResource(R.drawable.ic_more_down);
            if(pos == 1){
                // After closing, the room-type chip keeps its highlight while a room type is
                // chosen; it returns to plain only while the label still shows the default text.
                if("房型筛选".equals(mLayoutTv.getText().toString())){
                    mLayoutLl.setBackgroundResource(R.drawable.shape_fff3f3f3_corner_17);
                    mLayoutTv.setTypeface(Typeface.DEFAULT);
                }
            }
        }
    }

    private ImageView getArrowIv(int pos){
        // Any position other than 0, including -1, maps to the room-type arrow.
        if(pos == 0){
            return mRecommendIv;
        }else{
            return mLayoutIv;
        }
    }

    public void setData(HouseCommentModel.SearchCriteriaBean searchCriteria){
        // Null criteria hide the whole bar and leave the previous selection and option views
        // untouched.
        if(searchCriteria == null){
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        mSelectDataBean = new SelectDataBean();
        mLayoutLl.setBackgroundResource(R.drawable.shape_fff3f3f3_corner_17);
        mLayoutTv.setText("房型筛选");
        mLayoutTv.setTypeface(Typeface.DEFAULT);
        mPicTv.setBackgroundResource(R.drawable.shape_fff3f3f3_corner_17);
        mPicTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        mSearchCriteria = searchCriteria;
        ArrayList<HouseCommentModel.DataBean> sort = mSearchCriteria.getSort();
        // The first sort option is preselected; with no options, sortBean stays null and the sort
        // label keeps its existing text.
        if(sort != null && sort.isEmpty() == false){
            HouseCommentModel.DataBean dataBean = sort.get(0);
            mSelectDataBean.sortBean = dataBean;
            mRecommendTv.setText(sort.get(0).getName());
        }
        mCommentRecommendView = new CommentRecommendView(mContext);
        mCommentRecommendView.setData(sort, mSelectDataBean.sortBean);
        mCommentRecommendView.setSelectListener(new CommentRecommendView.ISelectListener() {

            @Override
            public void disMiss() {
                mPopupWindow.dismiss();
            }

            @Override
            public void updateSelectBean(HouseCommentModel.DataBean sortBean) {
                mRecommendTv.setText(sortBean.getName());
                mSelectDataBean.sortBean = sortBean;
                // Posts the same mutable bean each time, so it carries the current room-type and
                // picture choices along with the new sort.
                EventBus.getDefault().post(mSelectDataBean);
                mPopupWindow.dismiss();
                saveSenChe("排序", sortBean.getName());
            }
        });
        mCommentLayoutView = new CommentLayoutView(mContext);
        mCommentLayoutView.setData(mSearchCriteria.getLayout());
        mCommentLayoutView.setSelectListener(new CommentLayoutView.ISelectLayoutListener() {

            @Override
            public void disMiss() {
                mPopupWindow.dismiss();
            }

            @Override
            public void updateSelectBean(HouseCommentModel.DataBean layoutBean) {
                // Null means the room-type filter was cleared: restore the default label and
                // styling without sending a tracking event.
                if(layoutBean == null){
                    mLayoutLl.setBackgroundResource(R.drawable.shape_fff3f3f3_corner_17);
                    mLayoutTv.setText("房型筛选");
                    mLayoutTv.setTypeface(Typeface.DEFAULT);
                }else{
                    mLayoutLl.setBackgroundResource(R.drawable.shape_fffff4bf_17);
                    mLayoutTv.setTypeface(Typeface.DEFAULT_BOLD);
                    mLayoutTv.setText(layoutBean.getName());
                    saveSenChe("房型", layoutBean.getName());
                }
                mSelectDataBean.layoutBean = layoutBean;
                EventBus.getDefault().post(mSelectDataBean);
                mPopupWindow.dismiss();
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.recommend_ll:
                // Does not open the popup itself; the listener receives 0 for sort and 1 for room
                // type.
                if(mListener != null){
                    mListener.updateScroll(0);
                }
                break;
            case R.id.layout_ll:
                if(mListener != null){
                    mListener.updateScroll(1);
                }
                break;
            case R.id.pic_tv:
                dealPicOperation();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void dealPicOperation() {
        // Closes any open sort or room-type popup before toggling.
        if(mPopupWindow != null && mPopupWindow.isShowing()){
            mPopupWindow.dismiss();
        }
        // picBean is the toggle state, with null meaning off: turning it on stores the criteria's
        // has-picture bean and sends a tracking event, while turning it off only clears it.
        if(mSelectDataBean.picBean == null){
            mPicTv.setBackgroundResource(R.drawable.shape_fffff4bf_17);
            mPicTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            mSelectDataBean.picBean = mSearchCriteria.getHasPic();
            saveSenChe("仅看有图", "仅看有图");
        }else{
            mPicTv.setBackgroundResource(R.drawable.shape_fff3f3f3_corner_17);
            mPicTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            mSelectDataBean.picBean = null;
        }
        EventBus.getDefault().post(mSelectDataBean);
    }

    public interface IScrollListener{
        void updateScroll(int pos);
    }

    public void setScrollListener(IScrollListener listener){
        mListener = listener;
    }

    public void setHotelId(long hotelId) {
        mHotelId = hotelId;
    }

    private void saveSenChe(String layoutName, String name) {
        SensorsUtils.commentConditionScreen("会员点评",layoutName,name,String.valueOf(mHotelId));
    }
}
