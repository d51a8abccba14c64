/*
 * The screen for one travel strategy, built on the MVP base activity with StrategyDetailPresenter.
 * Callers start it through startActivityToStrategyDetail, which puts the id under "travelId".
 * initView wires a detail list, a catalog list inside a DrawerLayout, and clickable views whose
 * listener is the activity itself; onWidgetClick dispatches those clicks by view id. doBusiness
 * asks the presenter for label data. The back key closes an open drawer before falling through to
 * the default handling.
 */
package com.beldavik.module.journey.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldavik.LyConfig;
import com.beldavik.R;
import com.beldavik.base.MvpBaseActivity;
import com.beldavik.model.LabelBean;
import com.beldavik.module.explore.widget.pop.ResultPopView;
import com.beldavik.module.journey.adapter.CatalogAdapter;
import com.beldavik.module.journey.adapter.StrategyDetailAdapter;
import com.beldavik.module.journey.presenter.StrategyDetailPresenter;
import com.beldavik.module.journey.view.IStrategyDetailView;
import com.beldavik.module.journey.widget.pop.RecommendHotelPop;

import java.util.List;

public class StrategyDetailActivity extends MvpBaseActivity<IStrategyDetailView, StrategyDetailPresenter> implements IStrategyDetailView {
    RecyclerView drawRecyclerView;
    DrawerLayout drawer_layout;
    View drawer_content;
    LinearLayout ll_anchor;
    RelativeLayout rl_main_container;
    LinearLayout ll_strategy_bottom;
    TextView tv_recommend_hotel;
    TextView tv_like_count;
    TextView tv_collect_count;
    private RecyclerView mHotRlv;
    private StrategyDetailAdapter mHotSearchAdapter;
    private ImageView iv_more;

    private boolean isSelf = false;
    /**
     * This is set in initData by joining LyConfig.BASE_URL_M with the strategyDetail path and an
     * id query.
     */
    private String hrefUrl = null;

    @NonNull
    @Override
    public StrategyDetailPresenter createPresenter() {
        return new StrategyDetailPresenter(this);
    }

    /**
     * Any Context can be passed in. The id travels as the "travelId" string extra inside a Bundle.
     */
    public static void startActivityToStrategyDetail(Context context, String id) {
        Intent intent = new Intent(context, StrategyDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("travelId", id);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        bundle.getString("travelId");
        hrefUrl = LyConfig.BASE_URL_M + "strategyDetail?id=5b3b7c3fceb6201b90833efc";

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_strategy_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        mHotRlv = (RecyclerView) findView(R.id.recycleview);
        // LinearLayoutManager with no orientation argument lays items out vertically.
        mHotRlv.setLayoutManager(new LinearLayoutManager(this));
        mHotSearchAdapter = new StrategyDetailAdapter(this);
        mHotRlv.setAdapter(mHotSearchAdapter);
        iv_more = (ImageView) findView(R.id.iv_more);
        // The activity itself is the click listener. The ids registered here and in the last two
        // lines of this method are the ones handled in onWidgetClick.
        findView(R.id.iv_back).setOnClickListener(this);
        findView(R.id.travel_more).setOnClickListener(this);
        drawRecyclerView = (RecyclerView) findView(R.id.recyclerView);
        drawRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        CatalogAdapter catalogAdapter = new CatalogAdapter(this);
        drawRecyclerView.setAdapter(catalogAdapter);
        drawer_layout = (DrawerLayout) findView(R.id.drawer_layout);
        // DrawerLayout's open, close and isDrawerOpen calls throw IllegalArgumentException unless
        // this view is a drawer child with a layout gravity.
        drawer_content = findViewById(R.id.drawer_content);
        ll_anchor = (LinearLayout) findView(R.id.ll_anchor);
        rl_main_container = (RelativeLayout) findView(R.id.rl_main_container);
        ll_strategy_bottom = (LinearLayout) findView(R.id.ll_strategy_bottom);
        tv_recommend_hotel = (TextView) findView(R.id.tv_recommend_hotel);
        tv_like_count = (TextView) findView(R.id.tv_like_count);
        tv_collect_count = (TextView) findView(R.id.tv_collect_count);
        findView(R.id.rl_catalog).setOnClickListener(this);
        findView(R.id.tv_recommend_hotel).setOnClickListener(this);
    }

    @Override
    public void doBusiness() {
        // The presenter's result is expected back through the IStrategyDetailView callbacks such
        // as getLabelList.
        getPresenter().getTravelLabelResult();
    }

    @Override
    public void onWidgetClick(View view) {

        // Ids not listed fall through without action.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_catalog:
                showDrawerLayout();
                break;
            case R.id.travel_more:
                ResultPopView resultPopView = new ResultPopView(this);
                // The popup anchors to the iv_more image, not to the clicked travel_more view.
                resultPopView.showPop(iv_more);
                break;
            case R.id.tv_recommend_hotel:
                showRecommendHotelPop();
                break;
        }


    }

    /**
     * This toggles: it opens the drawer when closed and closes it when open.
     */
    private void showDrawerLayout() {
        if (!drawer_layout.isDrawerOpen(drawer_content)) {
            drawer_layout.openDrawer(drawer_content);
        } else {
            drawer_layout.closeDrawer(drawer_content);
        }
    }

    private void showRecommendHotelPop() {
        RecommendHotelPop pop = new RecommendHotelPop(this);
        // Passing the decor view's root lets the popup position itself against the whole window.
        View rootView = getWindow().getDecorView().getRootView();
        pop.showPopFormBottom(rootView);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returning true consumes the back press, so the first press only closes the drawer. With
        // the drawer closed, the base handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && drawer_layout.isDrawerOpen(drawer_content)) {
            drawer_layout.closeDrawer(drawer_content);
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    public void showProgress(int what) {

    }

    @Override
    public void onCompleted(int what) {

    }

    @Override
    public void onError(Throwable e, int what) {

    }

    @Override
    public void getLabelList(List<LabelBean> data) {

    }
}
