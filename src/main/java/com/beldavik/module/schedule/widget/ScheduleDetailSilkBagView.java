/*
 * Builds a schedule detail block with two optional sections, each picked from a list of strategy
 * beans by module type. Type 1 fills a two-column staggered grid through
 * ScheduleDetailStrategyAdapter, and type 4 fills a fixed three-spot card with a "next" link.
 * onFinishInflate binds the child views and click targets, so the view must be inflated from a
 * layout holding these ids before setData runs. setData stores the city name and id, which later
 * feed the adapter and the filter screen opened from the "next" link. Spot clicks read the id that
 * setData stored as the tag of the matching name view.
 */
package com.beldavik.module.schedule.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.beldavik.R;
import com.beldavik.aspect.login.FastClickFilter;
import com.beldavik.model.PlayDestCategory;
import com.beldavik.model.schedule.ScheduleStrategyBean;
import com.beldavik.module.destination.activity.PlayCommFilterNewActivity;
import com.beldavik.module.destination.activity.ScenicSpotActivity;
import com.beldavik.module.destination.helper.AType;
import com.beldavik.module.schedule.adapter.ScheduleDetailStrategyAdapter;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.sensors.SensorsUtils;

import java.util.List;

/**
 * One instance serves as the shared click listener for every clickable child bound in
 * onFinishInflate.
 */
public class ScheduleDetailSilkBagView extends LinearLayout implements View.OnClickListener {
    private Context mContext;

    /**
     * 玩法模块（type 1）
     */
    private TextView mPlayNameTv;
    private RecyclerView mRecyclerView;
    private ScheduleDetailStrategyAdapter mAdapter;

    /**
     * 景点模块（type 4）
     */
    private LinearLayout mSpotTitleLl;
    private RelativeLayout mSpotContainRl;
    private TextView mTitleTv;
    private ImageView mFirstIconIv;
    private TextView mOneNameTv;
    private TextView mTwoNameTv;
    private TextView mThreeNameTv;
    private TextView mNextTv;

    /**
     * Written only by setData and read by getPlayDestCategory when the filter request is built.
     */
    private long mCityId;
    private String mCityName;

    public ScheduleDetailSilkBagView(Context context) {
        this(context, null);
    }

    public ScheduleDetailSilkBagView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScheduleDetailSilkBagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext=context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mRecyclerView = findViewById(R.id.rcv_recyclerView);
        // Two vertical columns; nested scrolling is turned off so the grid moves with the
        // enclosing scroll container rather than scrolling on its own.
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setFocusable(false);
        mAdapter = new ScheduleDetailStrategyAdapter(mContext);
        mRecyclerView.setAdapter(mAdapter);

        mPlayNameTv = findViewById(R.id.tv_play_name);
        mSpotTitleLl = findViewById(R.id.ll_spot_title);
        mSpotContainRl = findViewById(R.id.rl_spot_contain);
        mTitleTv = findViewById(R.id.tv_spot_title);
        mFirstIconIv = findViewById(R.id.iv_first_icon);

        // The second and third name views are also click targets, and their tags carry the spot
        // ids set in setData.
        mTwoNameTv = findViewById(R.id.tv_two_mame);
        mThreeNameTv = findViewById(R.id.tv_three_mame);
        mTwoNameTv.setOnClickListener(this);
        mOneNameTv = findViewById(R.id.tv_top_one_name);
        mThreeNameTv.setOnClickListener(this);

        mNextTv = findViewById(R.id.tv_spot_next);

        mNextTv.setOnClickListener(this);
        findViewById(R.id.ic_top_two).setOnClickListener(this);
        findViewById(R.id.ic_top_three).setOnClickListener(this);
        // The first spot is clicked only through its image, while its id is read from mOneNameTv's
        // tag.
        findViewById(R.id.iv_first_icon).setOnClickListener(this);
    }

    @FastClickFilter
    @Override
    public void onClick(View v) {
        // Each icon case falls through to its name case, so both views open the same spot; the
        // (long) cast unboxes the tag stored by setData's spot branch.
        switch (v.getId()) {
            case R.id.ic_top_three:
            case R.id.tv_three_mame:
            //行程页点击景点
            SensorsUtils.appClick("行程助手页","景点");
            ScenicSpotActivity.startActivity(mContext, (long) mThreeNameTv.getTag());
                break;
            case R.id.ic_top_two:
            case R.id.tv_two_mame:
            //行程页点击景点
            SensorsUtils.appClick("行程助手页","景点");
            ScenicSpotActivity.startActivity(mContext, (long) mTwoNameTv.getTag());
                break;
            case R.id.iv_first_icon:
            //行程页点击景点
            SensorsUtils.appClick("行程助手页","景点");
            ScenicSpotActivity.startActivity(mContext, (long) mOneNameTv.getTag());
                break;
            case R.id.tv_spot_next:
            //行程页点击更多景点
            SensorsUtils.appClick("行程助手页","更多景点");
            // Uses the shown spot-module title as the label name, the scenic label id and the
            // destination search type from AType.
            PlayCommFilterNewActivity.Companion.start(mContext,getPlayDestCategory(mTitleTv.getText().toString(), AType.Companion.getSCENIC(),AType.Companion.getPREDEST_PLACE()));
                break;
        }
    }

    /**
     * A null or empty city name becomes "", so searchText is never null; cityCode is 0 if setData
     * has not run.
     */
    private PlayDestCategory getPlayDestCategory(String name,int id,int type){
        PlayDestCategory PlayDestCategory = new PlayDestCategory();
        PlayDestCategory.labelName = name;
        PlayDestCategory.labelId = id;
        PlayDestCategory.searchText = TextUtils.isEmpty(mCityName) ? "" : mCityName;
        PlayDestCategory.cityCode = mCityId;
        PlayDestCategory.searchType = type;
        return PlayDestCategory;
    }


    public void setData(List<ScheduleStrategyBean> datas, String city, long cityId) {
        mCityName = city;
        mCityId = cityId;
        mAdapter.setmCityNameAndId(city, cityId);
        // Each lookup returns the first bean whose module type matches, or null when none does.
        ScheduleStrategyBean mPlayStrategyBean = getSchedulePoiBean(datas, 1);
        ScheduleStrategyBean mSpotStrategyBean = getSchedulePoiBean(datas, 4);

        // The play section shows only with a non-empty item list; otherwise title and grid are
        // hidden and the adapter keeps whatever data it held before.
        if (mPlayStrategyBean != null && mPlayStrategyBean.getItems() != null && !mPlayStrategyBean.getItems().isEmpty()) {
            mPlayNameTv.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mPlayNameTv.setText(mPlayStrategyBean.getModule().name);
            mAdapter.setDatas(mPlayStrategyBean.getItems());
        } else {
            mPlayNameTv.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
        }

        // The card indexes items 0, 1 and 2 directly, so it needs at least three; with two items
        // the whole spot section is hidden.
        if (mSpotStrategyBean != null && mSpotStrategyBean.getItems() != null && !mSpotStrategyBean.getItems().isEmpty() && mSpotStrategyBean.getItems().size() >= 3) {
            mSpotTitleLl.setVisibility(VISIBLE);
            mSpotContainRl.setVisibility(VISIBLE);
            mTitleTv.setText(mSpotStrategyBean.getModule().name);
            // Loads the first cover with corner radius 8 into a 164×96 dp target converted to
            // pixels, with a placeholder drawable.
            LyGlideUtils.loadRoundCornerImage(mSpotStrategyBean.getItems().get(0).cover, mFirstIconIv, R.drawable.ic_huazhu_default_corner_8, 8, SizeUtils.dp2px(164), SizeUtils.dp2px(96));
            mOneNameTv.setText(mSpotStrategyBean.getItems().get(0).name);
            mOneNameTv.setTag(mSpotStrategyBean.getItems().get(0).id);
            mTwoNameTv.setText(mSpotStrategyBean.getItems().get(1).name);
            mTwoNameTv.setTag(mSpotStrategyBean.getItems().get(1).id);
            mThreeNameTv.setText(mSpotStrategyBean.getItems().get(2).name);
            mThreeNameTv.setTag(mSpotStrategyBean.getItems().get(2).id);
            // The next link shows only when there are more items than the three on the card; for
            // example, 3 items hide it and 5 show it.
            if (mSpotStrategyBean.getItems().size() == 3) {
                mNextTv.setVisibility(GONE);
            } else {
                mNextTv.setVisibility(VISIBLE);
            }
        } else {
            mSpotTitleLl.setVisibility(GONE);
            mSpotContainRl.setVisibility(GONE);
        }
        // Hides the whole view when both modules are empty; a later setData with content sets it
        // back to VISIBLE.
        if (mSpotContainRl.getVisibility() == GONE&& mRecyclerView.getVisibility()== View.GONE){
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
    }

    /**
     * Linear scan that skips null beans and beans without a module; a null or empty list yields
     * null, and if a type appears twice only the first bean is used.
     */
    private ScheduleStrategyBean getSchedulePoiBean(List<ScheduleStrategyBean> data, int type) {
        ScheduleStrategyBean bean = null;
        if (data != null && !data.isEmpty()) {
            for (ScheduleStrategyBean scheduleStrategyBean : data) {
                if (scheduleStrategyBean != null && scheduleStrategyBean.getModule() != null && type == scheduleStrategyBean.getModule().type) {
                    bean = scheduleStrategyBean;
                    break;
                }
            }
        }
        return bean;
    }
}
