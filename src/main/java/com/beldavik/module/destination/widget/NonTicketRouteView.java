/*
 * Shows the routes of a product. With more than one route, a two-column grid of route titles lets
 * the user switch between them; with one route, a plain title is shown instead. For the selected
 * route, updateBodyLayout rebuilds the body with an optional highlights view, followed by a view
 * chosen by type: day details for type 1, image and text for type 2, images for type 3. A body
 * taller than mLimitHeight is cut to that height and a shadow overlay is shown; tapping the shadow
 * expands the body. setData, the title listener and updateBodyLayout share mProductTripList and
 * mCurrentPos.
 */
package com.beldavik.module.destination.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.model.play.PlayRouteBean;
import com.beldavik.model.play.PlayTripDetailResultsBean;
import com.beldavik.module.destination.adapter.DetailDouteAdapter;
import com.beldavik.module.destination.adapter.PlayRouteAdapter;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.view.UIsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 娱乐-门票-产品详情-不含交通路线显示
 * 包含RecyclerView 头部多种身份标题，路线根据类型显示 时间+门票+亮点/ 图片和文字 / 图片，点击对应头部标题
 */
public class NonTicketRouteView extends LinearLayout {
    private Context mContext;
    private TextView mBoldTitleTv;
    private TextView mRouteTitleTv;
    private LinearLayout mBodyLayout;
    private LinearLayout mRouteTitleLl;
    private SuperRecyclerView mRlv;
    private PlayRouteAdapter mCommentAdapter;
    /**
     * Index into mProductTripList of the route being shown. The title listener rebuilds the body
     * only when this index changes.
     */
    private int mCurrentPos;

    private List<PlayRouteBean> mProductTripList;
    /**
     * Screen height minus 189dp, computed once when the view is created. Example: a 2000px screen
     * at 3x density gives 2000 - 567 = 1433px.
     */
    private int mLimitHeight = UIsUtils.getScreenHeight() - SizeUtils.dp2px(189);
    private RelativeLayout mShadowRl;

    public NonTicketRouteView(Context context) {
        this(context, null);
    }

    public NonTicketRouteView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NonTicketRouteView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.view_non_ticket_route, this, true);
        mBoldTitleTv = findViewById(R.id.bold_title_tv);
        mRouteTitleTv = findViewById(R.id.route_title_tv);
        mBodyLayout = findViewById(R.id.route_body_layout);
        mRouteTitleLl = findViewById(R.id.route_title_ll);
        mShadowRl = findViewById(R.id.shadow_rl);
        mRlv = findViewById(R.id.route_rlv);
        mRlv.setLoadMoreEnabled(false);
        mRlv.setRefreshEnabled(false);
        // The title grid has two columns and does not scroll vertically on its own.
        GridLayoutManager manager = new GridLayoutManager(mContext, 2, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        // VERTICAL here is LinearLayout's constant, inherited by this class. It has the same value
        // as RecyclerView.VERTICAL.
        manager.setOrientation(VERTICAL);
        mRlv.setLayoutManager(manager);
        mCommentAdapter = new PlayRouteAdapter(mContext);
        mRlv.setAdapter(mCommentAdapter);
        mCommentAdapter.setSelectListener(pos -> {
            // Tapping the route already shown does nothing, so the body is not rebuilt and the
            // cache is not cleared.
            if (mCurrentPos != pos) {
                mCurrentPos = pos;
                updateBodyLayout(mCurrentPos);
            }
        });

        // 点击阴影区域，隐藏阴影并展开全部路线内容
        mShadowRl.setOnClickListener(v -> {
            mShadowRl.setVisibility(GONE);
            // Setting the height to wrap_content removes the cap that updateBodyLayout applied.
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) mBodyLayout.getLayoutParams();
            params1.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            mBodyLayout.setLayoutParams(params1);
            // Reports the click to the analytics helper once the body has been expanded.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void updateBodyLayout(int curPos) {
        // 清除本地图片缓存
        LyGlideUtils.clearDiskCache(mContext);
        // All views of the previous route are dropped before the new ones are built.
        mBodyLayout.removeAllViews();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBodyLayout.getLayoutParams();
        // The height is reset before measuring, so a cap left by the previous route does not limit
        // the new one.
        params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        mBodyLayout.setLayoutParams(params);
        // curPos must be a valid index into mProductTripList.
        PlayRouteBean playRouteBean = mProductTripList.get(curPos);
        // 亮点
        if (!TextUtils.isEmpty(playRouteBean.getLightspot())) {
            NonTicketRoutePointView pointView1 = new NonTicketRoutePointView(mContext);
            pointView1.setData(playRouteBean.getLightspot());
            mBodyLayout.addView(pointView1);
        }
        // 以下是往路线布局中，根据类型动态添加view
        // 1.景点类型
        if (playRouteBean.getTripType() == 1) {
            updateDetailRoute(playRouteBean);
        } else if (playRouteBean.getTripType() == 2) {
            // Type 2 parses getContent() as a JSON array of text and image entries.
            NonTicketRouteImageTextView nonTicketRouteImageTextView = new NonTicketRouteImageTextView(mContext);
            // 添加图文介绍
            nonTicketRouteImageTextView.setData(playRouteBean.getContent());
            mBodyLayout.addView(nonTicketRouteImageTextView);
        } else if (playRouteBean.getTripType() == 3) {
            NonTicketRouteImageView ticketRouteImageView = new NonTicketRouteImageView(mContext);
            // Type 3 parses getImages() as a JSON array of images. A type not in 1 to 3 adds
            // nothing beyond the highlights.
            ticketRouteImageView.setData(playRouteBean.getImages());
            // 添加图片介绍
            mBodyLayout.addView(ticketRouteImageView);
        }
        // 判断内容布局的高度 是否超过限制
        mBodyLayout.measure(0, 0);
        // measure(0, 0) passes UNSPECIFIED specs, so the measured height is the full content
        // height. Example: with a 1433px limit, an 1800px body is capped at 1433 and the shadow
        // shows, while a 1200px body keeps wrap_content and the shadow is hidden.
        if (mBodyLayout.getMeasuredHeight() > mLimitHeight) {
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) mBodyLayout.getLayoutParams();
            params1.height = mLimitHeight;
            mBodyLayout.setLayoutParams(params1);
            mShadowRl.setVisibility(VISIBLE);
        } else {
            mShadowRl.setVisibility(GONE);
        }
    }

    private void updateDetailRoute(PlayRouteBean playRouteBean) {
        List<PlayTripDetailResultsBean> tripDetailResults = playRouteBean.getTripDetailResults();
        // Without day details, a type 1 route shows only its highlights.
        if (tripDetailResults == null || tripDetailResults.isEmpty()) {
            return;
        }
        // A new list and adapter are built each time the body is rebuilt.
        RecyclerView detailRouteRlv = new RecyclerView(mContext);
        DetailDouteAdapter adapter = new DetailDouteAdapter(mContext);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        detailRouteRlv.setLayoutManager(manager);
        detailRouteRlv.setAdapter(adapter);
        adapter.setData(tripDetailResults);
        mBodyLayout.addView(detailRouteRlv);
    }

    public void setData(List<PlayRouteBean> productTripList) {
        // productTripList must be non-null and non-empty, since size() and get(0) are called on
        // it.
        this.mProductTripList = productTripList;
        // 如果是多个大于1个显示多种身份的标题选择，点击切换
        if (productTripList.size() > 1) {
            mRlv.setVisibility(VISIBLE);
            ArrayList<String> titleList = new ArrayList<>();
            for (int i = 0; i < mProductTripList.size(); i++) {
                titleList.add(mProductTripList.get(i).getTitle());
            }
            // The adapter gets the titles in list order, so a title's position matches its route
            // index in mProductTripList.
            mCommentAdapter.setList(titleList);
            mRouteTitleLl.setVisibility(GONE);
        } else {
            // 如果是一个，显示路线1标题文本，不显示身份标题
            mRlv.setVisibility(GONE);
            mRouteTitleLl.setVisibility(VISIBLE);
            mRouteTitleTv.setText(mProductTripList.get(0).getTitle());
        }
        // mCurrentPos is reset here, so new data starts from the first route.
        mCurrentPos = 0;
        updateBodyLayout(mCurrentPos);
    }
}
